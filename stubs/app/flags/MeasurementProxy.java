// Stand-in for the measurement library's conditional-property proxy (the first commit's app/flags holds renamed analytics tasks), which no registry serves under the name the first commit uses: the outer object of those tasks and the service they call.
package app.flags;

import android.os.Bundle;

public class MeasurementProxy {
    final Service service;

    MeasurementProxy(Service service) {
        this.service = service;
    }

    public interface Service {
        void getConditionalUserProperties(String origin, String name, ResultListener listener);

        void setConditionalUserProperty(Bundle property, long timestamp);
    }

    abstract class Task {
        final long requestToken = System.currentTimeMillis();

        void run() {
        }

        protected void onComplete() {
        }
    }
}
