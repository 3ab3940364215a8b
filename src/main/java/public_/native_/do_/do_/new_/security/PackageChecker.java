/*
 * Wraps a Context to answer permission, package and caller questions through the package manager,
 * the app-ops service and the Binder calling identity. Most methods pass straight through to
 * PackageManager and let NameNotFoundException reach the caller. isCallerInstantApp and
 * isPackageOwnedByUid add version-dependent logic.
 */
package public_.native_.do_.do_.new_.security;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageChecker {

    private final Context context;

    public PackageChecker(final Context context) {
        this.context = context;
    }

    public int checkCallingPermission(final String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(final String permission, final String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Returns the {@link PackageInfo} of the given package including its signatures.
     * The other arguments are not used.
     */
    public final PackageInfo getSignaturePackageInfo(final String packageName,
    		final int additionalFlags,
    		final int calleeUid)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    public boolean isCallerInstantApp() {
        // A caller with this process's own uid, including a plain non-binder call where the
        // calling uid is our own, gets the cached per-context answer from InstantAppDetector.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        }
        // Otherwise asked only on Android O and later; a uid with no package name counts as not
        // instant.
        if (PlatformVersion.isAtLeastO()) {
            final String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }
        return false;
    }

    @TargetApi(19)
    public final boolean isPackageOwnedByUid(int uid, String packageName) {
        // From KitKat on, checkPackage throws SecurityException if the package does not
        // belong to the uid.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }

        // Before KitKat, ownership is found by scanning the uid's packages. For example, a uid
        // with packages {"a", "b"} and the name "b" matches at the second entry and returns true.
        // A null name or a uid with no packages returns false.
        final String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packageName == null || packages == null) {
            return false;
        }
        for (int i = 0; i < packages.length; i++) {
            if (packageName.equals(packages[i])) {
                return true;
            }
        }
        return false;
    }

    public final String[] getPackagesForUid(int uid) {
        final PackageManager pm = context.getPackageManager();
        final String[] packages = pm.getPackagesForUid(uid);
        // PackageManager returns null when no package belongs to the uid, so callers must check
        // for null.
        return packages;
    }

    public PackageInfo getPackageInfo(final String originPackage, final int installSignatures) throws PackageManager.NameNotFoundException {
        // installSignatures is passed as the flags unchanged, so signatures are included only if
        // the caller sets GET_SIGNATURES.
        return context.getPackageManager().getPackageInfo(originPackage, installSignatures);
    }

    public CharSequence getApplicationLabel(final String getCallingPackage) throws PackageManager.NameNotFoundException {
        // Looks up ApplicationInfo with no flags and then its label, so a missing package throws
        // NameNotFoundException before any label lookup.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(getCallingPackage, 0));
    }
}
