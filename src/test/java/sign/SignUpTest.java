package sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class SignUpTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Types the code into the OTP view's boxes, one digit each. */
    static void typeCode(View otpView, String code) {
        int digit = 0;
        for (int i = 0; i < ((ViewGroup) otpView).getChildCount(); i++) {
            View box = ((ViewGroup) otpView).getChildAt(i);
            if (box instanceof EditText) {
                ((EditText) box).setText(code.substring(digit, ++digit));
            }
        }
    }

    @Test
    public void signingUpSendsACodeAndTheCodeOpensTheAccount() {
        try (Mailbox mailbox = new Mailbox()) {
            AppCompatActivity activity = ScreenHost.show(new SignUpFragment());
            ((TextView) ScreenHost.find(activity, R.id.nameField)).setText("Noa Bar");
            ((TextView) ScreenHost.find(activity, R.id.emailField)).setText("lior@example.com");
            ((TextView) ScreenHost.find(activity, R.id.passwordField)).setText("noa12345");
            ScreenHost.find(activity, R.id.sign_up_button).performClick();
            MainLooper.idleUntil(() -> ScreenHost.current(activity) instanceof SignUpVerificationFragment);
            assertTrue(ScreenHost.current(activity) instanceof SignUpVerificationFragment);

            typeCode(ScreenHost.find(activity, R.id.otp_view), mailbox.code("lior@example.com"));
            View next = ScreenHost.find(activity, R.id.next_button);
            assertTrue(next.isEnabled());
            next.performClick();

            SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
            MainLooper.idleUntil(() -> PreferenceHelper.INSTANCE.isSignedIn(prefs));
            assertEquals("lior@example.com", PreferenceHelper.getUserEmail(prefs));
            assertEquals("Noa Bar", PreferenceHelper.getUserName(prefs));
        }
    }
}
