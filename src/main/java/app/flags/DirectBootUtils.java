/*
 * Answers whether the current user's storage is unlocked. On API levels below N this is always
 * true. From N on, the answer comes from UserManager, and once it is true it is cached in a
 * volatile flag.
 */
package app.flags;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.util.Log;

public class DirectBootUtils {
    private static UserManager userManager;
    /**
     * A true value is kept for the life of the process, while a false result leads to a fresh
     * system query on the next call.
     */
    private static volatile boolean userUnlocked = !isAtLeastN();

    private DirectBootUtils() {
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isUserUnlocked(Context context) {
        return !isAtLeastN() || checkUserUnlocked(context);
    }

    // Tries twice, since UserManager may throw a NullPointerException while the system is starting
    @TargetApi(24)
    private static boolean checkUserUnlockedUncached(Context context) {
        boolean z = false;
        for (int i = 1; i <= 2; i++) {
            if (userManager == null) {
                userManager = context.getSystemService(UserManager.class);
            }
            UserManager userManager2 = userManager;
            if (userManager2 == null) {
                // When no UserManager service is available, the user is treated as unlocked.
                return true;
            }
            try {
                // A user that is not running also counts as unlocked here.
                if (userManager2.isUserUnlocked() || !userManager2.isUserRunning(android.os.Process.myUserHandle())) {
                    z = true;
                }
                break;
            } catch (NullPointerException e) {
                Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                // Dropping the cached manager makes the second pass fetch a new one. If both
                // passes throw, z stays false.
                userManager = null;
            }
        }
        // After a true result, checkUserUnlocked sets userUnlocked and never calls here again, so
        // the manager reference is released.
        if (z) {
            userManager = null;
        }
        return z;
    }

    @TargetApi(24)
    private static boolean checkUserUnlocked(Context context) {
        if (userUnlocked) {
            return true;
        }
        // The re-check under the class lock keeps concurrent callers from querying the system
        // twice once one of them has succeeded.
        synchronized (DirectBootUtils.class) {
            if (userUnlocked) {
                return true;
            }
            boolean unlocked = checkUserUnlockedUncached(context);
            if (unlocked) {
                userUnlocked = unlocked;
            }
            return unlocked;
        }
    }
}
