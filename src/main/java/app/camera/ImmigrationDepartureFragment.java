/*
 * Runs a departure card form: it prefills personal details, takes a flight or vehicle number and
 * an arrival date, a signature and an agreement tick, and posts the result. newInstance stores the
 * form JSON, title and personal info in fields; onCreateView binds this form's views and then the
 * base views; onViewCreated reads arguments, prefills the name and passport fields, sets the title
 * and wires listeners. validateAndSubmit requires both input fields filled, a returned signature
 * and the checkbox ticked, and otherwise shows errors. submit gathers the fields into the
 * inherited params, adds the signature as Base64 and sends the form to the departure URL. The
 * signature comes back through onActivityResult with request code 8, which sets the inherited
 * signed flag.
 */
package app.camera;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import fields.FlightNoField;

import app.helpers.AppHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmigrationDepartureFragment extends BaseFormFragment {
    private EditText familyNameField;
    private EditText firstNameField;
    private EditText middleNameField;
    private EditText dateOfBirthField;
    private EditText passportNoField;
    private EditText nationalityField;

    private TextView importanceText;

    /**
     * These two fields, flight or vehicle number and date of arrival, are the only text fields
     * validateAndSubmit checks for completeness.
     */
    private TextInputEditText[] inputFields;

    /**
     * Passed to initLabeledFields in setupListeners; holds the single flight or vehicle number
     * field.
     */
    private FlightNoField[] vehicleFields;

    private CheckBox agreeCheck;
    private TextView signatureView;

    private ImageView signaturePreview;

    /**
     * Called only when validation fails: red while the box is unticked, grey once ticked, so the
     * colour changes only on the next failed attempt.
     */
    private void updateAgreeColor() {
        TextView textView;
        Context context;
        int color;

        if (!isAgreed()) {
            textView = agreeCheck;
            context = requireContext();
            color = android.R.color.holo_red_dark;
        } else {
            textView = agreeCheck;
            context = requireContext();
            color = R.color.grey_text;
        }

        textView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * A null personalInfo leaves the fields as the layout set them; a missing key fills its field
     * with an empty string.
     */
    private void fillFields() {
        if (personalInfo == null) {
            return;
        }

        familyNameField.setText(personalInfo.optString("family_name", ""));
        firstNameField.setText(personalInfo.optString("first_name", ""));
        middleNameField.setText(personalInfo.optString("middle_name", ""));
        dateOfBirthField.setText(personalInfo.optString("date_birth", ""));
        passportNoField.setText(personalInfo.optString("passport_no", ""));
        nationalityField.setText(personalInfo.optString("nationality", ""));
    }

    private boolean isAgreed() {
        return agreeCheck.isChecked();
    }

    private void onSignatureClick(View view) {
        openSignature();
    }

    /**
     * The JSON and title are kept in instance fields, not in the fragment arguments.
     */
    public static ImmigrationDepartureFragment newInstance(JSONObject departureJson,
                                                           String departureTitle,
                                                           JSONObject personalInfo) {
        ImmigrationDepartureFragment result = new ImmigrationDepartureFragment();

        result.init(departureJson, departureTitle, personalInfo);

        return result;
    }

    /**
     * Personal details used only by fillFields to prefill the identity fields.
     */
    private JSONObject personalInfo;

    /**
     * formData and title are inherited fields that the base form uses; title is shown by
     * onViewCreated.
     */
    private void init(JSONObject departureJson, String departureTitle, JSONObject personalInfo) {
        this.formData = departureJson;
        this.title = departureTitle;

        this.personalInfo = personalInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_immigration_departure, container, false);

        bindViews(rootView);

        initBaseViews();

        return rootView;
    }

    protected void bindViews(View rootView) {
        familyNameField = rootView.findViewById(R.id.familyNameField);
        firstNameField = rootView.findViewById(R.id.firstNameField);
        middleNameField = rootView.findViewById(R.id.middleNameField);
        dateOfBirthField = rootView.findViewById(R.id.dateOfBirthField);
        passportNoField = rootView.findViewById(R.id.passportNoField);
        nationalityField = rootView.findViewById(R.id.nationalityField);

        importanceText = rootView.findViewById(R.id.importance);

        // Six notice strings joined with newlines, each followed by one, so the text ends with a
        // line break.
        String importantText = requireContext().getText(R.string.IMPORTANT_NOTICE) + "\n" +
                requireContext().getText(R.string.In_accordance_to_immigration_Act_BE_5) + "\n" +
                requireContext().getText(R.string.all_passengers_must_complete_the_tm6_card) + "\n" +
                requireContext().getText(R.string.the_passenger_must_keep_the_departure_card_with_his_her_passport_or_travel_document_and_present_the_card_to_the_immigration_officer_at_the_checkpoint_at_the_time_of_departure) + "\n" +
                requireContext().getText(R.string.if_the_alien_stays_in_the_kingdom_longer_than_90_days_he_she_must_notify_in_writing_at_the_nearest_immigration_office_concerning_place_of_stay_as_soon_as_possible_upon_expiration_of_90_days_and_required_to_do_so_every_90_days) + "\n" +
                requireContext().getText(R.string.aliens_are_not_allowed_to_work_unless_they_are_granted_work_permit) + "\n";

        importanceText.setText(importantText);

        View view = rootView;

        inputFields = new TextInputEditText[]{
                view.findViewById(R.id.flightVehicleNoField),
                view.findViewById(R.id.dateOfArrivalField)
        };

        vehicleFields = new FlightNoField[]{
                view.findViewById(R.id.flightVehicleNo)
        };

        agreeCheck = view.findViewById(R.id.agree);

        signatureView = view.findViewById(R.id.signature);

        signaturePreview = view.findViewById(R.id.previewSignature);
    }

    /**
     * Builds params from the form fields and adds the signature under dep_signature, then prepares
     * and sends to the departure form URL.
     */
    protected void submit() {
        try {
            // A JSON failure is only logged; the form is still posted with whatever params
            // holds.
            collectFields();

            params.put("dep_signature", AppHelper.bitmapToBase64(signatureBitmap));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        prepareSend();

        sendForm(Definitions.getDepartureFormUrl());
    }

    protected void setupListeners() {
        // The date picker opens on the day held in the inherited calendar; dateListener handles
        // the picked date.
        dateDialog = new DatePickerDialog(requireContext(), dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        dateField.setDisableClickListener(this::onDateFieldClick);

        // Base listeners are set after the date dialog exists and before this form's signature and
        // labelled fields are wired.
        setupBaseListeners();

        signatureView.setOnClickListener(this::onSignatureClick);

        // Passes the vehicle number fields to the base form's labelled-field setup.
        initLabeledFields(vehicleFields);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // readArguments must run before titleView is used.
        readArguments();

        // Prefill uses personalInfo from newInstance, so it works without anything from
        // readArguments.
        fillFields();

        titleView.setText(title);

        setupListeners();
    }

    @Override
    protected void validateAndSubmit() {
        // Checks only the flight or vehicle number and arrival date; the prefilled identity fields
        // are not validated here.
        boolean textFieldsFull = validateFields(inputFields);
        // signed becomes true only after a signature bitmap is returned; isAgreed reflects the
        // checkbox. All three are required.
        boolean departureOk = signed && textFieldsFull && isAgreed();

        if (departureOk) {
            submit();
        } else {
            // The agreement colour is refreshed before the error display, which gets the
            // text-field result and the signature state.
            updateAgreeColor();

            showValidationErrors(inputFields, textFieldsFull, null,
                    true, null, true,
                    signatureView, signed, null,
                    true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or one with no data leaves any earlier signature and the signed flag
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 8 is the request code of the signature pad
            if (requestCode == 8) {
                // The bitmap is read from this extra key in the result intent.
                Bitmap result = data.getParcelableExtra("com.renmera.phoneivr.immigration.signature");

                // A null bitmap is ignored, so signed stays false until a real signature arrives.
                if (result != null) {
                    signatureBitmap = result;

                    signaturePreview.setImageBitmap(result);

                    signed = true;
                }
            }
        }
    }
}
