/*
 * Tests the account screens that the launcher's menu leads to: sign-up with a mailed code,
 * password reset, sign-out and sign-in again, and the Facebook and Google buttons. Robolectric
 * only records a started activity. Each step therefore takes the recorded IntentForResult, builds
 * that screen with open, fills its fields, and waits until it finishes. The result then goes back
 * by hand with back or backToLauncher, in the reverse of the order the screens were opened. While
 * another screen is on top, the launcher stays paused and stopped, and it is restarted when that
 * screen is done. A Mailbox is held open around each tap that mails a code, and the code is read
 * from it.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Mailbox;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.CodeCountryActivity;
import com.renmera.phoneivr.activities.SignAccountActivity;
import com.renmera.phoneivr.activities.SignInActivity;
import com.renmera.phoneivr.activities.SignInForgotActivity;
import com.renmera.phoneivr.activities.SignNewPasswordActivity;
import com.renmera.phoneivr.activities.SignUpActivity;
import com.renmera.phoneivr.activities.SignUpVerificationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherSignInTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so the backend the screens call is up first.
        TestBackend.start();
    }

    private static Menu menu(OldMainActivity main) {
        // The menu items belong to the toolbar's menu, so their visibility is read there.
        return ((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getMenu();
    }

    /** Taps a menu item of the launcher, which goes to the background under the screen it opens. */
    private static ShadowActivity.IntentForResult tapMenu(ActivityController<OldMainActivity> main, int item) {
        // Clicking the item records the started screen. The launcher is then paused and stopped,
        // as it would be once covered.
        shadowOf(main.get()).clickMenuItem(item);
        main.pause().stop();
        // Takes the request off the queue, so each recorded start is handed out once.
        return shadowOf(main.get()).getNextStartedActivityForResult();
    }

    /** Builds the screen that the caller started. */
    private static <T extends Activity> T open(Class<T> cls, ShadowActivity.IntentForResult started) {
        // Fails at once when the tap started some other screen than the one expected.
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void back(Activity caller, ShadowActivity.IntentForResult started, Activity done) {
        // Only a finished screen has set its final result, so handing it back earlier would pass
        // an incomplete one.
        assertTrue(done.isFinishing());
        // Passes on the result code and data exactly as the finished screen set them.
        shadowOf(caller).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The launcher comes back to the front with the result of the screen it started. */
    private static void backToLauncher(ActivityController<OldMainActivity> main, ShadowActivity.IntentForResult started,
                                       Activity done) {
        // The launcher is restarted, gets the result, and is then resumed, the same order in which
        // a result arrives before onResume.
        main.restart();
        // With null no result is delivered. logOut uses this after the account screen closes.
        if (started != null) {
            back(main.get(), started, done);
        }
        main.resume();
        Launcher.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The code must have at least four characters. Its first four go one to a field, so "1234"
     * fills the four fields with "1", "2", "3" and "4".
     */
    private static void typeCode(Activity screen, String code) {
        int[] fields = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], code.substring(i, i + 1));
        }
    }

    /** Menu → Sign in with the account, back on the launcher. */
    private static void signIn(ActivityController<OldMainActivity> main, String email, String password) {
        // Signing in from the menu needs a signed-out launcher, whose menu shows the sign-in item.
        ShadowActivity.IntentForResult started = tapMenu(main, R.id.action_sign_in);
        SignInActivity signIn = open(SignInActivity.class, started);
        type(signIn, R.id.emailField, email);
        type(signIn, R.id.passwordField, password);
        signIn.findViewById(R.id.actionButton).performClick();
        // Waits for the server's answer to finish the screen. If it never comes, back fails on
        // isFinishing.
        Launcher.idleUntil(signIn::isFinishing);
        backToLauncher(main, started, signIn);
    }

    /** Menu → My Account shows the e-mail; Logout signs out. */
    private static void logOut(ActivityController<OldMainActivity> main, String email) {
        // Signed in, the menu shows the account item and hides the sign-in item.
        assertTrue(menu(main.get()).findItem(R.id.action_account).isVisible());
        assertFalse(menu(main.get()).findItem(R.id.action_sign_in).isVisible());
        SignAccountActivity account = open(SignAccountActivity.class, tapMenu(main, R.id.action_account));
        assertEquals(email, ((TextView) account.findViewById(R.id.email)).getText().toString());
        account.findViewById(R.id.signOut).performClick();
        // Signing out finishes the screen right away, with no wait on the network.
        assertTrue(account.isFinishing());
        backToLauncher(main, null, account);
        // The stored flag is cleared, and the menu offers sign-in again.
        assertFalse(Prefs.isSignedIn(main.get()));
        assertTrue(menu(main.get()).findItem(R.id.action_sign_in).isVisible());
    }

    @Test
    public void aNewUserSignsUpWithTheMailedCodeThenSignsOutAndInAgain() {
        // The nanoTime suffix gives each run an address that has not been used before.
        String email = "new" + System.nanoTime() + "@example.com";
        ActivityController<OldMainActivity> main = Launcher.open();
        ShadowActivity.IntentForResult started = tapMenu(main, R.id.action_sign_in);
        SignInActivity signIn = open(SignInActivity.class, started);
        // Submitting an empty form must mark both fields and stay on the screen.
        signIn.findViewById(R.id.actionButton).performClick();
        String empty = signIn.getString(R.string.The_field_is_empty);
        // getError is a CharSequence, so String.valueOf compares it as text; a missing error would
        // read "null".
        assertEquals(empty, String.valueOf(((TextInputLayout) signIn.findViewById(R.id.email)).getError()));
        assertEquals(empty, String.valueOf(((TextInputLayout) signIn.findViewById(R.id.password)).getError()));

        // The alternative action leads to sign-up, which open below asserts.
        signIn.findViewById(R.id.alternativeAction).performClick();
        ShadowActivity.IntentForResult toSignUp = shadowOf(signIn).getNextStartedActivityForResult();
        SignUpActivity signUp = open(SignUpActivity.class, toSignUp);
        // The click area opens the list of country codes for a result.
        signUp.findViewById(R.id.clickArea).performClick();
        ShadowActivity.IntentForResult toCodes = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals(CodeCountryActivity.class.getName(), toCodes.intent.getComponent().getClassName());
        // visible() attaches the screen to a window, so the list lays out its rows.
        CodeCountryActivity codes = Robolectric.buildActivity(CodeCountryActivity.class, toCodes.intent).setup().visible().get();
        RecyclerView regions = codes.findViewById(R.id.list);
        Launcher.idleUntil(() -> regions.getChildCount() > 0);
        // The first row's text ends in its dial code in brackets, which the check below relies on.
        String region = ((TextView) regions.getChildAt(0).findViewById(R.id.countryAndCode)).getText().toString();
        regions.getChildAt(0).performClick();
        // Handing back the picked row's result fills the sign-up screen's country code field.
        back(signUp, toCodes, codes);
        String dialCode = ((TextView) signUp.findViewById(R.id.countyCodeField)).getText().toString();
        // The dial code must be "+" and digits, and the row must end with it in brackets: for
        // "+12", the row must end with " (+12)".
        assertTrue(region + " " + dialCode, dialCode.matches("\\+\\d+") && region.endsWith(" (" + dialCode + ")"));

        type(signUp, R.id.nameField, "Noa Bar");
        type(signUp, R.id.emailField, email);
        type(signUp, R.id.passwordField, "noa-secret");
        String code;
        // The mailbox is opened before the tap, so the mail that the tap triggers is caught. It is
        // closed once the code is read.
        try (Mailbox mail = new Mailbox()) {
            signUp.findViewById(R.id.actionButton).performClick();
            // Waits until the verification screen is requested, which happens once the server has
            // answered.
            Launcher.idleUntil(() -> shadowOf(signUp).peekNextStartedActivityForResult() != null);
            code = mail.code(email);
        }
        assertNotNull(code);
        ShadowActivity.IntentForResult toVerify = shadowOf(signUp).getNextStartedActivityForResult();
        SignUpVerificationActivity verify = open(SignUpVerificationActivity.class, toVerify);
        // The verify button stays disabled until a code is typed.
        assertFalse(verify.findViewById(R.id.actionButton).isEnabled());
        typeCode(verify, code);
        verify.findViewById(R.id.actionButton).performClick();
        Launcher.idleUntil(verify::isFinishing);
        // Results go back innermost first: verification to sign-up, sign-up to sign-in, sign-in to
        // the launcher.
        back(signUp, toVerify, verify);
        back(signIn, toSignUp, signUp);
        backToLauncher(main, started, signIn);
        assertTrue(Prefs.isSignedIn(main.get()));

        // Signing out and in again with the same password shows the new account works.
        logOut(main, email);
        signIn(main, email, "noa-secret");
        assertTrue(Prefs.isSignedIn(main.get()));
        assertTrue(menu(main.get()).findItem(R.id.action_account).isVisible());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCodeAndTheNewOneSignsIn() {
        ActivityController<OldMainActivity> main = Launcher.open();
        ShadowActivity.IntentForResult started = tapMenu(main, R.id.action_sign_in);
        SignInActivity signIn = open(SignInActivity.class, started);
        type(signIn, R.id.emailField, "dana@example.com");
        type(signIn, R.id.passwordField, "not-the-password");
        // A wrong password must not finish the screen.
        signIn.findViewById(R.id.actionButton).performClick();
        // The server's refusal is shown as a toast, so the test waits for one to appear.
        Launcher.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());

        signIn.findViewById(R.id.passwordForgot).performClick();
        ShadowActivity.IntentForResult toForgot = shadowOf(signIn).getNextStartedActivityForResult();
        SignInForgotActivity forgot = open(SignInForgotActivity.class, toForgot);
        type(forgot, R.id.emailField, "dana@example.com");
        String code;
        // Opened before the tap, as in sign-up, so the reset mail is caught.
        try (Mailbox mail = new Mailbox()) {
            forgot.findViewById(R.id.actionButton).performClick();
            // The new-password screen is requested once the server has accepted the address.
            Launcher.idleUntil(() -> shadowOf(forgot).peekNextStartedActivityForResult() != null);
            code = mail.code("dana@example.com");
        }
        assertNotNull(code);
        ShadowActivity.IntentForResult toNew = shadowOf(forgot).getNextStartedActivityForResult();
        SignNewPasswordActivity newPassword = open(SignNewPasswordActivity.class, toNew);
        typeCode(newPassword, code);
        type(newPassword, R.id.newPasswordField, "dana-new-1");
        // Two different passwords are caught on the screen itself: the error is checked right
        // after the click, with no wait.
        type(newPassword, R.id.repeatPasswordField, "dana-new-2");
        newPassword.findViewById(R.id.actionButton).performClick();
        assertEquals(newPassword.getString(R.string.The_passwords_do_not_match),
                String.valueOf(((TextInputLayout) newPassword.findViewById(R.id.repeatPassword)).getError()));
        // With matching passwords the same click now goes to the server, and the screen finishes.
        type(newPassword, R.id.repeatPasswordField, "dana-new-1");
        newPassword.findViewById(R.id.actionButton).performClick();
        Launcher.idleUntil(newPassword::isFinishing);
        // Results go back from the new-password screen to the forgot screen, then to sign-in, then
        // to the launcher.
        back(forgot, toNew, newPassword);
        back(signIn, toForgot, forgot);
        backToLauncher(main, started, signIn);

        logOut(main, "dana@example.com");
        // Only the new password is tried, so success shows the reset took effect.
        signIn(main, "dana@example.com", "dana-new-1");
        assertTrue(Prefs.isSignedIn(main.get()));
    }

    @Test
    public void theFacebookAndGoogleButtonsStartTheirSdksSignIn() {
        ActivityController<OldMainActivity> main = Launcher.open();
        SignInActivity signIn = open(SignInActivity.class, tapMenu(main, R.id.action_sign_in));
        // The Facebook button starts the SDK's own activity for a result.
        signIn.findViewById(R.id.facebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // Facebook's servers are out of reach: the user comes back without signing in.
        shadowOf(signIn).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);

        // The Google button starts the Play services sign-in screen with request code 1003.
        signIn.findViewById(R.id.gmail).performClick();
        ShadowActivity.IntentForResult google = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(1003, google.requestCode);
        assertEquals(SignInHubActivity.class.getName(), google.intent.getComponent().getClassName());
        // A cancelled Google sign-in shows the general error toast, leaves the screen open, and
        // keeps the user signed out.
        shadowOf(signIn).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
        assertEquals(signIn.getString(R.string.Oops_Something_went_wrong_Try_later), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertFalse(Prefs.isSignedIn(signIn));
    }
}
