/*
 * Collects a name, email, password and optional phone number, validates them, and posts a
 * registration request. A success reply opens a verification screen. Results from that screen,
 * Google sign-in and the country picker arrive in onActivityResult, told apart by request codes
 * 1001, 1002 and 1003; every result goes to the Facebook CallbackManager first. Facebook and
 * Google sign-in return only an email to the caller, with back types 4 and 5. Verified sign-up
 * returns type 1, and going back returns type 3. Each click handler sets busy before acting.
 * Network replies and errors, a failed check, cancelling the bottom sheet, or any activity result
 * clear it. One mutable phoneNumber holds the picked country code and, after validation, the
 * national number.
 */
package com.renmera.phoneivr.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Arrays;
import java.util.List;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import app.helpers.AppHelper;
import app.helpers.UserSession;

import app.api2.RequestManager;

import com.facebook.GraphRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.tasks.Task;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

public class SignUpActivity extends AppCompatActivity {

    private EditText countryCodeInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText nameInput;

    private androidx.fragment.app.DialogFragment progressDialog;
    /**
     * The country code changes only in onCountrySelected. The national number starts at -1 in
     * onCreate and is replaced during validation.
     */
    private PhoneNumber phoneNumber;
    private PhoneNumberUtil phoneUtil;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout phoneLayout;


    private String fullName = "";
    private String email = "";
    private String password = "";
    /**
     * Country code digits followed by the national number, with no plus sign. For example, code 1
     * and number 2025550123 give 12025550123. It stays empty when no phone is entered.
     */
    private String fullPhoneNumber = "";
    /**
     * 1 means email verification and 2 means phone verification, as set by the bottom sheet
     * choices.
     */
    private int verificationType = 1;
    private boolean busy = false;

    private GoogleSignInClient googleSignInClient;

    /**
     * Created in fetchFacebookEmail from onCreate. onActivityResult uses it for every result, so
     * it must exist before any result arrives.
     */
    private CallbackManager callbackManager;

    public void inflateContent(int contentId, int ViewStubId) {
        ViewStub stub = findViewById(ViewStubId);
        stub.setLayoutResource(contentId);
        stub.inflate();
    }

    private void openCountryPicker() {
        startActivityForResult(new Intent(this, CodeCountryActivity.class), 1003);
    }

    /**
     * Goes through the overridden onBackPressed, so the Sign in link also returns back type 3.
     */
    private void goBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result first, so a Facebook login result reaches the callback registered
        // in fetchFacebookEmail.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        // Handled whatever the result code. onGoogleResult decides success from the returned task.
        if (requestCode == 1002) {
            onGoogleResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                if (data != null) {
                    // Defaults to 3 when the extra is missing. Only back type 1 from the
                    // verification screen closes this screen as well.
                    int backType = data.getIntExtra("signinactivity.back.type", 3);
                    if (backType == 1) {
                        finishWithResult(1, "");
                    }
                }
            } else if (requestCode == 1003) {
                if (data != null) {
                    String country = data.getStringExtra("com.renmera.phoneivr.country");
                    if (country != null && !country.equals("")) {
                        onCountrySelected(country);
                    }
                }
            }
        }

        // Clears busy for every result, since each screen launched from here was started with busy
        // set.
        busy = false;
    }

    /**
     * Keeps busy set while the sheet is open. Picking an option sets verificationType before
     * sending, and cancelling the sheet clears busy through onSheetCancel.
     */
    private void showVerificationChooser() {
        BottomSheetDialog modalBottomSheet = new BottomSheetDialog(SignUpActivity.this);
        View sheet = getLayoutInflater().inflate(R.layout.item_verification_bottom_sheet, null);
        View byEmail = sheet.findViewById(R.id.byEmail);
        View byPhone = sheet.findViewById(R.id.byPhone);

        byEmail.setOnClickListener(v -> {
            verificationType = 1;
            sendSignUpRequest();
            modalBottomSheet.dismiss();
        });

        byPhone.setOnClickListener(v -> {
            verificationType = 2;
            sendSignUpRequest();
            modalBottomSheet.dismiss();
        });

        modalBottomSheet.setContentView(sheet);
        modalBottomSheet.setOnCancelListener(this::onSheetCancel);
        modalBottomSheet.show();
    }

    private void onCountrySelected(String selected) {
        // For example, a region whose calling code is 1 shows +1. The same code is stored on
        // phoneNumber so validation checks the national number against it.
        String countryPrefix = "+" + phoneUtil.getCountryCodeForRegion(selected);
        countryCodeInput.setText(countryPrefix);
        countryCodeInput.requestLayout();
        phoneNumber.setCountryCode(phoneUtil.getCountryCodeForRegion(selected));
    }

    /**
     * Only registers the callback. loginWithFacebook starts the actual login, and the result comes
     * back through onActivityResult.
     */
    private void fetchFacebookEmail() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                Toast.makeText(SignUpActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(LoginResult result) {
                // request the e-mail of the logged in Facebook user
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (user, response) -> {
                    // Finishes with back type 4 and the email when the profile has one. Otherwise
                    // it shows the generic error.
                    String email = user.optString("email", "");
                    if (!email.equals("")) {
                        finishWithResult(4, email);
                    } else {
                        Toast.makeText(SignUpActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
                    }
                });
                Bundle parameters = new Bundle();
                // Asks the Graph "me" request for the email field only.
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Action if the user leaves the operation.
            }
        });
    }

    private void setupGoogleSignIn() {
        // requestEmail lets onGoogleResult read the account email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Sends the values that validateAndSubmit copied into the fields, to the endpoint picked from
     * registerUserUrls by Definitions.urlIndex.
     */
    private void sendSignUpRequest() {
        progressDialog = AppHelper.showProgressDialog(this);
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("fullname", fullName);
            json.put("password", password);
            json.put("phonenumber", fullPhoneNumber);
            json.put("type", verificationType);
            json.put("user_id", UserSession.userId);
            json.put("device_id", UserSession.deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance().postJsonBody(null, json.toString(), responseListener, errorListener, Definitions.registerUserUrls[Definitions.urlIndex]);
    }

    /**
     * Copies the inputs into fields and checks them all before deciding. The email must be
     * non-empty and match the email pattern, and the password must have at least 6 characters. The
     * phone is optional but must be valid when given.
     */
    private void validateAndSubmit() {
        boolean error = false;
        fullName = nameInput.getText().toString();
        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        String r_phone = phoneInput.getText().toString();
        // Reset so that a number from an earlier attempt is not sent when the phone field is now
        // empty.
        fullPhoneNumber = "";
        boolean checkPhone = false;
        if (email.isEmpty()) {
            emailLayout.setError(getString(R.string.The_field_is_empty));
            error = true;
        } else {
            emailLayout.setError("");
            // check email is valid email pattern
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailLayout.setError(getString(R.string.Please_enter_a_valid_email_address));
                error = true;
            }
        }
        if (password.isEmpty()) {
            passwordLayout.setError(getString(R.string.The_field_is_empty));
            error = true;
        } else {
            passwordLayout.setError("");
            if (password.length() < 6) {
                passwordLayout.setError(getString(R.string.The_password_should_have_at_least_6_digits));
                error = true;
            }
        }

        // An empty phone is allowed. checkPhone stays false, so email verification is used without
        // asking.
        if (r_phone.isEmpty()) {
            phoneLayout.setError("");
        } else {
            try {
                // The field must be digits only. For example, 555-0123 throws
                // NumberFormatException and hits the catch below. Validity is judged with the
                // country code phoneNumber already holds.
                phoneNumber.setNationalNumber(Long.parseLong(r_phone));
                if (phoneUtil.isValidNumber(phoneNumber)) {
                    fullPhoneNumber = phoneNumber.getCountryCode() + "" + phoneNumber.getNationalNumber();
                    phoneLayout.setError("");
                } else {
                    error = true;
                    phoneLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                }
                checkPhone = true;
            } catch (NumberFormatException e) {
                phoneLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                checkPhone = true;
                error = true;
            }
        }

        if (error) {
            busy = false;
        } else {
            // With a valid phone the user chooses the verification channel. Without one, type 1
            // (email) is sent at once.
            if (checkPhone) {
                showVerificationChooser();
            } else {
                verificationType = 1;
                sendSignUpRequest();
            }
        }
    }

    private void loginWithFacebook() {
        // Asks for profile and email permissions. The outcome is delivered to the callback from
        // fetchFacebookEmail.
        List<String> permissionNeeds = Arrays.asList("public_profile", "email");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    private void startGoogleSignIn() {
        startActivityForResult(googleSignInClient.getSignInIntent(), 1002);
    }

    /**
     * Calls super.onBackPressed because the overridden onBackPressed calls this method. The email
     * extra is empty unless the result comes from Facebook or Google.
     */
    private void finishWithResult(int backType, String email) {
        Intent intent = new Intent();
        intent.putExtra("signinactivity.back.type", backType);
        intent.putExtra("signinactivity.email", email);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * getResult throws ApiException when sign-in failed. A failure, a null account or a null email
     * all fall through to the error toast.
     */
    private void onGoogleResult(Task<GoogleSignInAccount> completedTask) {
        GoogleSignInAccount account;
        try {
            account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
            if (account != null) {
                String e = account.getEmail();
                if (e != null) {
                    finishWithResult(5, e);
                    return;
                }
            }
        } catch (com.google.android.gms.common.api.ApiException apiException) {
            // Sign in failed
        }
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
    }

    /**
     * On success it starts the verification screen with request code 1001, passing the typed
     * email, the phone digits from phoneNumber and the chosen verificationType. The progress
     * dialog is dismissed and busy cleared in every branch.
     */
    private void onSignUpResponse(JSONObject response) {
        Toast toast;
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                Intent intent = new Intent(SignUpActivity.this, SignUpVerificationActivity.class);
                intent.putExtra("signupverificationactivity.extra.email", emailInput.getText().toString());
                intent.putExtra("signupverificationactivity.extra.phone.number", phoneNumber.getCountryCode() + "" + phoneNumber.getNationalNumber());
                intent.putExtra("signupverificationactivity.extra.verification.type", verificationType);
                startActivityForResult(intent, 1001);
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

    private final Response.Listener<JSONObject> responseListener = this::onSignUpResponse;

    private void onSignUpError(VolleyError error) {
        progressDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        busy = false;
    }

    private final Response.ErrorListener errorListener = this::onSignUpError;

    /**
     * busy is not cleared because goBack finishes the activity.
     */
    private void onSignInClick(View v) {
        if (busy) return;
        busy = true;
        goBack();
    }

    private void onCreateAccountClick(View v) {
        if (busy) return;
        busy = true;
        validateAndSubmit();
    }

    private void onBackArrowClick(View v) {
        if (busy) return;
        busy = true;
        onBackPressed();
    }

    private void onFacebookClick(View v) {
        if (busy) return;
        busy = true;
        loginWithFacebook();
    }

    private void onGmailClick(View v) {
        if (busy) return;
        busy = true;
        startGoogleSignIn();
    }

    /**
     * Opens the country picker. busy is cleared when its result reaches onActivityResult.
     */
    private void onClickAreaClick(View v) {
        if (busy) return;
        busy = true;
        openCountryPicker();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(3, "");
    }

    /**
     * Cancelling the sheet without choosing clears busy so Create Account can be pressed again.
     */
    private void onSheetCancel(DialogInterface dialog) {
        busy = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared sign-in frame and inflates the sign-up form into its stub.
        setContentView(R.layout.activity_sign_in);

        inflateContent(R.layout.content_sign_up, R.id.contentLayout);
        phoneUtil = PhoneNumberUtil.createInstance(getApplicationContext());
        phoneNumber = new PhoneNumber();
        // Holds -1 as the national number until validation parses one.
        phoneNumber.setNationalNumber(-1L);

        ((TextView) findViewById(R.id.title)).setText(R.string.Sign_up);

        TextView existingAccount = findViewById(R.id.alternativeActionText);
        existingAccount.setText(R.string.Already_have_an_account);
        TextView signIn = findViewById(R.id.alternativeAction);
        signIn.setText(R.string.Sign_in);
        signIn.setOnClickListener(this::onSignInClick);

        MaterialButton actionMaterialButton = findViewById(R.id.actionButton);
        actionMaterialButton.setText(R.string.Create_Account);
        actionMaterialButton.setOnClickListener(this::onCreateAccountClick);

        findViewById(R.id.backArrow).setOnClickListener(this::onBackArrowClick);

        // The social login and alternative-action groups are shown for this screen.
        findViewById(R.id.socialGroup).setVisibility(View.VISIBLE); // show social networks
        findViewById(R.id.alternativeGroup).setVisibility(View.VISIBLE); // show alternative buttons

        emailInput = findViewById(R.id.emailField);
        passwordInput = findViewById(R.id.passwordField);
        countryCodeInput = findViewById(R.id.countyCodeField);
        phoneInput = findViewById(R.id.phoneField);
        nameInput = findViewById(R.id.nameField);

        emailLayout = findViewById(R.id.email);
        passwordLayout = findViewById(R.id.password);
        phoneLayout = findViewById(R.id.phone);

        // social logins
        findViewById(R.id.facebook).setOnClickListener(this::onFacebookClick);
        // Google sign-in needs googleSignInClient, which setupGoogleSignIn creates at the end of
        // onCreate.
        findViewById(R.id.gmail).setOnClickListener(this::onGmailClick);

        // click area
        findViewById(R.id.clickArea).setOnClickListener(this::onClickAreaClick);

        // fetch user from facebook
        fetchFacebookEmail();

        // gmail sign in
        setupGoogleSignIn();
    }
}
