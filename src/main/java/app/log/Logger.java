/*
 * Wraps Android's Log for info and error lines, using the "Nul" tag when none is given and an
 * empty string for a null message; both methods write only when isDebugEnabled returns true.
 */
package app.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Nul";
    /**
     * This returns false, so neither info nor error writes anything.
     */
    public static boolean isDebugEnabled(){
        return false;
    }
    /**
     * طباعة معلومات في سجل التصحيح
     */
    public static void info(String tag, String message) {
        if (isDebugEnabled()) {
            Log.i(tag == null ? TAG : tag, message == null ? "" : message);
        }
    }

    public static void error(String tag, String message) {
        if (isDebugEnabled()) {
            Log.e(tag == null ? TAG : tag, message == null ? "" : message);
        }
    }
}
