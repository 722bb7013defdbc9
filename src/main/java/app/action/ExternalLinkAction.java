/*
 * Reads an integer type and a link from the action's JSON value and passes both to the clipboard
 * helper's openLink. A missing key gives type 0 or an empty link.
 */
package app.action;

import android.content.Context;

import org.json.JSONObject;

import app.api2.ClipboardHelper;

public class ExternalLinkAction extends BrowserAction {

    public ExternalLinkAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        final int type = value.optInt("type", 0);
        final String link = value.optString("android_link", "");
        ClipboardHelper.getInstance().openLink(context, link, type);
    }

}
