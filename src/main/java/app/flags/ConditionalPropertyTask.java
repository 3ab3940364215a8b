/*
 * Wraps a request for conditional user properties as a MeasurementProxy task: run hands both keys
 * and the listener to the proxy's service, and onComplete gives the same listener a null result.
 */
package app.flags;

final class ConditionalPropertyTask extends MeasurementProxy.Task {
    private final MeasurementProxy proxy;
    private final String firstKey;
    private final String secondKey;
    private final ResultListener listener;

    ConditionalPropertyTask(MeasurementProxy proxy, String firstKey, String secondKey, ResultListener listener) {
        // Task is an inner class of MeasurementProxy, so its enclosing instance must be supplied
        // explicitly.
        proxy.super();
        this.proxy = proxy;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.listener = listener;
    }

    @Override
    final void run() {
        this.proxy.service.getConditionalUserProperties(this.firstKey, this.secondKey, this.listener);
    }

    @Override
    protected final void onComplete() {
        this.listener.onResult(null);
    }
}
