/*
 * When run, reports an activity pause to the measurement service with the wrapped activity and the
 * inherited elapsed time.
 */
package app.flags;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ActivityPausedNotifier extends AppMeasurement.AppMeasurementCallback {
    private final AppMeasurement.ActivityLifecycleCallbacks callbacks;
    private final Activity activity;
    
    ActivityPausedNotifier(final AppMeasurement.ActivityLifecycleCallbacks callbacks, final Activity activity) {
        // Qualified super call binds the inner callback class to its enclosing AppMeasurement.
        callbacks.measurement.super();
        this.callbacks = callbacks;
        this.activity = activity;
    }
    
    @Override
    final void run() {
        this.callbacks.measurement.service.onActivityPaused(ObjectWrapper.wrap(this.activity), super.elapsedTime);
    }
}
