/*
 * Lets a user set a new password using a four-character code and, once the server accepts it,
 * marks them signed in. Typing fills the code fields in order: the text watcher moves focus
 * forward, the delete-key listener moves it back, and both share codeIndex, which also decides
 * when the confirm button is enabled. Confirm checks the two password fields and then posts the
 * email, the joined code and the new password. A success reply with a data object stores the
 * returned user id in UserSession and Prefs and finishes with back type 1. Back navigation
 * finishes with back type 3, and the resend button asks the server for a new code. The busy flag
 * blocks overlapping actions until a reply, an error or a failed check clears it.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.helpers.AppHelper;
import app.helpers.Prefs;
import app.helpers.UserSession;

import app.api2.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SignNewPasswordActivity extends AppCompatActivity {

    /**
     * Intent extra key for the email the code was sent to. onCreate reads it, and each request
     * sends it.
     */
    private static final String EXTRA_EMAIL = "signnewpasswordactivity.extra.email";

    private TextInputLayout newPasswordLayout;
    private EditText newPasswordInput;
    private TextInputLayout repeatPasswordLayout;
    private EditText repeatPasswordInput;

    /**
     * Code fields in left-to-right order. Their text is joined in this order to form the code that
     * is sent.
     */
    private EditText[] codeInputs = new EditText[4];

    private MaterialButton confirmButton;
    private View resendButton;
    private String email = "";
    /**
     * Index of the code field being typed into, from 0 to 4. A value of 4 (codeInputs.length)
     * means all four fields hold text.
     */
    private int codeIndex = 0;
    /**
     * Set by the click handlers and by requestCode, and cleared by every reply and error handler.
     * validateForm also clears it when a check fails.
     */
    private boolean busy = false;

    /**
     * Created by requestCode and submitReset, and dismissed by their reply and error handlers,
     * which expect it to be set.
     */
    private DialogFragment progressDialog;

    /**
     * Makes only the target field editable and disables the one being left. The confirm button is
     * disabled because the code is no longer complete.
     */
    private void focusCodeField(EditText next, EditText last) {
        next.setEnabled(true);
        next.requestFocus();
        last.setEnabled(false);
        confirmButton.setEnabled(false);
    }

    private void moveToNextCode(EditText next, EditText last) {
        focusCodeField(next, last);
        codeIndex++;
    }

    private void moveToPreviousCode(EditText previous, EditText last) {
        // Clearing the field fires onTextChanged with an empty string, which returns at once, so
        // codeIndex only changes by the decrement below.
        previous.setText("");
        focusCodeField(previous, last);
        codeIndex--;
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) return; // no text in focused enter text view, return
            // Once all four fields are filled, codeIndex is 4 and further edits do not move focus.
            if (codeIndex > codeInputs.length - 1) return;
            // Typing into the last field (index 3) raises codeIndex to 4 and enables confirm
            // without moving focus.
            if (codeIndex == codeInputs.length - 1) {
                codeIndex++;
                confirmButton.setEnabled(true);
            } else {
                // With codeIndex 1, for example, a character in field 1 enables and focuses field
                // 2, disables field 1 and raises codeIndex to 2.
                moveToNextCode(codeInputs[codeIndex + 1], codeInputs[codeIndex]);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // backspace on the code fields moves back to the previous field
    private View.OnKeyListener codeKeyListener = (v, keyCode, event) -> {
        // Acts on the non-down event of the delete key and returns true to consume it. Other keys
        // fall through to false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_DOWN) {
            if (codeIndex <= 0) return false; // no code digit entered yet, return
            if (codeIndex > codeInputs.length) return false; // code index greater than length, return
            // With codeIndex 4, focus stays on the last field, codeIndex drops to 3 and confirm is
            // disabled. A later delete then moves back to field 2 and clears it.
            if (codeIndex == codeInputs.length) { // all code fields filled
                codeIndex--;
                confirmButton.setEnabled(false);
            } else {
                moveToPreviousCode(codeInputs[codeIndex - 1], codeInputs[codeIndex]);
            }
            return true;
        }
        return false;
    };

    private void onSendCodeError(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        busy = false;
    }

    private final Response.ErrorListener sendCodeErrorListener = this::onSendCodeError;

    /**
     * On success the server's message is shown with the email appended. On failure the server
     * message is shown, or the generic error when the reply has none.
     */
    private void onSendCodeResponse(JSONObject response) {
        Toast toast;
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                toast = Toast.makeText(this, response.optString("message", "") + email, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(this, response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later)), Toast.LENGTH_LONG);
            }
        } else {
            toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
        }
        toast.show();
        progressDialog.dismiss();
        busy = false;
    }

    private final Response.Listener<JSONObject> sendCodeResponseListener = this::onSendCodeResponse;

    private void requestCode() {
        // Sets busy itself because it can be reached from the resend button, which has no guard of
        // its own.
        if (busy) return;
        busy = true;
        // Disables the resend button so the user cannot request again while the request is
        // running.
        resendButton.setEnabled(false);
        progressDialog = AppHelper.showProgressDialog(this);
        JSONObject json = new JSONObject();
        // A failed put is only logged, and the request is still sent with whatever fields were
        // added.
        try {
            json.put("email", email);
            json.put("user_id", UserSession.userId);
            json.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is picked from resendOtpUrls by the shared Definitions.urlIndex.
        RequestManager.getInstance().postJsonBody(null, json.toString(), sendCodeResponseListener, sendCodeErrorListener, Definitions.resendOtpUrls[Definitions.urlIndex]);
    }

    /**
     * Sets busy before validating. validateForm clears it on a failed check; otherwise the reset
     * reply or error handler clears it.
     */
    private void onConfirmClick(View v) {
        if (busy) return;
        busy = true;
        validateForm();
    }

    /**
     * Calls super.onBackPressed because this class's onBackPressed calls this method, so calling
     * it here would loop forever.
     */
    private void finishWithResult(int backType) {
        Intent intent = new Intent();
        intent.putExtra("signinactivity.back.type", backType);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Stores the user id in memory and in Prefs, marks the user signed in, saves the email, and
     * returns back type 1.
     */
    private void saveUserAndFinish(String id) {
        UserSession.userId = id;
        Prefs.setUserId(this, id);
        Prefs.setSignedIn(this, true);
        Prefs.setUserEmail(this, email);
        finishWithResult(1);
    }

    private void onResetError(VolleyError e) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        busy = false;
    }

    private final Response.ErrorListener resetErrorListener = this::onResetError;

    /**
     * On success the server message is shown. The activity finishes only when the reply also has a
     * data object; without one the screen stays open and busy is cleared.
     */
    private void onResetResponse(JSONObject response) {
        Toast toast;
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                Toast.makeText(SignNewPasswordActivity.this, response.optString("message", ""), Toast.LENGTH_LONG).show();
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // Falls back to the current UserSession.userId when data has no user_id.
                    saveUserAndFinish(data.optString("user_id", UserSession.userId));
                }
            } else {
                toast = Toast.makeText(this, response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later)), Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
            toast.show();
        }
        progressDialog.dismiss();
        busy = false;
    }

    private final Response.Listener<JSONObject> resetResponseListener = this::onResetResponse;

    /**
     * Joins the four code fields in order. For example, 1, 2, 3 and 4 give the code 1234. busy is
     * already set by onConfirmClick.
     */
    private void submitReset() {
        progressDialog = AppHelper.showProgressDialog(this);
        StringBuilder code = new StringBuilder();
        for (EditText editText : codeInputs) {
            code.append(editText.getText().toString());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("otp", code.toString());
            json.put("new_password", newPasswordInput.getText());
            json.put("user_id", UserSession.userId);
            json.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to checkOtpForgotPasswordUrls, indexed the same way as the resend endpoint.
        RequestManager.getInstance().postJsonBody(null, json.toString(), resetResponseListener, resetErrorListener, Definitions.checkOtpForgotPasswordUrls[Definitions.urlIndex]);
    }

    /**
     * busy is not cleared here because onBackPressed ends the activity.
     */
    private void onBackClick(View v) {
        if (busy) return;
        busy = true;
        onBackPressed();
    }

    private void onResendClick(View v) {
        requestCode();
    }

    /**
     * Runs every check before deciding, so all field errors show at once. The new password must be
     * non-empty and at least 6 characters, and the repeat must be non-empty and equal to it. For
     * example, 12345 gets the too-short error.
     */
    private void validateForm() {
        boolean error = false;

        if (newPasswordInput.getText().toString().isEmpty()) {
            newPasswordLayout.setError(getString(R.string.The_field_is_empty));
            error = true;

        } else {
            // Clears the previous error first, so only the length error can remain.
            newPasswordLayout.setError("");
            if (newPasswordInput.getText().toString().length() < 6) {
                newPasswordLayout.setError(getString(R.string.The_password_should_have_at_least_6_digits));
                error = true;
            }
        }
        if (repeatPasswordInput.getText().toString().isEmpty()) {
            repeatPasswordLayout.setError(getString(R.string.The_field_is_empty));
            error = true;
        } else {
            repeatPasswordLayout.setError("");
            if (!repeatPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                repeatPasswordLayout.setError(getString(R.string.The_passwords_do_not_match));
                error = true;
            }
        }

        if (error) {
            busy = false;
        } else {
            submitReset();
        }
    }

    /**
     * Leaving the screen without resetting returns back type 3.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(3);
    }

    /**
     * Replaces the ViewStub with the given layout. This must run before any findViewById on views
     * inside that layout.
     */
    public void inflateContent(int contentId, int ViewStubId) {
        ViewStub stub = findViewById(ViewStubId);
        stub.setLayoutResource(contentId);
        stub.inflate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared sign-in frame and inflates this screen's form into its stub.
        setContentView(R.layout.activity_sign_in);
        inflateContent(R.layout.content_sign_new_password, R.id.contentLayout);
        ((TextView) findViewById(R.id.title)).setText(R.string.New_Password);

        // confirm button
        confirmButton = findViewById(R.id.actionButton);
        confirmButton.setText(R.string.Confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Stays disabled until the code watcher sees all four fields filled.
        confirmButton.setEnabled(false);

        // back button
        findViewById(R.id.backArrow).setOnClickListener(this::onBackClick);

        // fields
        newPasswordInput = findViewById(R.id.newPasswordField);
        repeatPasswordInput = findViewById(R.id.repeatPasswordField);
        newPasswordLayout = findViewById(R.id.newPassword);
        repeatPasswordLayout = findViewById(R.id.repeatPassword);

        // extras
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so email can become null here.
            email = intent.getStringExtra(EXTRA_EMAIL);
        }

        // setup code fields
        codeInputs[0] = findViewById(R.id.code1);
        codeInputs[1] = findViewById(R.id.code2);
        codeInputs[2] = findViewById(R.id.code3);
        codeInputs[3] = findViewById(R.id.code4);

        // Every field shares the same two listeners. They act on codeIndex, not on which view
        // fired.
        for (int i = codeInputs.length - 1; i >= 0; i--) {
            codeInputs[i].setOnKeyListener(codeKeyListener);
            codeInputs[i].addTextChangedListener(codeWatcher);
        }

        // resend button
        resendButton = findViewById(R.id.alternativeAction2);
        // requestCode guards itself with busy, so this click handler does not.
        resendButton.setOnClickListener(this::onResendClick);
    }
}
