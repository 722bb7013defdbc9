/*
 * For a signed-in user, opens the reservation screen with the id read from the JSON value and a
 * fixed status of 2001. Otherwise it stores itself as the browser activity's pending action and
 * opens sign-in with request code 1020.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.ReservationActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public class ReservationAction extends BrowserAction {

    public ReservationAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        }
        else {
            ((NewBrowserActivity)context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1020);
        }
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, ReservationActivity.class);

        // A missing id becomes an empty string rather than null, so the extra is always set.
        String id = value.optString("id", "");
        intent.putExtra("reservation_id", id);
        intent.putExtra("reservation_status", 2001);
        context.startActivity(intent);
    }

}
