/*
 * Permission checks for storage access and for reading request results. Checks go through
 * checkPermission. On Marshmallow and later, for one manufacturer matched by Build.MANUFACTURER,
 * it requires both the app op and the runtime grant to allow access. Elsewhere it uses the plain
 * runtime check and counts a RuntimeException as denied.
 */
package media.editor.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.AppOpsManagerCompat;

import androidx.collection.ArrayMap;

public final class PermissionUtils {

    private static final ArrayMap<String, Integer> permissionCodes = new ArrayMap<>(8);

    static {
        permissionCodes.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        permissionCodes.put(Manifest.permission.BODY_SENSORS, 20);
        permissionCodes.put(Manifest.permission.READ_CALL_LOG, 16);
        permissionCodes.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        permissionCodes.put(Manifest.permission.USE_SIP, 9);
        permissionCodes.put(Manifest.permission.WRITE_CALL_LOG, 16);
        permissionCodes.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        permissionCodes.put(Manifest.permission.WRITE_SETTINGS, 23);
    }

    /**
     * True only when at least one result exists and every result is granted. An empty array, which
     * the platform delivers when a request is interrupted, counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        return grantResults.length > 0;
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return PermissionUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean checkPermission(Context context, String permission) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) { // need to check permission by AppOps
            return checkXiaomiPermission(context, permission);
        }
        try {
            int result = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean checkXiaomiPermission(Context context, String permission) {
        String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
        if (permissionToOp == null) {
            return true; // permission has no app op
        }
        // noteOp records the operation as well as checking it, and access needs MODE_ALLOWED plus
        // a granted runtime permission.
        int noteOp = AppOpsManagerCompat.noteOp(context, permissionToOp,
                android.os.Process.myUid(), context.getPackageName());
        return noteOp == AppOpsManagerCompat.MODE_ALLOWED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
