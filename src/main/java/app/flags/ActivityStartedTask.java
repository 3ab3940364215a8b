/*
 * Forwards an activity-started lifecycle event to the measurement service as a deferred callback.
 * The constructor keeps only the activity, and execute sends it, wrapped with ObjectWrapper, along
 * with the base callback's elapsedRealtime value.
 */
package app.flags;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityStartedTask extends AppMeasurement.AppMeasurementCallback {
    private final Activity activity;
    private final AppMeasurement.ActivityLifecycleCallbacks owner;

    ActivityStartedTask(AppMeasurement.ActivityLifecycleCallbacks activityLifecycleCallbacks, Activity activity2) {
        activityLifecycleCallbacks.appMeasurement.super();
        this.owner = activityLifecycleCallbacks;
        this.activity = activity2;
    }

    @Override // app.flags.AppMeasurement.AppMeasurementCallback
    final void execute() {
        this.owner.appMeasurement.measurementService.onActivityStarted(ObjectWrapper.wrap(this.activity), this.elapsedRealtime);
    }
}
