package public_.native_.do_.do_.new_.security;

import android.content.Context;

/**
 * Provides a PackageChecker instance.
 */
public class PermissionCheckerProvider {
    /** Have a static instance so that we only create a single copy of PackageChecker. */
    private static PermissionCheckerProvider instance = new PermissionCheckerProvider();

    /** Shared PackageChecker, created lazily on first use. */
    private PackageChecker checker = null;

    /** Return the application wide instance of PackageChecker. */
    public static PackageChecker getInstance(final Context context) {
        return instance.getOrCreateChecker(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one checker.
     */
    private final synchronized PackageChecker getOrCreateChecker(final Context context) {
        if (checker == null) {
            // Keep the application context so the shared checker holds no shorter-lived context;
            // use the given one if it is null.
            final Context appContext = (context.getApplicationContext() != null) ?
                    context.getApplicationContext() : context;
            checker = new PackageChecker(appContext);
        }
        return checker;
    }
}
