package sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.Mailbox;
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

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theMailedCodeSetsANewPasswordThatSignsIn() {
        try (Mailbox mailbox = new Mailbox()) {
            AppCompatActivity activity = ScreenHost.show(new SignInFragment());
            ScreenHost.clickLink(ScreenHost.find(activity, R.id.forgot_password));
            assertTrue(ScreenHost.current(activity) instanceof ForgotPasswordEmailFragment);
            ((TextView) ScreenHost.find(activity, R.id.emailField)).setText("dana@example.com");
            ScreenHost.find(activity, R.id.next_button).performClick();
            MainLooper.idleUntil(() -> ScreenHost.current(activity) instanceof ForgotPasswordEmailConfirmFragment);
            assertEquals("dana@example.com", ((TextView) ScreenHost.find(activity, R.id.email)).getText().toString());

            ScreenHost.find(activity, R.id.email_background).performClick();
            MainLooper.idleUntil(() -> ScreenHost.current(activity) instanceof ForgotPasswordVerificationFragment);
            SignUpTest.typeCode(ScreenHost.find(activity, R.id.otp_view), mailbox.code("dana@example.com"));
            ((TextView) ScreenHost.find(activity, R.id.passwordField1)).setText("newpass99");
            ((TextView) ScreenHost.find(activity, R.id.passwordField2)).setText("newpass99");
            ScreenHost.find(activity, R.id.next_button).performClick();

            SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
            MainLooper.idleUntil(() -> PreferenceHelper.INSTANCE.isSignedIn(prefs));
            assertEquals("dana@example.com", PreferenceHelper.getUserEmail(prefs));
        }
    }
}
