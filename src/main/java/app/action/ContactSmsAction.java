/*
 * The constructor hands the id and properties to loadParams, and execute2 later reads the number
 * and text from value, so the action must be loaded before it runs.
 */
package app.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * The "contactSMS" action: opens the messaging app on a message to "phone_number", written with
 * "text". Without a number, or with no app to send it, nothing opens.
 */
public class ContactSmsAction extends BrowserAction {

    public ContactSmsAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(Context context) {
        String number = value.optString("phone_number", "");
        if (number.isEmpty()) {
            invalidate();
            return;
        }
        // The number goes straight after the smsto: scheme, so a number of 5551234 gives the
        // address smsto:5551234.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // A missing text gives an empty body; the extra is still added.
        intent.putExtra("sms_body", value.optString("text", ""));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            invalidate();
        }
    }
}
