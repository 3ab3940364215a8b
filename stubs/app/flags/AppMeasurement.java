// Stand-in for the measurement library's AppMeasurement (the first commit's app/flags holds renamed analytics tasks), which no registry serves under the name the first commit uses: the outer object of those tasks and the
// measurement service they call.
package app.flags;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.dynamic.IObjectWrapper;

public class AppMeasurement {
    final Service measurementService;
    final Service service;

    AppMeasurement(Service service) {
        this.measurementService = service;
        this.service = service;
    }

    public interface Service {
        void onActivityCreated(IObjectWrapper activity, Bundle savedState, long elapsedRealtime);

        void onActivityStarted(IObjectWrapper activity, long elapsedRealtime);

        void onActivityResumed(IObjectWrapper activity, long timestamp);

        void onActivityPaused(IObjectWrapper activity, long elapsedRealtime);

        void onActivitySaveInstanceState(IObjectWrapper activity, AppInstanceIdCallback callback, long timestamp);

        void setCurrentScreen(IObjectWrapper activity, String screenClass, String screenName, long timestamp);

        void getGmpAppId(AppInstanceIdCallback callback);

        void getCachedAppInstanceId(AppInstanceIdCallback callback);

        void beginAdUnitExposure(String adUnitId, long timestamp);

        void logEvent(String origin, String name, Bundle params, boolean autoLogged, boolean requireListener, long timestamp);
    }

    /** A task stamped when made; run() does its work, whichever of the names the task overrides. */
    abstract class AppMeasurementCallback {
        final long timestamp = System.currentTimeMillis();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final long elapsedTime = elapsedRealtime;

        void run() {
            execute();
        }

        void execute() {
            onSaveInstanceState();
        }

        void onSaveInstanceState() {
        }

        protected void finish() {
            onFailure();
        }

        protected void onFailure() {
        }
    }

    final class ActivityLifecycleCallbacks {
        final AppMeasurement appMeasurement = AppMeasurement.this;
        final AppMeasurement measurement = AppMeasurement.this;
        final AppMeasurement outer = AppMeasurement.this;
    }
}
