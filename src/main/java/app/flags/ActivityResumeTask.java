/*
 * Forwards an activity-resumed event to the measurement service, passing the activity wrapped by
 * ObjectWrapper and the timestamp inherited from AppMeasurementCallback.
 */
package app.flags;

import android.app.Activity;

final class ActivityResumeTask extends AppMeasurement.AppMeasurementCallback {
    private final AppMeasurement.ActivityLifecycleCallbacks callbacks;
    private final Activity activity;

    ActivityResumeTask(AppMeasurement.ActivityLifecycleCallbacks activityLifecycleCallbacks, Activity activity) {
        // This qualified superclass call ties the inner callback to the AppMeasurement owned by
        // the given lifecycle callbacks.
        activityLifecycleCallbacks.appMeasurement.super();
        this.callbacks = activityLifecycleCallbacks;
        this.activity = activity;
    }

    @Override
    final void run() {
        this.callbacks.appMeasurement.measurementService.onActivityResumed(com.google.android.gms.dynamic.ObjectWrapper.wrap(this.activity), this.timestamp);
    }
}
