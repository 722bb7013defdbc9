/*
 * Forgot-password screen that validates an email, posts it with the session ids to the reset
 * endpoint, and on success opens SignNewPasswordActivity with that email under request code 1001.
 * When that screen returns back type 1, this one closes with type 1 so SignInActivity can close as
 * signed in. Back returns type 3, which SignInActivity ignores. The isProcessing flag keeps one
 * action at a time and is cleared after a validation failure or any server reply.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.api2.RequestManager;
import app.helpers.AppHelper;
import app.helpers.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInForgotActivity extends AppCompatActivity {
    /**
     * Created in requestPasswordReset and dismissed by both reply handlers.
     */
    private DialogFragment loadingDialog;
    private boolean isProcessing = false;
    private EditText emailEditText;
    private TextInputLayout emailLayout;

    /**
     * Listener pair passed with every reset request.
     */
    private Response.ErrorListener errorListener =(error)-> onResetError(error);
    private Response.Listener<JSONObject> successListener = (response) -> onResetResponse(response);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: new password screen
        if(resultCode == RESULT_OK && requestCode == 1001){
            if(data != null){
                // Any other value, including the default 3 when the extra is missing, leaves this
                // screen open so the user can try again.
                int backType =  data.getIntExtra("signinactivity.back.type", 3);
                if(backType == 1){
                    finishWithResult(1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 3 matches no case in SignInActivity's result handling, so the sign-in form simply
        // reappears.
        finishWithResult(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Reuses the sign-in layout with different stub content; the email lookups below work only
        // after this inflate.
        inflateContentLayout(R.layout.content_sign_forgot, R.id.contentLayout);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.Forgot_Password);

        MaterialButton actionButton = (MaterialButton) findViewById(R.id.actionButton);
        actionButton.setText(R.string.Send);
        actionButton.setOnClickListener((v) -> onSendClicked(v));

        (findViewById(R.id.backArrow)).setOnClickListener((v) -> onBackClicked(v));
        emailEditText = (EditText) findViewById(R.id.emailField);
        emailLayout = (TextInputLayout) findViewById(R.id.email);
    }

    public void inflateContentLayout(int contentLayout, int groupViewId) {
        ViewStub contentLayoutViewStub = (ViewStub) findViewById(groupViewId);
        contentLayoutViewStub.setLayoutResource(contentLayout);
        contentLayoutViewStub.inflate();
    }

    private void onSendClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            validateAndSendReset();
        }
    }

    private void onBackClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            onBackPressed();
        }
    }

    private void finishWithResult(int backType) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("signinactivity.back.type", backType);
        setResult(RESULT_OK, resultIntent);
        // The superclass version closes the screen without re-entering this class's onBackPressed.
        super.onBackPressed();
    }

    private void validateAndSendReset() {
        int errorCount = 0;
        // Same email rules as sign-in: an empty field shows one message and a malformed one
        // another, so "name@" fails the pattern.
        if (emailEditText.getText().toString().isEmpty()) {
            errorCount++;
            emailLayout.setError(getString(R.string.The_field_is_empty));
        } else {
            // Clearing the error first keeps a stale message from staying after the user fixes the
            // address.
            emailLayout.setError("");
            if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
                errorCount++;
                emailLayout.setError(getString(R.string.Please_enter_a_valid_email_address));
            }
        }

        if (errorCount == 0) {
            requestPasswordReset();
        } else {
            // No request follows, so the flag is released now.
            isProcessing = false;
        }
    }

    private void requestPasswordReset() {
        loadingDialog = AppHelper.showProgressDialog(this);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("email", emailEditText.getText());
            requestObject.put("user_id", UserSession.userId);
            requestObject.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is chosen from forgotPasswordUrls by Definitions.urlIndex; replies land in
        // onResetResponse or onResetError.
        RequestManager.getInstance().postJsonBody(null, requestObject.toString(), successListener, errorListener, Definitions.forgotPasswordUrls[Definitions.urlIndex]);
    }

    private void onResetError(VolleyError error) {
        loadingDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        isProcessing = false;
    }

    private void onResetResponse(JSONObject response) {
        if (response != null) {
            // Only an explicit success true moves on; a missing or false value shows the server
            // message or the generic text.
            if (response.optBoolean("success", false)) {
                Intent openNewPassword = new Intent(this, SignNewPasswordActivity.class);
                // Passes the address along; that screen's result returns to onActivityResult under
                // 1001.
                openNewPassword.putExtra("signnewpasswordactivity.extra.email", emailEditText.getText().toString());
                startActivityForResult(openNewPassword, 1001);
            } else {
                Toast.makeText(this, response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later)), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        }
        // Runs on every branch, so the dialog closes and the buttons respond again even while the
        // new-password screen is open.
        loadingDialog.dismiss();
        isProcessing = false;

    }
}
