/*
 * Forwards an activity-created lifecycle event to the measurement service as a deferred callback.
 * The constructor captures the activity and its saved-state bundle, and execute later passes them
 * on, with the activity wrapped, together with the elapsedRealtime value held by the base
 * callback.
 */
package app.flags;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityCreatedTask extends AppMeasurement.AppMeasurementCallback {
    private final Activity activity;
    private final AppMeasurement.ActivityLifecycleCallbacks owner;
    private final Bundle savedState;

    ActivityCreatedTask(AppMeasurement.ActivityLifecycleCallbacks activityLifecycleCallbacks, Activity activity2, Bundle bundle) {
        // The qualified super call ties this inner-class instance to the AppMeasurement held by
        // the lifecycle callbacks object, the same one execute reaches through owner.
        activityLifecycleCallbacks.appMeasurement.super();
        this.owner = activityLifecycleCallbacks;
        this.activity = activity2;
        this.savedState = bundle;
    }

    @Override // app.flags.AppMeasurement.AppMeasurementCallback
    final void execute() {
        this.owner.appMeasurement.measurementService.onActivityCreated(ObjectWrapper.wrap(this.activity), this.savedState, this.elapsedRealtime);
    }
}
