/*
 * Starts the navigation screen with the JSON value as a string extra and the action id as a second
 * extra. When the SIM country ISO is "CN", it only calls invalidate.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import com.renmera.phoneivr.browser.activities.NavigationActivity;

import org.json.JSONObject;

import app.helpers.UserSession;

public class MapNavigationAction extends BrowserAction {

    public MapNavigationAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        // simCountryIso must not be null here, because equals is called on it.
        if (UserSession.simCountryIso.equals("CN")) {
            invalidate();
        }
        else {
            Intent intent = new Intent(context, NavigationActivity.class);
            intent.putExtra("com.renmera.phoneivr.navigation.data", value.toString());
            intent.putExtra("navigation", actionId);
            context.startActivity(intent);
        }
    }

}
