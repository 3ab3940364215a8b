/*
 * Captures the arguments of one event-logging call and, when run, forwards them to the measurement
 * service's logEvent after resolving the timestamp.
 */
package app.flags;

import android.os.Bundle;

final class EventLogTask extends AppMeasurement.AppMeasurementCallback {
    private final AppMeasurement measurement;
    /**
     * May be null; null selects the inherited task timestamp in run.
     */
    private final Long eventTimestamp;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final boolean autoLogged;
    private final boolean requireListener;
    
    EventLogTask(final AppMeasurement measurement, final Long eventTimestamp, final String origin, final String name, final Bundle params, final boolean autoLogged, final boolean requireListener) {
        // Qualified super call ties the inner callback class to the enclosing AppMeasurement,
        // which is also kept in a field for run.
        measurement.super();
        this.measurement = measurement;
        this.eventTimestamp = eventTimestamp;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.autoLogged = autoLogged;
        this.requireListener = requireListener;
    }
    
    @Override
    final void run() {
        final Long eventTimestamp = this.eventTimestamp;
        long n;
        // Without an explicit timestamp the task's own timestamp is used
        if (eventTimestamp == null) {
            n = this.timestamp;
        }
        else {
            // Unboxes the explicit value; the null check above keeps this from throwing
            // NullPointerException.
            n = eventTimestamp;
        }
        this.measurement.service.logEvent(this.origin, this.name, this.params, this.autoLogged, this.requireListener, n);
    }
}
