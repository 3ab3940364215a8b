/*
 * A MeasurementProxy task that, when run, passes the bundle and the task's inherited requestToken
 * to the service's setConditionalUserProperty.
 */
package app.flags;

import android.os.Bundle;

final class SetConditionalPropertyTask extends MeasurementProxy.Task {
    private final MeasurementProxy proxy;
    private final Bundle bundle;

    SetConditionalPropertyTask(MeasurementProxy proxy, Bundle bundle) {
        proxy.super();
        this.proxy = proxy;
        this.bundle = bundle;
    }

    @Override
    final void run() {
        this.proxy.service.setConditionalUserProperty(this.bundle, this.requestToken);
    }
}
