/*
 * Shows a registration form dialog built from the JSON value's required and optional field arrays,
 * together with the ivr id, recipient and subscription type. When there are no required fields, no
 * dialog appears and invalidate is called instead.
 */
package app.action;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api2.RegistrationHelper;

public class SubscriptionFieldsAction extends BrowserAction {

    public SubscriptionFieldsAction(String actionId, JSONObject object) {
        loadParams(actionId, object);
    }

    @Override
    public void execute2(Context context) {
        // ivr_id defaults to "0", while the other string keys default to empty.
        final String ivrId = value.optString("ivr_id", "0");
        final String to = value.optString("to", "");
        final String subscriptionType = value.optString("subscription_type", "");
        final JSONArray requiredFields = value.optJSONArray("required_fields");
        // This is null when the key is absent and is passed on unchecked.
        final JSONArray optionalFields = value.optJSONArray("optional_fields");
        // A null array and an empty array are both treated as having no form to show.
        if (requiredFields != null && requiredFields.length() > 0) {
            RegistrationHelper.getInstance().showFormDialog((AppCompatActivity) context, ivrId, to, subscriptionType, requiredFields, optionalFields);
        } else {
            invalidate();
        }
    }

}
