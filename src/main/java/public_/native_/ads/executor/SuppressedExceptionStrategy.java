/*
 * Records suppressed throwables in a side cache keyed by the outer throwable, instead of on the
 * throwable itself.
 */
package public_.native_.ads.executor;

final class SuppressedExceptionStrategy extends AddSuppressedStrategy {
    private final SuppressedExceptionsCache suppressedCache = new SuppressedExceptionsCache();

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        // Self-suppression is checked before null, so passing the same object twice fails with
        // IllegalArgumentException; the cached list is a Vector, so concurrent adds are
        // synchronized.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        } else {
            suppressedCache.getSuppressedList(throwable, true).add(suppressed);
        }
    }
}
