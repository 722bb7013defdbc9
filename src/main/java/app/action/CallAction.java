/*
 * Places a phone call to the number in "android_call", picking one of three CallLauncher methods
 * from the "type" value.
 */
package app.action;

import android.content.Context;

import org.json.JSONObject;

import app.api2.CallLauncher;

public class CallAction extends BrowserAction {

    public CallAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(Context context) {
        // Type 0, the default, passes a URI such as "tel:123" for the number "123"; type 1 calls
        // the raw number; type 2 dials it; any other type only invalidates.
        int android_call_type = value.optInt("type", 0);
        final String android_call = value.optString("android_call", "");
        final String normalPhone = "tel:" + android_call;
        CallLauncher callLauncher = CallLauncher.getInstance();
        switch (android_call_type) {
            case 0:
                callLauncher.callUri(context, normalPhone);
                break;
            case 1:
                callLauncher.callNumber(context, android_call);
                break;
            case 2:
                callLauncher.dialNumber(context, android_call);
                break;
            default:
                invalidate();
        }
    }
}
