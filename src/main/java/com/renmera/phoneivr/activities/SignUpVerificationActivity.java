/*
 * Collects a four-digit code one box at a time, posts it with the email and session ids to an OTP
 * check endpoint, and on success stores the user as signed in and returns to the caller. One text
 * watcher and one key listener serve all four boxes, and codeIndex tells them which box is active:
 * it moves forward on each typed digit and back on each delete. Resend and Confirm share the
 * requestInProgress flag, which stops a second request from starting while one is pending; the
 * response and error handlers clear it. Both exits report to the caller through the
 * signinactivity.back.type extra, with 1 after sign-up and 3 on back.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import app.api2.RequestManager;
import app.helpers.AppHelper;
import app.helpers.Prefs;
import app.helpers.UserSession;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpVerificationActivity extends AppCompatActivity {
    private View alternativeButton;
    /**
     * Holds the progress dialog shown while a request runs; each response and error handler
     * dismisses it.
     */
    private DialogFragment fragmentManager;
    private MaterialButton actionButton;
    /**
     * Entries 0 to 3 are the code1 to code4 boxes, left to right, and verifyCode joins them in
     * this order.
     */
    private final EditText[] codeInputs = new EditText[4];
    /**
     * Index of the box taking input, 0 to 3, where 4 means all four boxes hold a digit and Confirm
     * is on. Example: after digits in code1 and code2 it is 2 and code3 has focus.
     */
    private int codeIndex = 0;
    /**
     * Read from the intent with a default of 1; the value 2 shows the phone number with the SMS
     * icon, and any other value shows the email. Resend also sends this value.
     */
    private int verificationType;
    private String email = "";
    private String phoneNumber = "";
    /**
     * Set before a request or back navigation starts, and cleared only in the response and error
     * handlers.
     */
    private boolean requestInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the sign-in screen layout and fills its contentLayout stub with the verification
        // content, so the title, action button and back arrow come from that shared layout.
        setContentView(R.layout.activity_sign_in);
        inflateStub(R.layout.content_sign_up_verification, R.id.contentLayout);

        ((TextView) findViewById(R.id.title)).setText(R.string.Verification);

        actionButton = findViewById(R.id.actionButton);
        actionButton.setText(R.string.Confirm);
        actionButton.setOnClickListener(this::onConfirmClick);
        // Stays off until the fourth box gets a digit.
        actionButton.setEnabled(false);

        findViewById(R.id.backArrow).setOnClickListener(this::onBackClick);

        final Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("signupverificationactivity.extra.email");
            phoneNumber = intent.getStringExtra("signupverificationactivity.extra.phone.number");
            verificationType = intent.getIntExtra("signupverificationactivity.extra.verification.type", 1);
        }

        final ImageView imageView = findViewById(R.id.verificationTypeImage);
        final TextView mailField = findViewById(R.id.mail);
        int drawable;
        if (verificationType == 2) {
            mailField.setText(phoneNumber);
            drawable = R.drawable.ic_sms;
        } else {
            mailField.setText(email);
            drawable = R.drawable.ic_mail_raw;
        }
        imageView.setImageResource(drawable);

        codeInputs[0] = findViewById(R.id.code1);
        codeInputs[1] = findViewById(R.id.code2);
        codeInputs[2] = findViewById(R.id.code3);
        codeInputs[3] = findViewById(R.id.code4);

        // The listener fields below are set by field initializers, which run before onCreate, so
        // they are not null here.
        for (int i = codeInputs.length - 1; i >= 0; --i) {
            codeInputs[i].setOnKeyListener(keyListener);
            codeInputs[i].addTextChangedListener(textWatcher);
        }

        alternativeButton = findViewById(R.id.alternativeAction2);
        alternativeButton.setOnClickListener(this::onResendClick);
    }

    /**
     * A ViewStub can be inflated only once because it leaves the view tree, so a second call with
     * the same stub id finds no view.
     */
    public void inflateStub(int layId, int stubId) {
        final ViewStub stub = findViewById(stubId);
        stub.setLayoutResource(layId);
        stub.inflate();
    }

    // handlers
    private final View.OnKeyListener keyListener = this::onCodeKey;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Empty text is ignored, which is what retreatCode produces when it clears the
            // previous box, so clearing never counts as a typed digit.
            final int len = charSequence.length();
            if (len == 0 || codeIndex > 3) {
                return;
            }

            // The last box has no box after it, so the index moves to 4 and Confirm turns on while
            // code4 keeps focus.
            if (codeIndex == 3) {
                ++codeIndex;
                actionButton.setEnabled(true);

                return;
            }

            // For boxes 0 to 2 focus moves right. Example: a digit in code2 at index 1 enables and
            // focuses code3, disables code2, and sets the index to 2.
            advanceCode(codeInputs[codeIndex + 1], codeInputs[codeIndex]);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    private void onConfirmClick(View v) {
        if (!requestInProgress) {
            requestInProgress = true;

            verifyCode();
        }
    }

    private void onBackClick(View v) {
        if (!requestInProgress) {
            requestInProgress = true;

            // The flag is set before leaving, so a Confirm or Resend tap during exit starts no
            // request.
            onBackPressed();
        }
    }

    private void onResendClick(View v) {
        resendCode();
    }

    // requests
    private void resendCode() {
        if (!requestInProgress) {
            requestInProgress = true;

            alternativeButton.setEnabled(false);

            fragmentManager = AppHelper.showProgressDialog(this);

            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("email", email);
                jsonObject.put("phonenumber", phoneNumber);
                jsonObject.put("user_id", UserSession.userId);
                jsonObject.put("device_id", UserSession.deviceId);
                jsonObject.put("type", verificationType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Unlike verifyCode, this body also carries the phone number and verification type;
            // the endpoint comes from resendOtpUrls at the shared Definitions.urlIndex.
            RequestManager.getInstance().postJsonBody(null, jsonObject.toString(), sendSuccessListener, sendErrorListener, Definitions.resendOtpUrls[Definitions.urlIndex]);
        }
    }

    /**
     * Called only from onConfirmClick, which has already set requestInProgress.
     */
    private void verifyCode() {
        fragmentManager = AppHelper.showProgressDialog(this);

        // Joins the boxes in order, so 1, 2, 3, 4 gives the otp 1234.
        final StringBuilder codeBuilder = new StringBuilder();
        for (EditText input : codeInputs) {
            codeBuilder.append(input.getText().toString());
        }

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("otp", codeBuilder);
            jsonObject.put("user_id", UserSession.userId);
            jsonObject.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestManager.getInstance().postJsonBody(null, jsonObject.toString(), verifySuccessListener, verifyErrorListener, Definitions.checkOtpRegisterUrls[Definitions.urlIndex]);
    }

    // code logic
    private void advanceCode(EditText first, EditText second) {
        focusField(first, second);

        ++codeIndex;
    }

    /**
     * Clears the box being returned to before focusing it, so the next digit typed there reaches
     * the watcher as non-empty text and moves forward again.
     */
    private void retreatCode(EditText first, EditText second) {
        first.setText("");
        focusField(first, second);

        --codeIndex;
    }

    /**
     * first gains input and focus and second is disabled, so only one box at a time accepts
     * typing; Confirm turns off because the code is no longer complete.
     */
    private void focusField(EditText first, EditText second) {
        first.setEnabled(true);
        first.requestFocus();

        second.setEnabled(false);

        actionButton.setEnabled(false);
    }

    // response handlers
    private final Response.Listener<JSONObject> sendSuccessListener = this::onResendResponse;

    private final Response.ErrorListener sendErrorListener = this::onResendError;

    private final Response.Listener<JSONObject> verifySuccessListener = this::onVerifyResponse;

    private final Response.ErrorListener verifyErrorListener = this::onVerifyError;

    private void onResendResponse(JSONObject response) {
        Toast toast;
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                // On success the server message is shown with the email appended to it.
                final String braceCode = response.optString("message", "");
                toast = Toast.makeText(this, braceCode + email, Toast.LENGTH_LONG);
            } else {
                String message = response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later));
                toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            }
        } else {
            toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
        }

        toast.show();

        fragmentManager.dismiss();

        requestInProgress = false;
    }

    private void onResendError(VolleyError error) {
        fragmentManager.dismiss();

        Toast toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
        toast.show();

        requestInProgress = false;
    }

    private void onVerifyResponse(JSONObject response) {
        Toast toast;
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                toast = Toast.makeText(this, response.optString("message", ""), Toast.LENGTH_LONG);
                toast.show();

                // Sign-up completes only when the reply has a data object; its user_id is used, or
                // the current session id if that key is absent.
                final JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    completeSignUp(data.optString("user_id", UserSession.userId));
                }
            } else {
                String message = response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later));
                toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
            toast.show();
        }

        fragmentManager.dismiss();

        requestInProgress = false;
    }

    private void onVerifyError(VolleyError error) {
        fragmentManager.dismiss();

        Toast toast = Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG);
        toast.show();

        requestInProgress = false;
    }

    /**
     * Updates the in-memory session first, then the stored user id, signed-in flag and email, and
     * then closes with result type 1.
     */
    private void completeSignUp(String userId) {
        UserSession.userId = userId;
        Prefs.setUserId(this, userId);
        Prefs.setSignedIn(this, true);
        Prefs.setUserEmail(this, email);
        finishWithResult(1);
    }

    /**
     * Acts only on the release of the delete key; the press is passed on, so the box deletes its
     * own digit first. At index 4 the index just drops to 3 and Confirm turns off, because code4
     * keeps focus. At 1 to 3 focus goes back one box: at index 2, code2 is cleared and focused,
     * code3 is disabled, and the index becomes 1. At index 0 nothing happens and false is
     * returned.
     */
    private boolean onCodeKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() != KeyEvent.ACTION_DOWN) {
            if (codeIndex > 0 && codeIndex <= 4) {
                handled = true;

                if (codeIndex == 4) {
                    --codeIndex;
                    actionButton.setEnabled(false);
                } else {
                    retreatCode(codeInputs[codeIndex - 1], codeInputs[codeIndex]);
                }
            }
        }

        return handled;
    }

    /**
     * Calls the superclass onBackPressed and not this class's override, which would call back here
     * with result 3 and loop.
     */
    private void finishWithResult(int result) {
        final Intent intent = new Intent();
        // 1 means sign-up finished and 3 means the user backed out; both are sent with RESULT_OK,
        // so callers tell them apart only by this extra.
        intent.putExtra("signinactivity.back.type", result);

        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every back navigation, including the back arrow through onBackClick, reports type 3.
        finishWithResult(3);
    }
}
