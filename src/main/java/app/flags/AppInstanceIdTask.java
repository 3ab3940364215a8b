/*
 * Deferred request for the cached app instance id. execute asks the measurement service to deliver
 * the id to the stored callback.
 */
package app.flags;

final class AppInstanceIdTask extends AppMeasurement.AppMeasurementCallback {
    private final AppInstanceIdCallback callback;
    private final AppMeasurement owner;

    AppInstanceIdTask(AppMeasurement appMeasurement, AppInstanceIdCallback appInstanceIdCallback) {
        appMeasurement.super();
        this.owner = appMeasurement;
        this.callback = appInstanceIdCallback;
    }

    @Override // app.flags.AppMeasurement.AppMeasurementCallback
    final void execute() {
        this.owner.measurementService.getCachedAppInstanceId(this.callback);
    }

    @Override // app.flags.AppMeasurement.AppMeasurementCallback
    protected final void onFailure() {
        this.callback.onResult(null);
    }
}
