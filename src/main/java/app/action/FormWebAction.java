/*
 * Opens the URL built by ParamFormAction through ClipboardHelper.openLink, passing the config's
 * "type" value as the link mode.
 */
package app.action;

import android.app.Activity;

import org.json.JSONObject;

import app.api2.ClipboardHelper;

public class FormWebAction extends ParamFormAction {
    public FormWebAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    protected void submit(Activity context, String url, int valueType) {
        ClipboardHelper.getInstance().openLink(context, url, valueType);
    }
}
