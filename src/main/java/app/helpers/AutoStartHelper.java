/*
 * Probes a fixed list of maker-specific settings activities and opens the first one the device
 * has. findSettings is the shared step: isAutoStartAvailable and openAutoStartSettings both call
 * it. A screen can therefore offer the button only when a match exists, and the open call resolves
 * the component again. The eagerly built single instance keeps no state between calls.
 */
package app.helpers;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the phone maker's "autostart" settings screen, which some makers add to let apps start in
 * the background (needed for the call assistant), and opens it.
 */
public final class AutoStartHelper {
    private static final AutoStartHelper INSTANCE = new AutoStartHelper();

    /**
     * Tried in this order. The first entry that resolves wins, so on a device that has more than
     * one, the earlier entry is opened.
     */
    private static final ComponentName[] SETTINGS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"),
    };

    private AutoStartHelper() {
    }

    public static AutoStartHelper getInstance() {
        return INSTANCE;
    }

    private Intent findSettings(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (ComponentName component : SETTINGS) {
            Intent intent = new Intent().setComponent(component);
            // A null result means this component does not resolve on the device, so the loop moves
            // on to the next entry.
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        // Null when no entry resolves; isAutoStartAvailable then returns false and
        // openAutoStartSettings does nothing.
        return null;
    }

    public boolean isAutoStartAvailable(Context context) {
        return findSettings(context) != null;
    }

    public void openAutoStartSettings(Context context) {
        Intent intent = findSettings(context);
        if (intent != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an activity,
                // such as the application context.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException | SecurityException e) {
                // The method returns normally either way; the exception is only printed, and the
                // caller is not told.
                e.printStackTrace();
            }
        }
    }
}
