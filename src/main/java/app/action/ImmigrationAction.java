/*
 * Opens the immigration screen with the whole JSON value passed as one string extra, but only when
 * the user is signed in. When signed out, it stores itself as the browser activity's pending
 * action and then opens sign-in with request code 1022, which differs from the codes the
 * reservation and live report actions use.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.ImmigrationActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;

public class ImmigrationAction extends BrowserAction {

    public ImmigrationAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        }
        else {
            ((NewBrowserActivity)context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1022);

        }
    }

    @Override
    public void launch(Context context) {
        // This runs before startActivity, so the language is saved before the new screen starts.
        LocaleUtils.saveSupportedLanguage(context);
        Intent intent = new Intent(context, ImmigrationActivity.class);
        intent.putExtra("com.renmera.phoneivr.immigration.data", value.toString());
        context.startActivity(intent);
    }

}
