/*
 * Builds a registration form at runtime inside a dialog, with one label and one input per field,
 * and posts the entered values as JSON to the registration endpoint. The mode given to newInstance
 * decides where the fields come from: mode 2 merges two JSON arrays and sorts them by position,
 * mode 1 takes AppData's list, and any other mode yields no fields and closes the dialog.
 * onCreateDialog reads the description and IVR id from the arguments Bundle. buildForm lays the
 * views out in a vertical chain, the send button checks required and email fields, and submitForm
 * sends the request. Success, failure and cancel are each reported to the ActionHost together with
 * itemIndex.
 */
package app.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import app.api2.CouponLoader;
import app.api2.RegistrationHelper;
import app.api2.RequestManager;
import app.data.AppData;
import app.dialer.DismissibleSheetDialog;
import app.dialer.OnDismissDialogFragment;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import ui.callback.ActionHost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.FieldValue;

public class RegistrationDialogFragment extends OnDismissDialogFragment {

    /**
     * Inputs whose field is marked required; onSendClicked checks them for filled values before
     * anything is sent.
     */
    final private List<TextView> requiredViews;
    com.android.volley.Response.Listener<String> onSuccess;
    com.android.volley.Response.ErrorListener onError;
    private String ivrId;
    /**
     * Parallel to formFields: inputs[i] holds the value of formFields.get(i), including hidden
     * fields that are never added to the layout.
     */
    private EditText[] inputs;
    private int itemIndex;
    private DialogFragment progressDialog;
    private List<FieldValue> formFields;

    private JSONArray fieldsJson;

    private ActionHost submissionStore;

    private JSONArray extraJson;

    /**
     * Selects the field source in buildForm: 2 for the JSON arrays, 1 for the AppData list.
     */
    private int mode;

    public RegistrationDialogFragment() {
        requiredViews = new ArrayList<>();
        // Bound once here, so the same listener objects are passed to the request.
        onSuccess = this::onSendSucceeded;
        onError = this::onSendFailed;
    }

    private void copyFields(List<FieldValue> to, List<FieldValue> from) {
        FieldValue source;
        // Adds the very objects from the source list, not copies, after clearing their filled
        // flag. Values written in submitForm therefore land on these same objects.
        for (int i = 0; i < from.size(); i++) {
            source = from.get(i);
            source.setFilled(false);
            to.add(source);
        }
    }

    private int addInputField(ConstraintLayout layout, TextView[] labels, List<TextView> requiredList, int lastViewId, boolean visible, int index, FieldValue fieldValue, int fieldType, String fieldName) {
        // The id and default text are set even for hidden fields, so a hidden field still submits
        // its preset value.
        inputs[index].setId(View.generateViewId());
        inputs[index].setText(fieldName);

        // Hidden fields skip layout entirely and lastViewId is returned unchanged, so the next
        // label anchors to the previous visible input or to the description.
        if (visible) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AppHelper.dpToPx(8);
            layoutParams.setMarginEnd(AppHelper.dpToPx(16));
            layoutParams.setMarginStart(AppHelper.dpToPx(16));

            inputs[index].setLayoutParams(layoutParams);
            inputs[index].setPaddingRelative(AppHelper.dpToPx(8), AppHelper.dpToPx(8), AppHelper.dpToPx(8), AppHelper.dpToPx(8));
            inputs[index].setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.primary));

            // The type code picks the keyboard. Type 2 also goes into requiredList, which
            // onSendClicked validates as email addresses. Codes outside 0 to 4 keep the input type
            // from the model_edit_text template.
            switch (fieldType) {
                case 0:
                    inputs[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    break;
                case 1:
                    inputs[index].setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2:
                    inputs[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    requiredList.add(inputs[index]);
                    break;
                case 3:
                    inputs[index].setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 4:
                    inputs[index].setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }

            if (fieldValue.isRequired()) {
                requiredViews.add(inputs[index]);
            }
            layout.addView(inputs[index]);

            // Constraints are cloned from the layout, extended and applied back, which keeps the
            // constraints of views added earlier. The input is tied horizontally to the parent and
            // vertically below its own label.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constraintSet.connect(inputs[index].getId(), 6, 0, 6);
            constraintSet.connect(inputs[index].getId(), 7, 0, 7);
            constraintSet.connect(inputs[index].getId(), 3, labels[index].getId(), 4);
            constraintSet.applyTo(layout);
            lastViewId = inputs[index].getId();
        }
        return lastViewId;
    }

    private void addLabel(ConstraintLayout layout, String fieldName, TextView label, int lastViewId, boolean visible, FieldValue fieldValue) {

        // Every label gets an id, but only visible ones are laid out and added.
        label.setId(View.generateViewId());
        if (visible) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AppHelper.dpToPx(16);
            layoutParams.setMarginEnd(AppHelper.dpToPx(16));
            layoutParams.setMarginStart(AppHelper.dpToPx(16));
            layoutParams.horizontalBias = 0;

            label.setLayoutParams(layoutParams);
            label.setPaddingRelative(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
            label.setText(fieldName);
            layout.addView(label);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            constraintSet.connect(label.getId(), 6, 0, 6);
            constraintSet.connect(label.getId(), 7, 0, 7);
            // The label is placed below the previous visible input, or below the description for
            // the first visible field.
            constraintSet.connect(label.getId(), 3, lastViewId, 4);
            constraintSet.applyTo(layout);

            if (fieldValue.isRequired()) {
                // The asterisk is appended after the text is set, so a required label reads, for
                // example, Email*.
                label.append("*");
            }
        }
    }

    private void buildForm(View root, Button send, TextView description) {
        formFields = new ArrayList<>();
        switch (mode) {
            case 2:
                formFields.addAll(RegistrationHelper.getInstance()
                        .collectFields(fieldsJson, extraJson));
                // The sorted order fixes the order of both labels and inputs, and submitForm reads
                // the inputs in this same order.
                AppHelper.sortByPosition(formFields);
                break;
            case 1:
                copyFields(formFields, AppData.getInstance().getPList());
                break;
            default:
        }

        int count = formFields.size();
        int index = 0;

        // An empty field list, which includes any mode other than 1 or 2, dismisses the dialog
        // instead of showing an empty form.
        if (count > 0) {

            ConstraintLayout layout = root.findViewById(R.id.constraintLayout);

            inputs = new EditText[count];
            String values[] = new String[count];
            TextView labels[] = new TextView[count];
            List<TextView> requiredList = new ArrayList<>();
            // The chain starts under the description text, and each visible input becomes the
            // anchor for the next label.
            int lastViewId = description.getId();
            String fieldName;
            String fieldDefault;

            boolean visible;
            int fieldType;

            for (FieldValue fieldValue : formFields) {
                visible = !fieldValue.isHidden();
                // Integer.parseInt throws NumberFormatException if the field type is not a decimal
                // integer.
                fieldType = Integer.parseInt(fieldValue.getType());

                fieldName = LocaleUtils.getLocalizedText(fieldValue.getLabel());
                fieldDefault = fieldValue.getValue();

                values[index] = fieldName;

                labels[index] = new TextView(getContext());
                addLabel(layout, values[index], labels[index], lastViewId, visible, fieldValue);
                // Each input is inflated from a template with no parent, so addInputField must
                // supply its layout params.
                inputs[index] = (EditText) requireActivity().getLayoutInflater().inflate(R.layout.model_edit_text, null);

                // fieldDefault is passed as the last argument and becomes the input's initial
                // text.
                lastViewId = addInputField(layout, labels, requiredList, lastViewId, visible, index, fieldValue, fieldType, fieldDefault);
                index++;
            }
            setupSendButton(send, layout, requiredList, lastViewId);
        } else {
            dismiss();
        }
    }

    private void setupSendButton(Button send, ConstraintLayout constraintLayout, List<TextView> requiredList, int lastViewId) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // The button's existing top constraint is cleared and replaced, so it sits below the last
        // visible input.
        constraintSet.clear(send.getId(), 3);
        constraintSet.connect(send.getId(), 3, lastViewId, 4);
        constraintSet.applyTo(constraintLayout);

        ((ConstraintLayout.LayoutParams) send.getLayoutParams()).topMargin = AppHelper.dpToPx(8);

        send.setOnClickListener(view -> onSendClicked(requiredList, view));
    }

    private void reportResult(boolean result) {
        submissionStore.onToggle(itemIndex, result);
    }

    private void onSendClicked(List requiredList, View view) {

        // Required fields are checked first, then email fields. A failure shows an alert with a
        // single OK button and leaves the form open.
        if (AppHelper.allFieldsFilled(requiredViews)) {
            if (AppHelper.validateEmails(requiredList)) {
                submitForm();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
                alert.setTitle(R.string.Please_enter_a_valid_email_address);
                alert.setNeutralButton(R.string.OK, null);
                alert.show();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
            alert.setTitle(R.string.Please_fill_out_all_required_fields);
            alert.setNeutralButton(R.string.OK, null);
            alert.show();
        }
    }

    private void onSendSucceeded(String result) {
        Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_sent, Toast.LENGTH_SHORT)
                .show();
        // Both callbacks report the outcome, close the progress sheet and then close this dialog.
        reportResult(true);
        progressDialog.dismiss();
        dismiss();
    }

    private void onSendFailed(VolleyError error) {
        Toast.makeText(MyApplication.getAppContext(),
                R.string.Could_not_send_registration_data_to_server,
                Toast.LENGTH_SHORT)
                .show();
        reportResult(false);
        progressDialog.dismiss();
        dismiss();
    }

    public static RegistrationDialogFragment newInstance(ActionHost submissionStore, int itemIndex, int mode, JSONArray config, JSONArray polls) {
        RegistrationDialogFragment fragment = new RegistrationDialogFragment();
        fragment.setArgs(submissionStore, itemIndex, mode, config, polls);
        return fragment;
    }

    private void submitForm() {

        // The progress sheet is shown before the request and is dismissed in onSendSucceeded or
        // onSendFailed.
        progressDialog = new DismissibleSheetDialog();
        Bundle args = new Bundle();
        args.putString("extra_title", getString(R.string.Sending));
        progressDialog.setArguments(args);
        progressDialog.show(requireActivity().getSupportFragmentManager(), "ProgressDialogFragment");

        JSONObject fieldValues = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            int i = 0;
            // i walks inputs in step with formFields, relying on buildForm having created one
            // input per field in the same order.
            for (FieldValue f : formFields) {
                String text = inputs[i].getText()
                        .toString();
                // Each value is sent under the field's key and also stored back on the FieldValue.
                fieldValues.put(f.getKey(), text);
                f.setValue(text);
                i++;
            }

            request.put("device_id", UserSession.deviceId);
            request.put("user_id", UserSession.userId);
            request.put("ivr_id", ivrId);
            request.put("fields", fieldValues);
            // Location is always sent as empty strings.
            request.put("latitude", "");
            request.put("longitude", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Definitions.getRegistrationUrl();
        String parameters = request.toString();
        CouponLoader.getInstance().updateFieldValues(MyApplication.getAppContext());
        // The body is the JSON text, and the outcome arrives in onSuccess or onError.
        RequestManager.getInstance().postStringBody(null, parameters, onSuccess, onError, url);

    }

    private void setArgs(ActionHost store, int itemIndex, int mode, JSONArray config, JSONArray extra) {
        this.submissionStore = store;
        this.fieldsJson = config;
        this.extraJson = extra;
        this.itemIndex = itemIndex;
        this.mode = mode;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling counts as a failed registration for the host.
        reportResult(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Widens the dialog window to the full screen width each time it resumes.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater i = requireActivity().getLayoutInflater();
        View root = i.inflate(R.layout.fragment_registration, null);

        Button send = root.findViewById(R.id.buttonSend);
        TextView description = root.findViewById(R.id.descriptionText);

        Bundle args = getArguments();
        if (args != null) {
            // An empty or missing description leaves the layout's own text in place.
            String descriptionValue = args.getString("com.renmera.phoneivr.registration.description", "");
            if (!descriptionValue.equals("")) {
                description.setText(descriptionValue);
            }

            // Defaults to "0" when the key is absent.
            ivrId = args.getString("com.renmera.phoneivr.registration.ivr.id", "0");
            buildForm(root, send, description);
        } else {
            // Without arguments the form is not built and the dialog dismisses itself.
            dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogRegistration);
        builder.setView(root);
        return builder.create();
    }

}
