/*
 * Strategy that discards the suppressed throwable and leaves both arguments untouched.
 */
package public_.native_.ads.executor;

final class NoOpSuppressionStrategy extends AddSuppressedStrategy {
    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
    }
}
