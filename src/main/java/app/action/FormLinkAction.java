/*
 * Shows the URL built by ParamFormAction in a URL-type info dialog instead of opening it, ignoring
 * the type argument.
 */
package app.action;

import android.app.Activity;

import org.json.JSONObject;

import app.helpers.AppHelper;

public class FormLinkAction extends ParamFormAction {

    public FormLinkAction(String actionId, JSONObject properties){
        this.loadParams(actionId, properties);
    }

    @Override
    protected void submit(Activity context, String url, int valueType){
        AppHelper.showInfoDialog(context, null, url, AppHelper.TYPE_URL);
    }
}
