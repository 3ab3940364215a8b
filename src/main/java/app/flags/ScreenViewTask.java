/*
 * Deferred callback that reports the current screen. The constructor captures the activity and two
 * screen strings, and execute hands them to measurementService.setCurrentScreen. Unlike the
 * lifecycle tasks, it sends the base class's timestamp field instead of elapsedRealtime.
 */
package app.flags;

import android.app.Activity;

import com.google.android.gms.dynamic.ObjectWrapper;

final class ScreenViewTask extends AppMeasurement.AppMeasurementCallback {
    private final Activity activity;
    private final String screenClass;
    private final String screenName;
    private final AppMeasurement service;

    ScreenViewTask(AppMeasurement appMeasurement, Activity activity2, String str, String str2) {
        appMeasurement.super();
        this.service = appMeasurement;
        this.activity = activity2;
        this.screenClass = str;
        this.screenName = str2;
    }

    @Override // app.flags.AppMeasurement.AppMeasurementCallback
    final void execute() {
        this.service.measurementService.setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenClass, this.screenName, this.timestamp);
    }
}
