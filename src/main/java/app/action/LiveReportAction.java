/*
 * Opens the live report screen with the JSON value serialized into an extra, but only for a
 * signed-in user. Otherwise it stores itself as the browser activity's pending action and opens
 * sign-in with request code 1028.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.LiveReportActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public class LiveReportAction extends BrowserAction {

    public LiveReportAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        }
        else {
            ((NewBrowserActivity)context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1028);
        }
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, LiveReportActivity.class);
        // The whole object is passed as text, so the receiving activity must parse it again.
        intent.putExtra("com.renmera.phoneivr.livereport.data", value.toString());
        context.startActivity(intent);
    }

}
