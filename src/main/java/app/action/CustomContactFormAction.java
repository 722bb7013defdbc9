/*
 * Opens CustomContactFormActivity with the whole "value" object serialized as one string extra.
 * Signed-out users are first sent to sign-in with request code 1024, after the action registers
 * itself as the activity's pending action.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.CustomContactFormActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public class CustomContactFormAction extends BrowserAction {

    public CustomContactFormAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        } else {
            ((NewBrowserActivity) context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1024);
        }
    }

    @Override
    public void launch(Context context) {
        Intent i = new Intent(context, CustomContactFormActivity.class);
        // The activity must read this exact key; the value is the JSON text produced by toString.
        i.putExtra("nesmartstar.phoneivr.browser.activities.customcontactformactivity.value", value.toString());
        context.startActivity(i);
    }
}
