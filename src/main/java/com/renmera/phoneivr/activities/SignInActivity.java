/*
 * Sign-in screen offering email and password, Facebook and Google. All three paths end in signIn,
 * which posts the email, password, session ids and a login type to the server. A successful reply
 * stores the user id and the signed-in flag, then closes the screen with back type 1 under
 * "signinactivity.back.type"; back gives type 2. The isProcessing flag guards every button so only
 * one action runs at a time, and it is cleared when validation fails, a request answers or a child
 * screen returns. The sign-up and forgot-password screens report back with the same extra key.
 * Their types 1, 4 and 5 either finish this screen or trigger a Facebook or Google server sign-in
 * with the returned email.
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
import app.helpers.Prefs;
import app.helpers.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {
    /**
     * Created in signIn and dismissed by both response handlers.
     */
    private DialogFragment loadingDialog;
    /**
     * Set by each click handler before it acts; a second tap while it is true is ignored.
     */
    private boolean isProcessing = false;
    private EditText emailEditText;
    private EditText passwordEditText;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;

    /**
     * Built in setupFacebookLogin. It must receive onActivityResult so the Facebook SDK can
     * deliver the login outcome to the registered callback.
     */
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    /**
     * Kept as fields so every request in signIn uses the same listener pair.
     */
    private final Response.ErrorListener errorListener = (error)-> onSignInError(error);
    private final Response.Listener<JSONObject> successListener = (response) -> onSignInResponse(response);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first for every request code, since the Facebook login result also arrives
        // here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // 1003: Google sign-in, 1001: sign-up screen, 1002: new password screen
        if(requestCode == 1003){
            // A cancelled or failed picker produces a failed task, which handleGoogleSignInResult
            // reports with a toast.
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        if (resultCode == RESULT_OK && (requestCode == 1001 || requestCode == 1002)) {
            if (data != null) {
                // A missing extra defaults to 3, which matches no case below; the forgot-password
                // screen also returns 3 on back, so the form simply stays.
                int backType = data.getIntExtra("signinactivity.back.type", 3);
                switch (backType) {
                    case 1:
                        // 1 means the child screen completed sign-in, so this screen closes and
                        // reports success to its own caller.
                        finishWithResult(1);
                        break;
                    case 4:
                        // 4 and 5 carry an email from the child screen and sign in on the server
                        // as a Facebook (2) or Google (3) user, with an empty password.
                        signIn(2,
                                data.getStringExtra("signinactivity.email"), "");
                        break;
                    case 5:
                        signIn(3,
                                data.getStringExtra("signinactivity.email"), "");
                        break;
                }
            }
        }
        // Cleared on every return, including cancelled results and codes not matched above.
        isProcessing = false;
    }

    @Override
    public void onBackPressed() {
        finishWithResult(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // Fills the contentLayout stub with content_sign_in; the form views inside it exist only
        // after this call.
        inflateContentLayout(R.layout.content_sign_in, R.id.contentLayout);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.Sign_in);
        TextView alternateActionTextView = (TextView) findViewById(R.id.alternativeActionText);
        alternateActionTextView.setText(R.string.Dont_have_an_account);
        TextView alternateActionView = (TextView) findViewById(R.id.alternativeAction);
        alternateActionView.setText(R.string.Sign_up);
        alternateActionView.setOnClickListener((v) -> onSignUpClicked(v));

        MaterialButton actionButton = (MaterialButton) findViewById(R.id.actionButton);
        actionButton.setText(R.string.Sign_in);
        actionButton.setOnClickListener((v) -> onSignInClicked(v));

        (findViewById(R.id.backArrow)).setOnClickListener((v)-> onBackClicked(v));
        (findViewById(R.id.passwordForgot)).setOnClickListener((v)-> onForgotPasswordClicked(v));
        (findViewById(R.id.socialGroup)).setVisibility(View.VISIBLE);
        (findViewById(R.id.alternativeGroup)).setVisibility(View.VISIBLE);

        emailEditText = (EditText) findViewById(R.id.emailField);
        passwordEditText = (EditText) findViewById(R.id.passwordField);
        emailLayout = (TextInputLayout) findViewById(R.id.email);
        passwordLayout = (TextInputLayout) findViewById(R.id.password);
        (findViewById(R.id.facebook)).setOnClickListener((v)-> onFacebookClicked(v));
        (findViewById(R.id.gmail)).setOnClickListener((v)-> onGoogleClicked(v));

        // Both SDK clients are set up before openSignUpIfRequested, which may start another screen
        // right away.
        setupFacebookLogin();
        setupGoogleSignIn();
        openSignUpIfRequested();
    }

    public void inflateContentLayout(int contentLayout, int groupViewId) {
        // ViewStub.inflate replaces the stub with the given layout, so a second call would find no
        // stub at that id.
        ViewStub contentLayoutViewStub = (ViewStub) findViewById(groupViewId);
        contentLayoutViewStub.setLayoutResource(contentLayout);
        contentLayoutViewStub.inflate();
    }

    private void openSignUpIfRequested() {
        Intent currentIntent = getIntent();
        int openType = 2;
        if (currentIntent != null) {
            // Type 1 opens sign-up at once; a missing intent or extra gives 2, which leaves the
            // sign-in form showing.
            openType = currentIntent.getIntExtra("signinactivity.user.type", 2);
        }
        if (openType == 1) {
            openSignUp();
        }
    }

    private void onSignInSuccess(String userId) {
        // Stored both in the static session and in Prefs, so later requests in this process and
        // later launches see the same id.
        UserSession.userId = userId;
        Prefs.setUserId(MyApplication.getAppContext(), userId);
        Prefs.setSignedIn(MyApplication.getAppContext(), true);
        finishWithResult(1);
    }

    private void onSignInClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            validateAndSignIn();
        }
    }

    private void onFacebookClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            signInWithFacebook();
        }

    }

    private void onGoogleClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            signInWithGoogle();
        }
    }

    private void onSignUpClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            openSignUp();
        }
    }

    private void onForgotPasswordClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            openForgotPassword();
        }
    }

    private void onBackClicked(View v) {
        if (!isProcessing) {
            isProcessing = true;
            // Goes through onBackPressed so the arrow returns back type 2, the same as the system
            // back key.
            onBackPressed();
        }
    }

    private void openSignUp() {
        Intent signUpIntent = new Intent(this, SignUpActivity.class);
        // Its answer comes back through onActivityResult under 1001.
        startActivityForResult(signUpIntent, 1001);
    }

    private void openForgotPassword() {
        Intent signInForgotIntent = new Intent(this, SignInForgotActivity.class);
        startActivityForResult(signInForgotIntent, 1002);
    }

    private void finishWithResult(int backType) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("signinactivity.back.type", backType);
        setResult(RESULT_OK, resultIntent);
        // Calls the superclass directly, because this class's onBackPressed would call
        // finishWithResult again.
        super.onBackPressed();
    }

    private void validateAndSignIn() {
        // Both fields are checked every time, so each shows its own error at once; an empty email
        // with "abc" as the password counts 2 errors, and no request is sent.
        int errorCount = 0;
        if (emailEditText.getText().toString().isEmpty()) {
            errorCount++;
            emailLayout.setError(getString(R.string.The_field_is_empty));
        } else {
            // Clears any earlier error before the format check, so a corrected field loses its
            // message.
            emailLayout.setError("");
            if (!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()) {
                errorCount++;
                emailLayout.setError(getString(R.string.Please_enter_a_valid_email_address));
            }
        }
        if (passwordEditText.getText().toString().isEmpty()) {
            errorCount++;
            passwordLayout.setError(getString(R.string.The_field_is_empty));
        } else {
            passwordLayout.setError("");
            // Only the length is tested: "abc12" (5 characters) fails and "abcdef" passes.
            if (passwordEditText.getText().toString().length() < 6) {
                errorCount++;
                passwordLayout.setError(getString(R.string.The_password_should_have_at_least_6_digits));
            }
        }
        if (errorCount == 0) {
            signIn(1, emailEditText.getText().toString(), passwordEditText.getText().toString());
        } else {
            // Released here because no request will follow; after a request, the response handlers
            // clear it.
            isProcessing = false;
        }
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The Facebook token alone gives no address. This Graph request for the current
                // user, limited to the email field, fetches the address the server sign-in needs.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (jsonObject, response) -> {
                            // When the account shares no email, the default "" leads to the error
                            // toast instead of a server call.
                            String email = jsonObject.optString("email", "");
                            if (!email.equals("")) {
                                signIn(2, email, "");
                            } else {
                                Toast.makeText(SignInActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
                            }
                        }
                );
                Bundle parameters = new Bundle();
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(SignInActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setupGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void signInWithFacebook() {
        // The "email" permission is requested here so the Graph request in setupFacebookLogin can
        // return it.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private void signInWithGoogle() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 1003);
    }

    // userType: 1 email and password, 2 Facebook, 3 Google
    private void signIn(int userType, String email, String password) {
        // Shown before the request and dismissed in onSignInError or onSignInResponse.
        loadingDialog = AppHelper.showProgressDialog(this);
        // The email is stored before the server answers, whatever the outcome.
        Prefs.setUserEmail(MyApplication.getAppContext(), email);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("email", email);
            requestObject.put("user_id", UserSession.userId);
            requestObject.put("device_id", UserSession.deviceId);
            // Facebook and Google calls pass "" here, so the server tells them apart only by type.
            requestObject.put("password", password);
            requestObject.put("type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint is picked from signInUrls by Definitions.urlIndex; the reply goes to
        // successListener or errorListener.
        RequestManager.getInstance().postJsonBody(null, requestObject.toString(), successListener, errorListener, Definitions.signInUrls[Definitions.urlIndex]);
    }

    /**
     * This method handles the outcome of the Google sign-in task.
     * If the user selects an account then that email will be used for login.
     * If there are any errors from Google Sign In SDK then an error toast is shown.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the picker was cancelled or failed, which the
            // catch below handles.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String email = account.getEmail();
                if (email != null) {
                    signIn(3, email, "");
                    return;
                }
            }
            // Reached when the account or its email is null; the successful path returns before
            // this line.
            Toast.makeText(SignInActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        } catch (ApiException e) {
            Toast.makeText(SignInActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        }
    }

    private void onSignInError(VolleyError error) {
        // Network and HTTP failures end here; dismissing the dialog and clearing the flag let the
        // user try again.
        loadingDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        isProcessing = false;
    }

    private void onSignInResponse(JSONObject response) {
        if (response != null) {
            // Only success true together with a data object signs the user in;
            // {"success":true,"message":"x"} with no data just shows "x".
            if (response.optBoolean("success", false)) {
                String message = response.optString("message", "");
                JSONObject dataObject = response.optJSONObject("data");
                if (dataObject != null) {
                    // If data lacks user_id, the current session id is kept as the user id.
                    onSignInSuccess(dataObject.optString("user_id", UserSession.userId));
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            } else {
                // The server's message is preferred, with the generic error text as the fallback.
                Toast.makeText(this, response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later)), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
        }
        // Runs for every branch, even after onSignInSuccess has started closing the screen.
        loadingDialog.dismiss();
        isProcessing = false;
    }
}
