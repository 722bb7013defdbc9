package sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void signingInWithEmailAndPasswordStoresTheAccount() {
        AppCompatActivity activity = ScreenHost.show(new SignInFragment());
        ((TextView) ScreenHost.find(activity, R.id.emailField)).setText("sam@example.com");
        ((TextView) ScreenHost.find(activity, R.id.passwordField)).setText("pass1234");
        ScreenHost.find(activity, R.id.sign_in_button).performClick();

        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        MainLooper.idleUntil(() -> PreferenceHelper.INSTANCE.isSignedIn(prefs));
        assertTrue(PreferenceHelper.INSTANCE.isSignedIn(prefs));
        assertEquals("Sam Carter", PreferenceHelper.getUserName(prefs));
        assertEquals(UserSession.userId, PreferenceHelper.getUserId(prefs));
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAnythingIsSent() {
        AppCompatActivity activity = ScreenHost.show(new SignInFragment());
        ((TextView) ScreenHost.find(activity, R.id.emailField)).setText("sam@example.com");
        ((TextView) ScreenHost.find(activity, R.id.passwordField)).setText("pass");
        ScreenHost.find(activity, R.id.sign_in_button).performClick();

        TextInputLayout passwordLayout = ScreenHost.find(activity, R.id.passwordLayout);
        assertEquals(activity.getText(R.string.The_password_should_have_at_least_6_digits), passwordLayout.getError());
        assertNull((ScreenHost.<TextInputLayout>find(activity, R.id.emailLayout)).getError());
    }
}
