/*
 * Asks the measurement service for the GMP app id, and the service reports it to the given
 * callback.
 */
package app.flags;

final class AppIdFetchTask extends AppMeasurement.AppMeasurementCallback {
    private final AppMeasurement appMeasurement;
    private final AppInstanceIdCallback callback;

    AppIdFetchTask(AppMeasurement appMeasurement, AppInstanceIdCallback appInstanceIdCallback) {
        appMeasurement.super();
        this.appMeasurement = appMeasurement;
        this.callback = appInstanceIdCallback;
    }

    @Override
    final void run() {
        this.appMeasurement.measurementService.getGmpAppId(this.callback);
    }

    @Override
    protected final void finish() {
        this.callback.onResult(null);
    }
}
