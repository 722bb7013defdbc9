/*
 * Starts outside activities for contacting a number: placing a call with ACTION_CALL, opening the
 * dialer with ACTION_DIAL, and opening Line, Viber or WhatsApp through view intents. Each
 * messenger path checks that its package is installed and shows a long toast when it is not. Viber
 * and WhatsApp URLs go through ClipboardHelper.openUrlInNewTask. The methods below the existing
 * comment only forward to call, dial, openViber or openWhatsApp.
 */
package app.api2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.action.BrowserAction;
import app.helpers.AppHelper;
import app.helpers.Prefs;

public class CallLauncher {

    /**
     * Eager singleton; the private constructor leaves getInstance as the only way to get an
     * object.
     */
    private static final CallLauncher INSTANCE = new CallLauncher();

    private CallLauncher() {

    }

    // preprocess input data for consistency
    private Uri toTelUri(String phoneNumber) {
        // A raw "#" would start the URI fragment, so each one is replaced with its percent-encoded
        // form: "tel:*100#" parses with the whole code kept as the number part.
        if (phoneNumber.contains("#"))
            phoneNumber = phoneNumber.replace("#", Uri.encode("#"));

        return Uri.parse(phoneNumber);
    }

    public static CallLauncher getInstance() {
        return INSTANCE;
    }

    private void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void openLine(Context context, String lineAccountId) {
        if (AppHelper.isPackageInstalled(context, "jp.naver.line.android")) {
            // The account id goes after "@" in the Line oaMessage URI, with no encoding.
            String uri = "line://oaMessage/@" + lineAccountId + "/?";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            showToast(context, "Line is not installed");
        }
    }

    public void call(Context context, String phoneNumber) {
        // The IVR flag is stored before the permission check, so it is already set when the method
        // returns early.
        Prefs.setFromIvr(context, true);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(toTelUri(phoneNumber));
        // Without CALL_PHONE the method calls BrowserAction.invalidate() and starts nothing, since
        // starting ACTION_CALL without that permission throws a SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            BrowserAction.invalidate();
            return;
        }
        context.startActivity(intent); //Calling phone number
    }

    public void openViber(Context context, String phoneNumber) {
        if (AppHelper.isPackageInstalled(context, "com.viber.voip")) {
            String uri = "viber://add?number=" + phoneNumber.replace("+", "");
            ClipboardHelper.getInstance().openUrlInNewTask(context, uri);
        } else {
            showToast(context, "Viber is not installed");
        }
    }

    public void openWhatsApp(Context context, String phoneNumber) {
        if (AppHelper.isPackageInstalled(context, "com.whatsapp")) {
            // The number is appended unchanged, including any "+" prefix.
            String uri = "https://api.whatsapp.com/send?phone=" + phoneNumber;
            ClipboardHelper.getInstance().openUrlInNewTask(context, uri);
        } else {
            showToast(context, "WhatsApp is not installed");
        }
    }

    public void dial(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Here "tel:" is added and "#" is not encoded, unlike the toTelUri path used by call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    /*
     * Other names the callers use. call takes a URI such as "tel:123"; dial takes the bare number.
     */
    public void callUri(Context context, String phoneUri) {
        call(context, phoneUri);
    }

    public void callNumber(Context context, String phoneUri) {
        // callNumber(ctx, "123") ends up as call(ctx, "tel:123").
        call(context, "tel:" + phoneUri);
    }

    public void dialNumber(Context context, String phoneNumber) {
        dial(context, phoneNumber);
    }

    public void makeCall(Context context, String phoneNumber) {
        // makeCall only opens the dialer; it does not place the call.
        dial(context, phoneNumber);
    }

    public void launch(Context context, String phoneNumber) {
        // Same dialer behaviour as makeCall.
        dial(context, phoneNumber);
    }

    /** The call assistant's messenger button. */
    public void openMessenger(Context context, String phoneNumber) {
        // Goes to the Viber path, with its install check and "+" stripping.
        openViber(context, phoneNumber);
    }

    /** The call assistant's WhatsApp button. */
    public void startCall(Context context, String phoneNumber) {
        // Opens WhatsApp; it does not place a phone call.
        openWhatsApp(context, phoneNumber);
    }
}
