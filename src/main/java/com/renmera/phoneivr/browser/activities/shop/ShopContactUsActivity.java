/*
 * Lets the user send a contact message to one shop, with an optional phone number, and closes the
 * screen once the server reports success. onCreate reads the shop id, binds the views and applies
 * the saved country. The send button runs validateAndSubmit, which checks the fields and passes
 * clean values to submitForm. submitForm posts a JSON body through RequestManager, and the reply
 * comes back to handleSubmitResponse or handleSubmitError. The submitting flag is shared by the
 * send button and the country picker so only one of them runs at a time, and every exit path
 * clears it.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CodeCountryActivity;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import app.api2.RequestManager;

import app.base.ToolbarActivity;

public class ShopContactUsActivity extends ToolbarActivity {


    // GLOBALS
    private EditText fullNameField;
    private EditText emailField;
    private EditText messageField;
    private TextInputLayout emailLayout;
    private TextInputLayout messageLayout;
    private Button sendButton;

    private ImageView countryFlagView;
    private EditText numberField;
    private TextInputLayout numberLayout;
    private TextView phoneCodeView;

    /**
     * Sent as shop_id in the request body; it stays 0 when the launching intent carries no shop id
     * extra.
     */
    private int shopId;

    /**
     * Set by submitForm and dismissed by both response handlers, so it must exist before any reply
     * arrives.
     */
    private DialogFragment progressDialog;
    private PhoneNumberUtil phoneUtils;
    /**
     * Holds the chosen country code between calls; validateAndSubmit writes only the national
     * number into it before each validation.
     */
    private PhoneNumber phoneNumber;

    /**
     * Blocks repeat taps while a request or the country picker is pending. It is cleared on a
     * server reply or error, on failed validation, and in onActivityResult.
     */
    private boolean submitting = false;


    /* ---------------------------------------------------------------------------------------------
     * BACK PRESSED
     * ---------------------------------------------------------------------------------------------
     **/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /* ---------------------------------------------------------------------------------------------
     * LIFECYCLE METHODS
     * ---------------------------------------------------------------------------------------------
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Toolbar Config
        this.setContentView(R.layout.activity_shop_template);
        // Both layouts are in place before the base class's onCreate runs.
        this.inflateContentLayout(R.layout.content_shop_contact_us);

        // Base Class Config
        super.onCreate(savedInstanceState);

        // Phone Utils
        phoneUtils = PhoneNumberUtil.createInstance(getApplicationContext());
        phoneNumber = new PhoneNumber();
        // Marks that no number has been parsed yet. Until selectCountry runs, the country code
        // keeps the PhoneNumber default.
        phoneNumber.setNationalNumber(-1L);

        // View Config
        this.readShopId();
        this.bindViews();
        this.setClickListeners();

        // Apply saved country
        if (!UserSession.countryCode.equals("")) {
            // Pre-fills the dialing code and flag from the session, so a user who never opens the
            // picker can still enter a valid number.
            this.selectCountry(UserSession.countryCode);
        }
    }


    /* ---------------------------------------------------------------------------------------------
     * CONFIG PHASE
     * ---------------------------------------------------------------------------------------------
     **/

    private final Response.Listener<JSONObject> onSubmitSuccess = response -> this.handleSubmitResponse(response);
    private final Response.ErrorListener onSubmitError = error -> this.handleSubmitError(error);


    private String getServerUrl() {
        // The endpoint is chosen from an array in Definitions by its current urlIndex.
        return Definitions.shopContactUsUrls[Definitions.urlIndex];
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // The Token, Userid and Deviceid headers come from Definitions and the current UserSession
        // values.
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }

    private String buildRequestBody(String fullName, String email, String message, String phone) {
        JSONObject data = new JSONObject();
        try {
            // The body carries the shop id, the current UI language and the four form values. The
            // phone value is an empty string when no number was entered.
            data.put("shop_id", this.shopId);
            data.put("language", LocaleUtils.currentLanguage);
            data.put("fullName", fullName);
            data.put("email", email);
            data.put("message", message);
            data.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    private void setClickListeners () {

        // Both listeners check the same submitting flag, so a send in progress also blocks the
        // country picker, and the other way round.
        this.sendButton.setOnClickListener(v -> this.onSendClicked(v));
        this.countryFlagView.setOnClickListener(v -> this.onCountryFlagClicked(v));

    }

    private void readShopId() {

        Intent intent = getIntent();
        if (intent != null) {
            this.shopId =  intent.getIntExtra("browser.activities.shop.extra.shop.id", 0);
        }

    }

    private void bindViews() {

        this.fullNameField = findViewById(R.id.fullNameField);
        this.emailField = findViewById(R.id.emailField);
        this.messageField = findViewById(R.id.messageField);
        this.emailLayout =  findViewById(R.id.emailLayout);
        this.messageLayout =  findViewById(R.id.messageLayout);
        this.sendButton = findViewById(R.id.send);

        this.countryFlagView =  findViewById(R.id.countryFlag);
        this.numberField =  findViewById(R.id.numberField);
        this.numberLayout = findViewById(R.id.numberLayout);
        this.phoneCodeView = findViewById(R.id.phoneCodeField);

        // The asterisk marks message and email as required, matching the checks in
        // validateAndSubmit. Full name gets no asterisk and is never checked.
        this.messageLayout.setHint(getString(R.string.Message) + "*");
        this.emailLayout.setHint(getString(R.string.Email) + "*");
    }

    private void onSendClicked(View v) {
        // The flag is set before validation; validateAndSubmit clears it again if the form is
        // rejected.
        if (!this.submitting) {
            this.submitting = true;
            validateAndSubmit(
                    this.fullNameField.getText(),
                    this.emailField.getText(),
                    this.messageField.getText(),
                    this.numberField.getText());
        }
    }

    private void onCountryFlagClicked(View v) {
        if (!this.submitting) {
            // The flag stays set while the picker is open and is cleared in onActivityResult,
            // whatever the result.
            this.submitting = true;
            this.openCountryPicker();
        }
    }


    /* ---------------------------------------------------------------------------------------------
     * PRIVATE METHODS
     * ---------------------------------------------------------------------------------------------
     **/
    private void handleSubmitResponse(JSONObject response) {

        // A null response keeps the generic "try later" text.
        boolean success = false;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);

        if (response != null) {

            success = response.optBoolean("success", false);
            if (success) {
                // On success the screen closes and no toast is shown.
                finish();
            } else {
                // When the server reports failure without a message field, the toast text is
                // empty.
                message = response.optString("message", "");
            }
        }

        if (!success) {
            Toast.makeText(ShopContactUsActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        this.progressDialog.dismiss();
        this.submitting = false;
    }

    private void handleSubmitError(VolleyError error) {
        // A network or server error only dismisses the dialog and re-enables the buttons; no
        // message is shown.
        this.progressDialog.dismiss();
        this.submitting = false;
    }

    private void openCountryPicker() {

        // open country list activity
        Intent intent = new Intent(this, CodeCountryActivity.class);
        // The request code must match the case handled in onActivityResult.
        startActivityForResult(intent, 1001);

    }

    private void submitForm(String fullName, String email, String message, String phone) {

        // The dialog is shown before the request is queued, so it covers the whole round trip.
        this.progressDialog = AppHelper.showProgressDialog(this);

        RequestManager.getInstance().postJsonBodyWithHeaders(null, this.buildRequestBody(fullName, email, message, phone),
                this.onSubmitSuccess, this.onSubmitError, this.getServerUrl(), this.buildHeaders());

    }

    private void validateAndSubmit(Editable fullName, Editable email, Editable message, Editable number) {
        // A null Editable is treated as an empty field.
        String fullNameStr = (fullName == null) ? "" : fullName.toString();
        String emailStr = (email == null) ? "" : email.toString();
        String messageStr = (message == null) ? "" : message.toString();
        String numberStr = (number == null) ? "" : number.toString();

        // Each check runs even after an earlier one fails, so every invalid field shows its error
        // at once. Setting an empty error clears a stale one.
        boolean formValid = true;
        if(messageStr.equals("")) {
            this.messageLayout.setError(getText(R.string.This_field_cannot_be_left_empty));
            formValid = false;
        } else {
            this.messageLayout.setError("");
        }

        if(emailStr.equals("")) {
            this.emailLayout.setError(getText(R.string.This_field_cannot_be_left_empty));
            formValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            this.emailLayout.setError(getText(R.string.Please_enter_a_valid_email_address));
            formValid = false;
        } else {
            this.emailLayout.setError("");
        }

        // Phone is optional. An empty field sends "" and clears any earlier phone error.
        String phone = "";
        if(!numberStr.equals("")) {
            try {
                // Long.parseLong rejects "+", spaces, dashes and values too large for a long, and
                // all of these show the invalid-number error. A leading zero is dropped:
                // "07911123456" becomes 7911123456.
                this.phoneNumber.setNationalNumber(Long.parseLong(numberStr));
                if (this.phoneUtils.isValidNumber(this.phoneNumber)) {
                    // Dialing code and national digits are joined without a plus sign. For
                    // example, code 44 and 7911123456 give "447911123456".
                    phone = "" + this.phoneNumber.getCountryCode() + this.phoneNumber.getNationalNumber();
                    this.numberLayout.setError("");
                } else {
                    this.numberLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                    formValid = false;
                }
            } catch (NumberFormatException err) {
                this.numberLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                formValid = false;
            }


        }  else {
            this.numberLayout.setError("");
        }

        if (formValid) {
            submitForm(fullNameStr, emailStr, messageStr, phone);
        } else {
            // A rejected form re-enables the send button here, because no request was made to
            // clear the flag later.
            this.submitting = false;
        }
    }

    private void setCountryFlag(String code) {
        Drawable image = AppHelper.getFlagDrawable(this, code.toLowerCase(Locale.ENGLISH));
        if (image != null) {
            // A found flag is rescaled to a 24dp square bitmap. When no flag is found, a null
            // image clears the view.
            Bitmap bitmap=((BitmapDrawable)image).getBitmap();
            image = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, AppHelper.dpToPx(24), AppHelper.dpToPx(24), true));
        }

        countryFlagView.setImageDrawable(image);
    }

    private void selectCountry(String countryCode) {

        // The region code is turned into its dialing code, for example "GB" gives "+44". The same
        // number is stored in phoneNumber for validation.
        String code = "+" + this.phoneUtils.getCountryCodeForRegion(countryCode);
        this.phoneCodeView.setText(code);
        this.setCountryFlag(countryCode);
        this.phoneNumber.setCountryCode(this.phoneUtils.getCountryCodeForRegion(countryCode));

    }

    /* ---------------------------------------------------------------------------------------------
     * PUBLIC METHODS
     * ---------------------------------------------------------------------------------------------
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result is checked, so cancelling the picker also re-enables both
        // buttons.
        this.submitting = false;

        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case 1001: {
                    if (data != null) {
                        String selectedCountry = data.getStringExtra("com.renmera.phoneivr.country");
                        if (selectedCountry != null && !selectedCountry.equals("")) {
                            // An empty or missing country extra leaves the current selection
                            // unchanged.
                            this.selectCountry(selectedCountry);
                        }
                    }
                }
            }
        }
    }

}
