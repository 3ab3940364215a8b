/*
 * Abstract hook for recording th2 as suppressed under th.
 */
package app.flags;

abstract class ThrowableSuppressor {
    public abstract void addSuppressed(Throwable th, Throwable th2);
}
