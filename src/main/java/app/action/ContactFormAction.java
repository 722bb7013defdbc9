/*
 * Opens a contact form dialog when the config lists "to" recipients and at least one entry in
 * "fields", and invalidates in every other case.
 */
package app.action;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.camera.ContactFormDialog;
import app.helpers.AppHelper;

public class ContactFormAction extends BrowserAction {

    public ContactFormAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(final Context context) {
        try {
            // Recipients are joined with commas and the trailing comma is then removed; for
            // example ["a@x","b@y"] builds "a@x,b@y," and ends as "a@x,b@y".
            StringBuilder email = new StringBuilder();
            JSONArray array = value.optJSONArray("to");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    email.append(array.getString(i)).append(",");
                }
                if (email.length() > 1) email.delete(email.length() - 1, email.length());
            }

            // A missing or empty "to" array leaves the builder empty, so execution falls through
            // to invalidate.
            if (email.length() > 0) {
                String subject = value.optString("subject", "");
                int plColor = AppHelper.parseColor(value.optString("pl_color", ""));
                int bgColor = AppHelper.parseColor(value.optString("bg_color", ""));
                // Keys map to parameters as written: "btn_color" becomes txtColor and
                // "btnbg_color" becomes btnColor.
                int txtColor = AppHelper.parseColor(value.optString("btn_color", ""));
                int btnColor = AppHelper.parseColor(value.optString("btnbg_color", ""));

                JSONArray fields = value.optJSONArray("fields");
                if (fields != null && fields.length() > 0) {
                    ContactFormDialog.newInstance(array, email.toString(), subject, plColor, bgColor, txtColor, btnColor, fields)
                            .show(((AppCompatActivity) context).getSupportFragmentManager(), "contactForm");
                    // Returning here skips the invalidate below, which every other path reaches.
                    return;
                }
            }
            invalidate();
        } catch (JSONException e) {
            invalidate();
            e.printStackTrace();
        }
    }
}
