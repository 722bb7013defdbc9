/*
 * Handles runtime permission requests and the default-dialer role for an activity through a
 * single, eagerly built instance that keeps no state. requestPermissions sorts each requested
 * permission by whether it is already granted, and sends every missing one to the system in one
 * prompt. The result arrives later, and allGranted reduces the returned arrays to one flag. The
 * two public aliases only forward to requestPermissions. The default-dialer checks compare the
 * app's package with the one TelecomManager reports, and requestDefaultDialer opens the system
 * change screen only when the two differ.
 */
package app.api2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.List;

import app.model.PermissionRequest;

public class DialerPermissions {
    private static final DialerPermissions instance = new DialerPermissions();

    private DialerPermissions() {
    }

    /**
     * Returns true for a granted permission. Otherwise it queues the permission in requestList and
     * returns whether the platform advises showing a rationale, so false means "not granted and no
     * rationale advised".
     */
    private boolean checkPermission(Activity activity, List<String> requestList,
                                 String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestList.add(permission);
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    public static DialerPermissions getInstance() {
        return instance;
    }

    public void requestDefaultDialer(Activity activity) {
        // If no TelecomManager is available, this flag stays false and the change screen is still
        // launched.
        boolean isDefaultDialer = false;
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager != null) {
            String packageName = activity.getPackageName();
            if (packageName.equals(telecomManager.getDefaultDialerPackage())) {
                isDefaultDialer = true;
            }
        }
        if (isDefaultDialer) {
            return;
        }
        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                activity.getPackageName());
        // The user's choice comes back to the activity's onActivityResult under request code 1001.
        activity.startActivityForResult(intent, 1001);
    }

    public boolean requestPermissions(Activity activity,
                                      int requestCode, PermissionRequest... permissionRequests) {
        List<String> denyList = new ArrayList<>();
        List<String> requestList = new ArrayList<>();
        // Example: if CAMERA is granted and RECORD_AUDIO is not and no rationale is advised,
        // RECORD_AUDIO goes into both lists and CAMERA adds nothing.
        for (PermissionRequest permissionRequest : permissionRequests) {
            if (!checkPermission(activity, requestList, permissionRequest.getPermission()))
                denyList.add(permissionRequest.getPermission());
        }
        if (requestList.size() > 0) {
            if (denyList.size() > 0) {
                String message = "You need to grant access to " + denyList.get(0);
                for (int i = 1; i < denyList.size(); i++)
                    message = message + ", " + denyList.get(i);
            }
            // All missing permissions go into one system prompt. Returning false tells the caller
            // to wait for the result callback tagged with requestCode instead of going ahead now.
            activity.requestPermissions(requestList.toArray(new String[0]), requestCode);
            return false;
        }
        // Reached only when nothing was missing, which includes a call with no PermissionRequest
        // at all.
        return true;
    }

    /**
     * Other names the callers use for requestPermissions.
     */
    public boolean checkPermission(Activity activity, int requestCode, PermissionRequest... permissionRequests) {
        return requestPermissions(activity, requestCode, permissionRequests);
    }

    public boolean askPermissions(Activity activity, int requestCode, PermissionRequest... permissionRequests) {
        return requestPermissions(activity, requestCode, permissionRequests);
    }

    public boolean allGranted(String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            // Once one result is not granted, the flag stays false. For example, GRANTED, DENIED,
            // GRANTED gives false from index 1 on. An empty permissions array gives true.
            // grantResults must have at least as many entries as permissions.
            if (!(allGranted && grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                allGranted = false;
            }
        }
        return allGranted;
    }

    public boolean isDefaultDialer(Activity activity) {
        boolean isDefaultDialer = false;
        TelecomManager telecomManager = (TelecomManager) activity.
                getSystemService(Context.TELECOM_SERVICE);
        // Uses the same package comparison as requestDefaultDialer; without a TelecomManager the
        // app is reported as not being the default.
        if (telecomManager != null) {
            String packageName = activity.getPackageName();
            if (packageName.equals(telecomManager.getDefaultDialerPackage())) {
                isDefaultDialer = true;
            }
        }
        return isDefaultDialer;
    }
}
