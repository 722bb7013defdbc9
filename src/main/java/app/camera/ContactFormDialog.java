/*
 * Builds a dialog whose input fields come from a JSON array of field descriptions, then sends the
 * entered values either to a server endpoint as JSON or through a mail app. newInstance stores the
 * settings both in fields and in the argument Bundle. onCreateDialog restores them from the Bundle
 * when the fields are empty, styles the send button and calls buildForm to lay out one label and
 * one EditText per entry. Pressing send runs the required and email checks in onSendClicked, which
 * then offers the two send options. The server path shows a progress sheet and starts an
 * ApiRequestTask; onResponse, called with the matching request code, closes the sheet, shows a
 * toast and dismisses the dialog.
 */
package app.camera;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.tasks.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

import app.helpers.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialer.DismissibleSheetDialog;
import app.dialer.OnDismissDialogFragment;

import ui.callback.ResponseListener;

public class ContactFormDialog extends OnDismissDialogFragment implements ResponseListener {
    /**
     * Set in onAttach and used to create every view and AlertDialog here. sendToServer casts it to
     * AppCompatActivity, so the host must be one.
     */
    private Context context;
    /**
     * Used only as the mailto address in sendViaMailApp; the server request uses mailRecipients
     * instead.
     */
    private String recipientAddress;
    private String defaultSubject;
    /**
     * formFields holds one JSONObject per field and is read by buildForm; mailRecipients is sent
     * unchanged as the "mail" value of the server payload.
     */
    private JSONArray formFields, mailRecipients;
    private int backgroundColor;
    private int textColor;
    private int hintColor;
    private int buttonTintColor;
    /**
     * inputFields and fieldNames are parallel arrays that buildForm fills with fieldCount entries,
     * and both send paths read them by the same index.
     */
    private EditText[] inputFields;
    private String[] fieldNames;
    private int fieldCount;
    private DialogFragment progressDialog;
    /**
     * Request code passed to ApiRequestTask and checked in onResponse, so only the contact form
     * response is handled.
     */
    private final int REQUEST_CONTACT_FORM = 1;

    /**
     * Lays out the fields as a vertical chain. Each label hangs below the previous view and each
     * input below its label, starting under the layout's R.id.view and ending with the send button
     * below the last input. Every ConstraintSet clones the current layout, so constraints set in
     * earlier passes are kept. With an empty array the button sits directly under R.id.view. A
     * non-object entry throws JSONException, which dismisses the dialog.
     */
    private void buildForm(View view, Button button, LayoutInflater inflater){
        try {
            ConstraintLayout cl = view.findViewById(R.id.constraintLayout);
            cl.setBackgroundColor(backgroundColor);

            fieldCount = formFields.length();
            inputFields = new EditText[fieldCount];
            fieldNames = new String[fieldCount];
            TextView[] txtFieldName = new TextView[fieldCount];
            ViewGroup.MarginLayoutParams lpInputField;
            ConstraintLayout.LayoutParams lpTxtName;
            // Anchor for the next label; it is moved to each new input's id at the end of the
            // loop.
            int previousViewId = view.findViewById(R.id.view).getId();
            // Filled per field and captured by the send button's click listener, so the checks run
            // on the views built in this pass.
            List<EditText> emptyChecks = new ArrayList<>();
            List<EditText> emailChecks = new ArrayList<>();

            for (int i = 0; i < fieldCount; i++) {
                JSONObject fieldObject = formFields.getJSONObject(i);
                // Missing keys fall back to defaults: input type 0 (person name), empty
                // placeholder and text, not required, and single-line.
                int inputType = fieldObject.optInt("input_type", 0);
                String hint = fieldObject.optString("placeholder", "");
                String defaultText = fieldObject.optString("default_text", "");
                int required = fieldObject.optInt("required", 0);
                int viewType = fieldObject.optInt("view_type", 0);
                fieldNames[i] = fieldObject.optString("field_name", "");

                txtFieldName[i] = new TextView(context);
                // Generated ids are needed because ConstraintSet connects views by id.
                txtFieldName[i].setId(View.generateViewId());
                lpTxtName = new ConstraintLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                lpTxtName.topMargin = AppHelper.dpToPx(16);
                lpTxtName.setMarginEnd(AppHelper.dpToPx(16));
                lpTxtName.setMarginStart(AppHelper.dpToPx(16));
                lpTxtName.horizontalBias = 0.0f;
                txtFieldName[i].setLayoutParams(lpTxtName);
                txtFieldName[i].setPaddingRelative(AppHelper.dpToPx(8), 0, AppHelper.dpToPx(8), 0);
                // The placeholder text becomes the label shown above the input, not the EditText's
                // hint.
                txtFieldName[i].setText(hint);
                cl.addView(txtFieldName[i]);

                ConstraintSet set = new ConstraintSet();
                set.clone(cl);
                // In ConstraintSet, 6 and 7 are START and END and 3 and 4 are TOP and BOTTOM. The
                // label therefore spans the parent, and its top is tied to the previous view's
                // bottom; horizontalBias 0 pushes it to the start side.
                set.connect(txtFieldName[i].getId(), 6, ConstraintSet.PARENT_ID, 6);
                set.connect(txtFieldName[i].getId(), 7, ConstraintSet.PARENT_ID, 7);
                set.connect(txtFieldName[i].getId(), 3, previousViewId, 4);
                set.applyTo(cl);

                // Inflating with a null parent drops the root layout attributes from the XML, so
                // layout params are set by hand right after.
                inputFields[i] = (EditText) inflater.inflate(R.layout.model_edit_text, null);
                inputFields[i].setId(View.generateViewId());
                // Width 0 means match constraint, so the input stretches between the start and end
                // margins once it is connected to both parent sides.
                lpInputField = new ConstraintLayout.LayoutParams(0, WRAP_CONTENT);
                lpInputField.topMargin = AppHelper.dpToPx(8);
                lpInputField.setMarginEnd(AppHelper.dpToPx(16));
                lpInputField.setMarginStart(AppHelper.dpToPx(16));
                inputFields[i].setLayoutParams(lpInputField);
                inputFields[i].setPaddingRelative(AppHelper.dpToPx(8), AppHelper.dpToPx(8), AppHelper.dpToPx(8), AppHelper.dpToPx(8));
                inputFields[i].setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.primary));
                inputFields[i].setText(defaultText);
                inputFields[i].setHintTextColor(hintColor);

                // Codes map to 0 person name, 1 number, 2 email, 3 phone and 4 plain text; any
                // other value keeps the input type from the inflated layout. Only code 2 adds the
                // field to the email check list.
                switch (inputType) {
                    case 3: // phone
                        inputFields[i].setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case 2: // email
                        inputFields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        emailChecks.add(inputFields[i]);
                        break;
                    case 4: // text
                        inputFields[i].setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case 1: // number
                        inputFields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 0: // person name
                        inputFields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                        break;
                }
                // A required field is checked for emptiness on send and gets an asterisk after its
                // label, so "Name" becomes "Name*".
                if (required == 1) {
                    emptyChecks.add(inputFields[i]);
                    txtFieldName[i].append("*");
                }
                // View type 1 makes a three-line box and replaces the input type with multi-line
                // text, even for email fields. Such email fields still stay in the email check
                // list.
                if (viewType == 1) {
                    inputFields[i].setGravity(Gravity.TOP | Gravity.START);
                    inputFields[i].setLines(3);
                    inputFields[i].setMinLines(3);
                    inputFields[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                }
                cl.addView(inputFields[i]);
                ConstraintSet set1 = new ConstraintSet();
                set1.clone(cl);
                set1.connect(inputFields[i].getId(), 6, ConstraintSet.PARENT_ID, 6);
                set1.connect(inputFields[i].getId(), 7, ConstraintSet.PARENT_ID, 7);
                // The input's top is tied to its own label's bottom, which keeps each label and
                // input together in the chain.
                set1.connect(inputFields[i].getId(), 3, txtFieldName[i].getId(), 4);
                set1.applyTo(cl);
                previousViewId = inputFields[i].getId();
            }
            ConstraintSet set2 = new ConstraintSet();
            set2.clone(cl);
            // Ties the button's top to the bottom of the last input, closing the chain.
            set2.connect(button.getId(), 3, previousViewId, 4);
            set2.applyTo(cl);
            button.setOnClickListener(buttonView -> onSendClicked(emptyChecks, emailChecks, buttonView));
        } catch (JSONException e) {
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first field whose text is exactly empty and stops looking. Text made
     * only of spaces counts as filled, and an empty list yields true.
     */
    private boolean allRequiredFilled(List<EditText> emptyChecksList){
        int i = 0;
        boolean result = true;
        while (i < emptyChecksList.size() && result) {
            result = !emptyChecksList.get(i).getText().toString().equals("");
            i++;
        }
        return result;
    }

    /**
     * Each email field must be non-empty and match Patterns.EMAIL_ADDRESS, so an email field not
     * marked required still blocks sending when left blank. Stops at the first failure; an empty
     * list yields true.
     */
    private boolean allEmailsValid(List<EditText> emailChecksList){
        int i = 0;
        boolean result = true;
        while (i < emailChecksList.size() && result) {
            String email = emailChecksList.get(i).getText().toString();
            result = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
            i++;
        }
        return result;
    }

    /**
     * which is the tapped item's index and follows the order of the items array built in
     * onSendClicked: 0 is Send and 1 is Send via Mail app.
     */
    private void onSendOptionSelected(DialogInterface dialog, int which){
        switch (which){
            case 0:
                sendToServer();
                break;
            case 1:
                sendViaMailApp();
                break;
        }
    }

    /**
     * Required fields are checked before emails, so only one message appears at a time. When both
     * checks pass, a list of send options with a Cancel button is shown instead of a message.
     */
    private void onSendClicked(List emptyChecks, List emailChecks, View buttonView){
        AlertDialog.Builder builder;
        if (allRequiredFilled(emptyChecks)){
            if (allEmailsValid(emailChecks)){
                builder = new AlertDialog.Builder(context);
                builder.setNeutralButton(R.string.Cancel, null);
                builder.setItems(new CharSequence[]{getString(R.string.Send), getString(R.string.Send_via_Mail_app)}, this::onSendOptionSelected);
            } else {
                builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.Please_enter_a_valid_email_address);
                builder.setNeutralButton(R.string.OK, null);
            }
        } else {
            builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.Please_fill_out_all_required_fields);
            builder.setNeutralButton(R.string.OK, null);
        }
        builder.show();
    }

    /**
     * JSON arrays are stored in the Bundle as strings because Bundle has no JSONArray type. A null
     * array is stored as a null string and read back as null by parseArray.
     */
    public static ContactFormDialog newInstance (JSONArray mail, String recipientAddress, String defaultSubject, int hintColor, int backgroundColor, int textColor, int buttonTintColor, JSONArray formFieldsArray){
        Bundle args = new Bundle();
        args.putString("mail", mail != null ? mail.toString() : null);
        args.putString("recipientAddress", recipientAddress);
        args.putString("defaultSubject", defaultSubject);
        args.putInt("hintColor", hintColor);
        args.putInt("backgroundColor", backgroundColor);
        args.putInt("textColor", textColor);
        args.putInt("buttonTintColor", buttonTintColor);
        args.putString("formFields", formFieldsArray != null ? formFieldsArray.toString() : null);
        ContactFormDialog fragment = new ContactFormDialog();
        fragment.setArguments(args);
        // The arguments are kept in fields and also in the Bundle, so they can be restored if
        // the system recreates the fragment.
        fragment.initArguments(
                mail,
                recipientAddress,
                defaultSubject,
                hintColor,
                backgroundColor,
                textColor,
                buttonTintColor,
                formFieldsArray
        );
        return fragment;
    }

    /**
     * A field named subject, in any letter case, replaces defaultSubject and is left out of the
     * body; if several match, the last one wins. Every other field adds a line "name : value" and
     * then a blank line. For fields Name = "Ann" and Subject = "Hi", the subject is "Hi" and the
     * body is "Name : Ann" followed by two newlines.
     */
    private void sendViaMailApp(){
        String subject = defaultSubject;
        StringBuilder body = new StringBuilder();
        for (int j=0; j<fieldCount; j++){
            if (fieldNames[j].toLowerCase().equals("subject")) {
                subject = inputFields[j].getText().toString();
            } else {
                body.append(fieldNames[j]);
                body.append(" : ");
                body.append(inputFields[j].getText().toString());
                body.append("\n");
                body.append("\n");
            }
        }
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipientAddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        startActivity(Intent.createChooser(intent, "Example App"));
    }

    private void sendToServer(){
        // The progress sheet is shown before the request starts and is closed in
        // onResponse.
        progressDialog = new DismissibleSheetDialog();
        Bundle args = new Bundle();
        args.putString("extra_title", getString(R.string.Sending));
        progressDialog.setArguments(args);
        progressDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ProgressDialogFragment");
        // Payload shape is {"mail": mailRecipients, "subject": defaultSubject, "fields": {name:
        // value, ...}}. A subject field gets no special treatment here and stays inside fields.
        // Fields that share a name overwrite earlier values in the object.
        JSONObject fieldsObject = new JSONObject();
        JSONObject fullObject = new JSONObject();
        try {
            for (int i=0; i<fieldCount; i++){
                fieldsObject.put(fieldNames[i], inputFields[i].getText().toString());
            }
            fullObject.put("mail", mailRecipients);
            fullObject.put("subject", defaultSubject);
            fullObject.put("fields", fieldsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String urlString = Definitions.getContactFormUrl();
        String jsonStringToSend = fullObject.toString();
        // The request carries a Token header and the JSON as bytes in the platform default
        // charset. Its result arrives in onResponse with REQUEST_CONTACT_FORM.
        ApiRequestTask task = new ApiRequestTask(
                this,
                REQUEST_CONTACT_FORM,
                new String[][]{{"Token", Definitions.jniString}},
                urlString,
                jsonStringToSend.getBytes());
        task.execute();
    }

    /**
     * Copies the settings into fields. newInstance calls it directly, and onCreateDialog calls it
     * again when a recreated fragment has only its Bundle.
     */
    private void initArguments(
            JSONArray mail,
            String recipientAddress,
            String defaultSubject,
            int hintColor,
            int backgroundColor,
            int textColor,
            int buttonTintColor,
            JSONArray formFieldsArray
    ){
        this.mailRecipients = mail;
        this.recipientAddress = recipientAddress;
        this.defaultSubject = defaultSubject;
        this.hintColor = hintColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.buttonTintColor = buttonTintColor;
        this.formFields = formFieldsArray;
    }

    /**
     * Returns null for a null string or for text that is not a valid JSON array, so a bad stored
     * value is treated like a missing one.
     */
    private static JSONArray parseArray(String json) {
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle savedArgs = getArguments();
        // formFields is null when the fragment was recreated without newInstance or when null was
        // passed in. In that case the settings are rebuilt from the Bundle, and any int color
        // missing from the Bundle reads as 0.
        if (formFields == null && savedArgs != null) {
            initArguments(
                    parseArray(savedArgs.getString("mail")),
                    savedArgs.getString("recipientAddress"),
                    savedArgs.getString("defaultSubject"),
                    savedArgs.getInt("hintColor"),
                    savedArgs.getInt("backgroundColor"),
                    savedArgs.getInt("textColor"),
                    savedArgs.getInt("buttonTintColor"),
                    parseArray(savedArgs.getString("formFields"))
            );
        }
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_contact_form, null);
        MaterialButton button = view.findViewById(R.id.buttonSend);
        // textColor colors both the button text and its outline, and buttonTintColor colors its
        // fill.
        button.setTextColor(textColor);
        button.setBackgroundTintList(ColorStateList.valueOf(buttonTintColor));
        button.setStrokeColor(ColorStateList.valueOf(textColor));
        buildForm(view, button, inflater);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogRegistration);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Stored before super so it is ready when onCreateDialog runs later in the lifecycle.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onResponse(int requestCode, String response, int codeReturned) {
        // Only a 200 status counts as success; any other code shows the failure toast. In both
        // cases the progress sheet and this dialog are dismissed. The toasts use the application
        // context, which stays valid after the dialog is gone.
        if (requestCode == REQUEST_CONTACT_FORM){
            progressDialog.dismiss();
            if (codeReturned == 200){
                Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_sent, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Failed_to_send, Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }
    }
}
