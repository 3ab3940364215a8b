/*
 * When run, this task tells the measurement service that exposure to an ad unit began, passing the
 * ad unit id and the timestamp held by the AppMeasurementCallback base.
 */
package app.flags;

final class AdExposureTask extends AppMeasurement.AppMeasurementCallback {
    private final AppMeasurement appMeasurement;
    private final String adUnitId;

    AdExposureTask(AppMeasurement appMeasurement, String adUnitId) {
        appMeasurement.super();
        this.appMeasurement = appMeasurement;
        this.adUnitId = adUnitId;
    }

    @Override
    final void run() {
        this.appMeasurement.measurementService.beginAdUnitExposure(this.adUnitId, this.timestamp);
    }
}
