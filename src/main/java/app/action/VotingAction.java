/*
 * Starts VotingActivity with the "properties" and "candidates" values as string extras. Signed-out
 * users are first sent to sign-in with request code 1023, after the action registers itself as the
 * activity's pending action.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.VotingActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public class VotingAction extends BrowserAction {

    public VotingAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        } else {
            ((NewBrowserActivity) context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1023);
        }
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, VotingActivity.class);
        // optString turns a nested object or array into its JSON text, and a missing key into "".
        intent.putExtra("PROPERTIES", value.optString("properties"));
        intent.putExtra("CONTESTANT_LIST", value.optString("candidates"));
        context.startActivity(intent);
    }
}
