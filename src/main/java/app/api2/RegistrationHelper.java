/*
 * Decides from a server JSON object whether a registration form should appear. It turns the
 * object's required and optional field-id arrays into FieldValue entries taken from the map that
 * AppData shares, and opens the dialog fragments that show them. shouldRegister and
 * shouldShowRegistration read need_register, registration_type and required_fields.
 * submitRegistration clears the listed fields' values in that shared map, asks CouponLoader to
 * refresh field values, and sends the user id and IVR id to the URL from
 * Definitions.getUnregisterIvrUrl().
 */
package app.api2;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.RegistrationDialogFragment;
import app.camera.SubscribeDialog;
import app.data.AppData;
import app.helpers.UserSession;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.tasks.ApiRequestTask;
import ui.callback.ActionHost;
import ui.callback.ResponseListener;
import app.model.FieldValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationHelper {
    private static final RegistrationHelper instance = new RegistrationHelper();

    private RegistrationHelper() {
    }

    public static RegistrationHelper getInstance() {
        return instance;
    }

    private boolean hasContent(JSONObject jsonObject) {
        return (jsonObject != null) && (jsonObject.length() > 0);
    }

    private boolean sameType(int actualType, int expectedType) {
        return actualType == expectedType;
    }

    // True when at least one known required field has no value yet
    private boolean hasEmptyRequiredField(JSONArray requiredJa) {
        boolean missing = false;
        if (requiredJa != null && requiredJa.length() > 0) {

            final HashMap<String, FieldValue> pMap =
                    AppData.getInstance().getPMap();
            int len = requiredJa.length();
            for (int i = 0; i < len; i++) {
                // Ids that are not in the map are skipped rather than counted as missing. Example:
                // with required ["name","email"] and name's value "", the method returns true at
                // the first key.
                String key = requiredJa.optString(i, "-1");
                FieldValue fieldValue = pMap.get(key);
                if ((fieldValue != null) && (fieldValue.getValue().isEmpty())) {
                    missing = true;
                    break;
                }
            }
        }
        return missing;
    }

    private boolean needsRegistration(JSONObject jsonObject) {
        // optString also turns a numeric 1 into "1", so need_register may arrive as a number or as
        // text. A missing key or any other value means no registration.
        String needsRegister = jsonObject.optString("need_register", "0");
        return needsRegister.equals("1");
    }

    private void addFields(JSONArray ja, List<FieldValue> items, boolean required) {
        if (ja == null) {
            return;
        }
        final HashMap<String, FieldValue> pMap =
                AppData.getInstance().getPMap();
        int len = ja.length();
        for (int i = 0; i < len; i++) {
            String id_field = ja.optString(i);
            FieldValue fieldValue = pMap.get(id_field);
            if (fieldValue != null) {
                // This changes the shared FieldValue in AppData's map itself. An id listed in both
                // arrays is therefore added twice and ends up not required, because the optional
                // pass runs last.
                fieldValue.setRequired(required);
                items.add(fieldValue);
            }
        }
    }

    /**
     * Bundles a dialog's listener, type, mode, IVR id and JSON. The values are set once in the
     * constructor and exposed only through getters.
     */
    public static class RegistrationArgs {
        private ActionHost listener;
        private int type;
        private int mode;
        private String ivrId;
        private JSONObject json;

        public RegistrationArgs(ActionHost listener,
                                int type, int mode, String ivrId, JSONObject json) {
            this.listener = listener;
            this.type = type;
            this.mode = mode;
            this.ivrId = ivrId;
            this.json = json;
        }

        public JSONObject getJson() {
            return json;
        }

        public ActionHost getListener() {
            return listener;
        }

        public int getMode() {
            return mode;
        }

        public int getType() {
            return type;
        }

        public String getIvrId() {
            return ivrId;
        }
    }

    public Collection<? extends FieldValue> collectFields(JSONArray requiredJa,
                                                          JSONArray optionalJa) {
        List<FieldValue> items = new ArrayList<>();
        addFields(requiredJa, items, true);
        addFields(optionalJa, items, false);
        return items;
    }

    public boolean shouldRegister(JSONObject jsonObject) {
        return hasContent(jsonObject) && needsRegistration(jsonObject);
    }

    public boolean shouldShowRegistration(JSONObject jsonObject, int actualMode) {
        // Adds two conditions to shouldRegister: registration_type must equal actualMode (a
        // missing key gives -1), and at least one required field must still be empty.
        return hasContent(jsonObject) && needsRegistration(jsonObject) &&
                sameType(actualMode, jsonObject.optInt("registration_type", -1)) &&
                hasEmptyRequiredField(jsonObject.optJSONArray("required_fields"));
    }

    public void showRegistrationDialog(final AppCompatActivity activity, ActionHost actionHost, int registrationMode, int browserWindowView, String ivrId, JSONObject jsonObject) {

        JSONArray requiredJa = jsonObject.optJSONArray("required_fields");
        JSONArray optionalJa = jsonObject.optJSONArray("optional_fields");
        // Empty arrays stand in for missing ones, so the fragment always receives two arrays.
        if (requiredJa == null) {
            requiredJa = new JSONArray();
        }
        if (optionalJa == null) {
            optionalJa = new JSONArray();
        }
        // The server's description is used when present; the string resource is used only when the
        // key is absent.
        String description = jsonObject.optString("description",
                activity.getString(R.string.To_enjoy_the_service_please_fill_in_the_details));
        RegistrationDialogFragment dialogFragment =
                RegistrationDialogFragment.newInstance(actionHost, registrationMode, browserWindowView, requiredJa, optionalJa);
        Bundle arguments = new Bundle();
        arguments.putString("com.renmera.phoneivr.registration.ivr.id", ivrId);
        arguments.putString("com.renmera.phoneivr.registration.description", description);
        // The arguments are set before show, so the fragment can read the IVR id and description
        // when it is created.
        dialogFragment.setArguments(arguments);
        dialogFragment.show(activity.getSupportFragmentManager(), "DialogFragment");
    }

    public void showFormDialog(AppCompatActivity activity, String title, String subtitle, String
            positiveButton, JSONArray requiredJa,
                               JSONArray optionalJa) {
        if(requiredJa == null){
            requiredJa = new JSONArray();
        }
        if(optionalJa == null){
            optionalJa = new JSONArray();
        }
        SubscribeDialog dialogFragment =
                SubscribeDialog.newInstance(title, subtitle, positiveButton,
                        requiredJa, optionalJa);
        dialogFragment.show(activity.getSupportFragmentManager(), "DialogFragment");

    }

    public void submitRegistration(final ResponseListener listener, String ivrId,
                                   final JSONObject jsonObject) {
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("user_id", UserSession.userId);
            requestObject.put("ivr_id", ivrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Definitions.getUnregisterIvrUrl();
        String data = requestObject.toString();

        JSONArray requiredJa = jsonObject.optJSONArray("required_fields");
        JSONArray optionalJa = jsonObject.optJSONArray("optional_fields");

        final List<FieldValue> items = new ArrayList<>(
                getInstance().collectFields(requiredJa, optionalJa));
        // Each item is the shared FieldValue from AppData's map, so clearing it empties the stored
        // value for the whole app before CouponLoader refreshes field values.
        for(int i = 0; i < items.size(); i++) {
            FieldValue item = items.get(i);
            item.setValue("");
        }
        CouponLoader.getInstance().updateFieldValues(MyApplication.getAppContext());
        String[][] headers = new String[][]{{"Token", Definitions.jniString}};
        // The request body is the JSON text's bytes in the platform default charset, sent with a
        // Token header. The response goes to listener.
        ApiRequestTask task =
                new ApiRequestTask(listener, 1,
                        headers, url, data.getBytes());
        task.execute();
    }
}
