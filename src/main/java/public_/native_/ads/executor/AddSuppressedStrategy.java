/*
 * Pluggable way to attach one throwable as suppressed to another.
 */
package public_.native_.ads.executor;

abstract class AddSuppressedStrategy {
    public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
