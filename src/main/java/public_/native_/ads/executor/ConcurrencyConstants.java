/*
 * Holds one fixed concurrency level, set to 2 when the class loads.
 */
package public_.native_.ads.executor;

public final class ConcurrencyConstants {
    public static final int concurrencyLevel;

    static {
        concurrencyLevel = 2;
    }
}
