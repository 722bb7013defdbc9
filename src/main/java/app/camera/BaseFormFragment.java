/*
 * rootView must be set before initBaseViews, setupBaseListeners or collectFields runs, and title
 * before readArguments. The send button calls the subclass's validateAndSubmit. prepareSend shows
 * the progress dialog that sendForm, onFormSent and onSendFailed later dismiss, so prepareSend
 * must come first. The calendar is shared: onDateSet writes the picked date into it, and
 * updateDateText formats it into a field.
 */
package app.camera;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputEditText;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.ImmigrationSignatureActivity;
import com.renmera.phoneivr.browser.legacy.EditTextAllCapsWithTouch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.RequestManager;
import app.helpers.AppHelper;
import fields.FlightNoField;

/**
 * Base of the immigration card forms (arrival and departure). It binds the card number title, the
 * date field and the send button, checks the required fields and marks the missing answers,
 * collects every tagged field under its tag, opens the signature pad (request 8) and posts the
 * answers; a card the server accepts closes the screen.
 */
public abstract class BaseFormFragment extends Fragment {
    protected View rootView;
    protected TextView titleView;
    /** The action's value that opened the form. */
    protected JSONObject formData;
    /** The answers sent to the server, each under its field's tag. */
    protected JSONObject params = new JSONObject();
    /** The card number, shown as the form's title. */
    protected String title;
    protected Bitmap signatureBitmap;
    protected boolean signed = false;
    /**
     * Holds the picked date for the date dialog and updateDateText.
     */
    protected final Calendar calendar = Calendar.getInstance();
    /**
     * It must be built before onDateFieldClick is called; this class only shows it.
     */
    protected DatePickerDialog dateDialog;
    protected EditTextAllCapsWithTouch dateField;
    /**
     * The listener to give the DatePickerDialog, so that a picked date reaches calendar and
     * dateField.
     */
    protected final DatePickerDialog.OnDateSetListener dateListener = this::onDateSet;
    /**
     * Set by prepareSend and dismissed at every end of a send.
     */
    private DialogFragment progressDialog;

    protected abstract void bindViews(View view);

    protected abstract void validateAndSubmit();

    protected void initBaseViews() {
        titleView = rootView.findViewById(R.id.formTitle);
        dateField = rootView.findViewById(R.id.dateOfArrivalField);
    }

    /** The card number goes with the answers. */
    protected void readArguments() {
        try {
            // A null title leaves card_number out, since JSONObject.put with a null value removes
            // the key.
            params.put("card_number", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void setupBaseListeners() {
        rootView.findViewById(R.id.buttonSend).setOnClickListener(v -> validateAndSubmit());
    }

    protected void onDateFieldClick() {
        dateDialog.show();
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the year, month and day change, and the time of day stays as it was. The month is
        // zero-based, as DatePicker gives it.
        calendar.set(year, month, dayOfMonth);
        updateDateText(dateField);
    }

    /** Writes the calendar's date into the field, for example "05/03/2024". */
    protected void updateDateText(EditText field) {
        field.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(calendar.getTime()));
        // Clears any error left by an earlier check, since the field now holds a date.
        field.setError(null);
    }

    protected void initLabeledFields(FlightNoField[] fields) {
        for (FlightNoField field : fields) {
            // Null entries are skipped, so the array may hold fields that a layout lacks.
            if (field != null) field.setupValidation();
        }
    }

    /** True when no field is empty; spaces alone count as empty. */
    protected boolean validateFields(TextInputEditText[] fields) {
        // Every field is checked rather than stopping at the first empty one; a null field counts
        // as filled.
        boolean filled = true;
        for (TextInputEditText field : fields) {
            if (field != null && (field.getText() == null || field.getText().toString().trim().isEmpty())) {
                filled = false;
            }
        }
        return filled;
    }

    /**
     * Marks every failed check at once: empty fields get an error, unanswered groups, unchecked
     * purposes and a missing signature or passport scan turn red. A null array or view is skipped.
     */
    protected void showValidationErrors(TextInputEditText[] fields, boolean fieldsValid,
                                        RadioGroup[] groups, boolean groupsValid,
                                        CheckBox[] boxes, boolean boxesValid,
                                        TextView signatureView, boolean signatureValid,
                                        TextView passportView, boolean passportValid) {
        // The colour is read through the context, so red holds a colour value and not a resource
        // id.
        int red = requireContext().getColor(android.R.color.holo_red_dark);
        if (!fieldsValid && fields != null) {
            for (TextInputEditText field : fields) {
                if (field != null && (field.getText() == null || field.getText().toString().trim().isEmpty())) {
                    field.setError(getString(R.string.Please_fill_out_all_required_fields));
                }
            }
        }
        if (!groupsValid && groups != null) {
            for (RadioGroup group : groups) {
                // A result of -1 means no button in the group is checked, so only unanswered
                // groups turn red.
                if (group != null && group.getCheckedRadioButtonId() == -1) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        // Only the TextView children are coloured, which covers the radio buttons,
                        // since RadioButton is a TextView.
                        if (group.getChildAt(i) instanceof TextView) ((TextView) group.getChildAt(i)).setTextColor(red);
                    }
                }
            }
        }
        if (!boxesValid && boxes != null) {
            for (CheckBox box : boxes) if (box != null) box.setTextColor(red);
        }
        if (!signatureValid && signatureView != null) signatureView.setTextColor(red);
        if (!passportValid && passportView != null) passportView.setTextColor(red);
        Toast.makeText(MyApplication.getAppContext(), R.string.Please_fill_out_all_required_fields, Toast.LENGTH_SHORT).show();
    }

    /** Puts the text of every field that carries a tag under that tag. */
    protected void collectFields() throws JSONException {
        collectFields(rootView);
    }

    private void collectFields(View view) throws JSONException {
        // A tagged EditText, such as a TextInputEditText, adds its text. A later field with the
        // same tag overwrites an earlier one.
        if (view instanceof EditText && view.getTag() instanceof String) {
            params.put((String) view.getTag(), ((EditText) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first over the whole tree, so fields in nested layouts are
            // reached.
            for (int i = 0; i < group.getChildCount(); i++) collectFields(group.getChildAt(i));
        }
    }

    protected void prepareSend() {
        progressDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
    }

    protected void sendForm(String url) {
        // A false result from postJsonBody closes the progress dialog here instead of in a
        // callback.
        if (!RequestManager.getInstance().postJsonBody(rootView, params.toString(), this::onFormSent, this::onSendFailed, url)) {
            progressDialog.dismiss();
        }
    }

    private void onFormSent(JSONObject response) {
        progressDialog.dismiss();
        Toast.makeText(MyApplication.getAppContext(), response.optString("message"), Toast.LENGTH_SHORT).show();
        // The message shows either way. Only success true, with the activity still attached,
        // closes the screen; a missing success counts as false.
        if (response.optBoolean("success", false) && getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onSendFailed(VolleyError error) {
        progressDialog.dismiss();
        // Every network error shows the same text; the error itself is not read.
        Toast.makeText(MyApplication.getAppContext(), R.string.Could_not_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    /** The signature pad answers the activity, which hands the result to this fragment. */
    protected void openSignature() {
        // It is started from the activity, not the fragment, so the result reaches the activity's
        // onActivityResult with request code 8.
        requireActivity().startActivityForResult(new Intent(requireActivity(), ImmigrationSignatureActivity.class), 8);
    }
}
