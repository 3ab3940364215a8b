// Stand-in for the stopped-package check of Play-services basement (ClientLibraryUtils), which the
// served 17.6.0 jar keeps private: true when the package is installed in the stopped state.
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class cOm1 {
    public static boolean do__4(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_STOPPED) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
