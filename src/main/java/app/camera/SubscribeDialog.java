/*
 * Builds a subscription form dialog from the subscribe and unsubscribe field keys given to
 * newInstance, and sends the entered values to the server. buildForm looks up each key in the
 * shared field map, sorts the fields by position and stacks a label and an input for each visible
 * field, then places the button bar under the last one. A button click validates the inputs, and
 * sendRequest shows a progress sheet and posts a JSON body through ApiRequestTask. The task calls
 * back onResponse, which closes the progress sheet, shows a toast and dismisses this dialog.
 */
package app.camera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.tasks.ApiRequestTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialer.DismissibleSheetDialog;
import app.dialer.OnDismissDialogFragment;

import app.model.FieldValue;

import app.data.AppData;

import ui.callback.ResponseListener;

/**
 * Acts as its own ResponseListener, so ApiRequestTask reports results here tagged with the code
 * passed to sendRequest.
 */
public class SubscribeDialog extends OnDismissDialogFragment implements ResponseListener {

    private String ivrId;
    private String recipient;
    private String subscriptionType;
    private JSONArray subscribeItems;
    private JSONArray unsubscribeItems;
    /**
     * Holds one EditText per entry of subscriptions, in the same order, so index i of both refers
     * to the same field. Hidden fields get an entry too.
     */
    private EditText[] inputFields;
    private List<FieldValue> subscriptions;
    private androidx.fragment.app.DialogFragment progressDialog;
    /**
     * Input fields of fields marked required; clicking Subscribe checks that all of them are
     * filled.
     */
    private List<TextView> requiredViews = new ArrayList<>();
    /**
     * Request codes echoed back in onResponse to tell the two requests apart.
     */
    private final int subscribeCode = 1, unsubscribeCode = 2;

    /**
     * Copies each input's text into the request's user_data under the field key, and also into the
     * shared FieldValue. The loop pairs subscriptions with inputFields by position, so both must
     * have been built by buildForm from the same sorted list.
     */
    private void sendRequest(String subscribeValue, int code) {

        // The progress sheet is kept in a field so onResponse can dismiss it once the request
        // finishes.
        progressDialog = new DismissibleSheetDialog();
        Bundle args = new Bundle();
        args.putString("extra_title", getString(R.string.Sending));

        progressDialog.setArguments(args);
        progressDialog.show(requireActivity().getSupportFragmentManager(), "ProgressDialogFragment");

        // put input fields and their values in this object
        JSONObject subscriptionEntries = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            int index = 0;

            for (FieldValue field : subscriptions) {
                String inputValue = inputFields[index].getText().toString();
                subscriptionEntries.put(field.getKey(), inputValue);
                field.setValue(inputValue);
                index++;
            }

            // A JSONException here leaves a partly filled request, which is still sent.
            request.put("ivr_id", ivrId);
            request.put("user_data", subscriptionEntries);
            request.put("type", subscribeValue);
            request.put("subscription_type", subscriptionType);
            request.put("to", recipient);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Definitions.getSubscribeFormUrl();
        String data = request.toString();
        // Sends the body as the bytes of the JSON string, with a Token header. The result arrives
        // in onResponse with the given code.
        new ApiRequestTask(this, code, new String[][]{{"Token", Definitions.jniString}},
                url, data.getBytes()).execute();
    }

    /**
     * This is the only path that sets the stored arguments. They are kept in fields rather than a
     * Bundle, so buildForm sees them only on an instance made here.
     */
    public static SubscribeDialog newInstance(String ivrId,
                                              String recipient,
                                              String subscriptionType,
                                              JSONArray subscribeItems,
                                              JSONArray unsubscribeItems) {

        SubscribeDialog f = new SubscribeDialog();
        f.storeArguments(ivrId, recipient, subscriptionType, subscribeItems, unsubscribeItems);
        return f;
    }

    private void storeArguments(String ivrId, String recipient, String subscriptionType, JSONArray subscribeItems, JSONArray unsubscribeItems) {
        this.subscribeItems = subscribeItems;
        this.unsubscribeItems = unsubscribeItems;
        this.ivrId = ivrId;
        this.recipient = recipient;
        this.subscriptionType = subscriptionType;
    }

    /**
     * Subscribing needs two checks in order: every required field is filled, then the email fields
     * are valid. Each failure shows its own alert, and nothing is sent.
     */
    private void onSubscribeClick(List<TextView> requiredViews, View view) {

        AlertDialog.Builder builder;
        if (AppHelper.allFieldsFilled(this.requiredViews)) {
            if (AppHelper.validateEmails(requiredViews))
                sendRequest("0", subscribeCode);
            else {
                builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.Please_enter_a_valid_email_address);
                builder.setNeutralButton(R.string.OK, null);
                builder.show();
            }
        } else {
            builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.Please_fill_out_all_required_fields);
            builder.setNeutralButton(R.string.OK, null);
            builder.show();
        }
    }

    /**
     * Unsubscribing checks only email validity and skips the required-field check.
     */
    private void onUnsubscribeClick(List<TextView> requiredViews, View view) {

        AlertDialog.Builder builder;
        if (AppHelper.validateEmails(requiredViews))
            sendRequest("1", unsubscribeCode);
        else {
            builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(R.string.Please_enter_a_valid_email_address);
            builder.setNeutralButton(R.string.OK, null);
            builder.show();
        }
    }

    /**
     * Looks up each key of subset in the shared field map and marks the FieldValue found as
     * subscribed or not. It changes the shared object itself, not a copy. Keys with no entry are
     * skipped without notice.
     */
    private void addSubscriptions(JSONArray subset, List<FieldValue> list, boolean subscribed) {

        HashMap<String, FieldValue> fieldMap = AppData.getInstance().getFieldMap();
        for (int i = 0; i < subset.length(); ++i) {
            FieldValue field = fieldMap.get(subset.optString(i));

            if (field != null) {
                field.setSubscribed(subscribed);
                list.add(field);
            }
        }
    }

    /**
     * Subscribed fields come first, then unsubscribed ones. buildForm re-sorts the result by
     * position anyway.
     */
    private Collection<? extends FieldValue> collectSubscriptions(JSONArray subscribeItems, JSONArray unsubscribeItems) {
        ArrayList<FieldValue> list = new ArrayList<>();
        addSubscriptions(subscribeItems, list, true);
        addSubscriptions(unsubscribeItems, list, false);
        return list;
    }

    private void layoutButtons(ConstraintLayout buttons, Button subscribe, Button unsubscribe,
                               ConstraintLayout constraintLayout, List<TextView> requiredLabels, int anchorViewId) {
        // layout the subscribe and unsubscribe buttons
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        // Starts from the layout's current constraints, so constraints already set on other views
        // are kept when applyTo runs.
        constraintSet.clone(constraintLayout);
        // 3 and 4 are the TOP and BOTTOM sides. The bar's top is detached from its layout anchor
        // and tied to the bottom of the last visible input.
        constraintSet.clear(buttons.getId(), 3);
        constraintSet.connect(buttons.getId(), 3, anchorViewId, 4);
        constraintSet.applyTo(constraintLayout);

        // apply top margin
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) buttons.getLayoutParams();
        // Changes the params object in place without calling setLayoutParams, so it takes effect
        // at the next layout pass.
        layoutParams.topMargin = AppHelper.dpToPx(8);

        // set their click listeners
        subscribe.setOnClickListener(v -> onSubscribeClick(requiredLabels, v));
        unsubscribe.setOnClickListener(v -> onUnsubscribeClick(requiredLabels, v));
    }

    /**
     * Returns the id of the view the next label should sit below. That is this input's id when the
     * field is visible, else the anchor it was given, so hidden fields leave no gap.
     */
    private int addInputField(ConstraintLayout layout, TextView[] labels, List<TextView> requiredLabels,
                              int anchorViewId, boolean visible, int index, FieldValue field, int fieldType, String value) {
        inputFields[index].setId(View.generateViewId());
        // The stored value is set even for hidden fields, so sendRequest still sends it although
        // the field is never shown.
        this.inputFields[index].setText(value);

        if (visible) {
            // layout text view underneath this new label
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    0, -2);

            layoutParams.topMargin = AppHelper.dpToPx(8);
            layoutParams.setMarginEnd(AppHelper.dpToPx(16));
            layoutParams.setMarginStart(AppHelper.dpToPx(16));
            inputFields[index].setLayoutParams(layoutParams);
            inputFields[index].setPaddingRelative(AppHelper.dpToPx(8), AppHelper.dpToPx(8),
                    AppHelper.dpToPx(8), AppHelper.dpToPx(8));
            inputFields[index].setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.primary));

            // set the appropriate input type (name, number, email, phone or plain text)
            switch (fieldType) {
                // fieldType codes map 0 to person name, 1 to number, 2 to email, 3 to phone and 4
                // to plain text. Any other code keeps the inflated layout's input type.
                case 0:
                    this.inputFields[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                    break;
                case 1:
                    this.inputFields[index].setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2:
                    this.inputFields[index].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    // Only email inputs are collected for the email check, whether or not the
                    // field is required.
                    requiredLabels.add(this.inputFields[index]);
                    break;
                case 3:
                    this.inputFields[index].setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 4:
                    this.inputFields[index].setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }

            if (field.isRequired())
                this.requiredViews.add(this.inputFields[index]);

            layout.addView(this.inputFields[index]);

            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(layout);

            // constrained to the parent's start and end, below labels[index]
            constraintSet.connect(this.inputFields[index].getId(), 6, 0, 6);
            // 6 and 7 are START and END, and 0 is the parent. The input's top goes under its own
            // label, and the label itself sits under the previous anchor.
            constraintSet.connect(this.inputFields[index].getId(), 7, 0, 7);
            constraintSet.connect(this.inputFields[index].getId(), 3, labels[index].getId(), 4);
            constraintSet.applyTo(layout);

            anchorViewId = this.inputFields[index].getId();
        }
        return anchorViewId;
    }

    /**
     * Example with fields A, B and C in position order, B hidden: label A goes under firstTextView
     * and input A under label A. B adds no views, so the anchor stays on input A. Label C goes
     * under input A, and the buttons go under input C.
     */
    private void buildForm(View view, View firstTextView, ConstraintLayout buttons, Button subscribe, Button unsubscribe) {
        subscriptions = new ArrayList<>();
        subscriptions.addAll(collectSubscriptions(subscribeItems, unsubscribeItems));
        // Sorting must happen before inputFields is built, because sendRequest relies on that same
        // order.
        AppHelper.sortByPosition(subscriptions);
        int nSubscriptions = subscriptions.size();

        if (nSubscriptions > 0) {
            ConstraintLayout constraintLayout = view.findViewById(R.id.constraintLayout);
            // With no known fields the dialog dismisses itself instead of showing an empty form.
            inputFields = new EditText[nSubscriptions];

            String[] labelText = new String[nSubscriptions];
            TextView[] labels = new TextView[nSubscriptions];
            List<TextView> requiredLabels = new ArrayList<>();

            // id of the view the next label is placed below
            int anchorViewId = firstTextView.getId();

            // Counts the fields visited, hidden ones included, so labels, inputFields and
            // subscriptions stay aligned.
            int i = 0;

            for (FieldValue field : subscriptions) {

                boolean visible = !field.isHidden();
                // The type is stored as a string, and a non-numeric value throws
                // NumberFormatException here.
                int type = Integer.parseInt(field.getType());
                String label = LocaleUtils.getLocalizedText(field.getLabel());
                String value = field.getValue();

                labelText[i] = label;
                labels[i] = new TextView(getContext());

                // add a label for this field
                addLabel(constraintLayout, labelText[i], labels[i], anchorViewId, visible, field);

                // add a field for the user to type input into
                this.inputFields[i] = (EditText) (requireActivity().getLayoutInflater())
                        .inflate(R.layout.model_edit_text, null);

                // now set up their ids, layout params
                anchorViewId = addInputField(constraintLayout, labels, requiredLabels, anchorViewId, visible,
                        i, field, type, value);

                // The inflated input has no parent yet. addInputField adds it to the layout only
                // when the field is visible.
                i++;
            }

            // now layout the subscribe and unsubscribe buttons
            layoutButtons(buttons, subscribe, unsubscribe, constraintLayout, requiredLabels, anchorViewId);

        } else {
            dismiss();
        }
    }

    /**
     * Even a hidden label gets an id, because addInputField constrains the input below
     * labels[index] by id.
     */
    private void addLabel(ConstraintLayout layout, String label, TextView labelView, int anchorViewId, boolean visible, FieldValue field) {
        labelView.setId(View.generateViewId());

        if (visible) {
            // wrap its width and height
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    -2, -2);

            lp.topMargin = AppHelper.dpToPx(16);
            lp.setMarginEnd(AppHelper.dpToPx(16));
            lp.setMarginStart(AppHelper.dpToPx(16));

            // set the horizontal bias to 0 so text left justifies
            lp.horizontalBias = 0.0f;

            labelView.setLayoutParams(lp);

            // Apply horizontal padding
            labelView.setPaddingRelative(AppHelper.dpToPx(8),
                    0, AppHelper.dpToPx(8), 0);

            labelView.setText(label);
            layout.addView(labelView);

            // now apply constraints for this label
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(layout);
            constraintSet.connect(labelView.getId(), 6, 0, 6);
            constraintSet.connect(labelView.getId(), 7, 0, 7);

            // The label's top is tied to the bottom of the anchor view, which is the previous
            // visible input, or firstTextView for the first one.
            constraintSet.connect(labelView.getId(), 3, anchorViewId, 4);
            constraintSet.applyTo(layout);

            // Add asterisk to required fields.
            if (field.isRequired())
                labelView.append("*");
        }
    }

    /**
     * buildForm runs before the builder gets the view, so every field and the button placement
     * exist when the dialog first shows. If no fields are found, dismiss is called during this
     * build.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInsanceState) {

        // use the view layout
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_subscribe, null);

        View firstTextView = view.findViewById(R.id.view);
        ConstraintLayout buttons = view.findViewById(R.id.buttons);
        Button subscribe = view.findViewById(R.id.subscribe);
        Button unsubscribe = view.findViewById(R.id.unsubscribe);

        buildForm(view, firstTextView, buttons, subscribe, unsubscribe);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogRegistration);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog d = getDialog();
        if (null != d) {
            Window window = d.getWindow();
            // -1 makes the window match the screen width, and -2 wraps its height to the form.
            if (null != window)
                window.setLayout(-1, -2);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Responses carrying other codes are ignored.
     */
    @Override
    public void onResponse(int code, String json, int responseCode) {

        if (code == subscribeCode || code == unsubscribeCode) {

            // progressDialog is set in sendRequest, which always runs before a subscribe or
            // unsubscribe response can arrive.
            progressDialog.dismiss();
            Context context = responseCode == 200 ? MyApplication.getAppContext() : MyApplication.getAppContext();
            // Only HTTP 200 counts as success, and any other status shows the connection error
            // message.
            int messageId = responseCode == 200 ? R.string.Successfully_sent : R.string.Could_not_connect_to_server;
            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();

            // The dialog closes after every response, successful or not, so a failed request needs
            // a new dialog to retry.
            dismiss();
        }
    }
}
