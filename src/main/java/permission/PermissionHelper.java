/*
 * Wraps a Context to answer package and permission questions. It offers permission checks for the
 * caller or a named package, lookups of a package's ApplicationInfo, PackageInfo and label, and
 * two identity checks on the calling process. Lookups pass straight to PackageManager, so a
 * missing package surfaces as NameNotFoundException. The identity checks choose an API path by
 * platform version through VersionHelper.
 */
package permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import util.VersionHelper;

public class PermissionHelper {
    protected final Context context;

    public PermissionHelper(final Context context) {
        this.context = context;
    }

    /**
     * Covers both an incoming IPC caller and calls made from this process itself, and returns a
     * PackageManager permission constant.
     */
    public int checkCallingPermission(final String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    @ResultIgnorabilityUnspecified
    public int checkPackagePermission(final String permission, final String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    /**
     * @param packageName the full name (i.e. "com.google.apps.contacts") of a package.
     * @param mode        option flags passed to {@link PackageManager#getApplicationInfo}.
     * @return the {@link ApplicationInfo} of the package.
     * @throws PackageManager.NameNotFoundException if no such package is available to the caller.
     */
    @ResultIgnorabilityUnspecified
    public ApplicationInfo getAppInfo(final String packageName, final int mode)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, mode);
    }

    public CharSequence getAppLabel(final String packageName)
            throws PackageManager.NameNotFoundException {
        // Resolves the package with no flags and then asks PackageManager for its display label.
        return context.getPackageManager().
                getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     *
     * @param packagename The full name (i.e. "com.google.apps.contacts").
     * @param mode        option flags passed to {@link PackageManager#getPackageInfo}.
     * @return A PackageInfo object containing information about the package.
     * @throws PackageManager.NameNotFoundException if no such package is available to the
     *                               caller.
     *
     */
    @ResultIgnorabilityUnspecified
    public PackageInfo getPackageInfo2(final String packagename, final int mode)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packagename, mode);
    }

    public boolean isInstantAppCaller() {
        // When the calling uid is this process's own, the question is about this app, so it goes
        // to InstantAppChecker.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(context);
        }
        // For another caller the uid is mapped to a package name, which needs Oreo for
        // PackageManager.isInstantApp; before Oreo, or when the uid has no name, the result is
        // false.
        if(VersionHelper.isAtLeastOreo()) {
            final String nameForUid = context.getPackageManager()
                    .getNameForUid(Binder.getCallingUid());
            if(nameForUid!=null) {
                return context.getPackageManager().isInstantApp(nameForUid);
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(final int uid, final String pkgName) {
        if(VersionHelper.isAtLeastKitKat()) {
            try {
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, which becomes false; a missing service raises a NullPointerException that
                // is not caught here.
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, pkgName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Before KitKat the uid's package list is scanned instead, and a null name or list
            // gives false. Example: a uid with packages {a, b} and pkgName b returns true.
            boolean result = false;
            final PackageManager packageManager = context.getPackageManager();
            final String[] packgeNames = packageManager.getPackagesForUid(uid);
            if(pkgName!=null && packgeNames!=null)
                for (int i = 0; i < packgeNames.length; i++)
                    if(pkgName.equals(packgeNames[i])) {
                        result = true;
                        break;
                    }
            return result;
        }
    }
}
