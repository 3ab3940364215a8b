/*
 * Bridges one activity save-state callback to the measurement service: it stores the lifecycle
 * callbacks, the activity and the id listener, and when run it forwards a wrapped activity, the
 * listener and the inherited timestamp to the outer object's service.
 */
package app.flags;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityCallback extends AppMeasurement.AppMeasurementCallback {

    private final AppMeasurement.ActivityLifecycleCallbacks callbacks;
    private final AppInstanceIdCallback listener;
    private final Activity activity;

    ActivityCallback(AppMeasurement.ActivityLifecycleCallbacks callbacks,
                     Activity activity,
                     AppInstanceIdCallback listener) {
        // Qualified superclass constructor call: the parent is an inner class, so the outer
        // instance reached through callbacks becomes its enclosing instance.
        callbacks.outer.super();
        this.callbacks = callbacks;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    final void onSaveInstanceState() {
        // The activity is wrapped with ObjectWrapper before it is handed to the service.
        this.callbacks.outer.service.onActivitySaveInstanceState(ObjectWrapper.wrap(this.activity), this.listener, timestamp);
    }
}
