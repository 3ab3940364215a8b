package app.logging;

/**
 * Keeps logging call sites in place; any arguments, including null, are accepted.
 */
public class NoopTracker {

    // Tracking is disabled; events are dropped.
    public static void log(String category, String action) {
    }

}
