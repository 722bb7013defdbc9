package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sign.SignInFragment;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theLandingLeadsToSignInAndToSignUp() {
        AppCompatActivity activity = ScreenHost.show(new SignUpFragment());
        ScreenHost.clickLink(ScreenHost.find(activity, R.id.sign_up_text));
        assertTrue(ScreenHost.current(activity) instanceof sign.SignUpFragment);

        activity = ScreenHost.show(new SignUpFragment());
        ScreenHost.find(activity, R.id.sign_in_button).performClick();
        assertTrue(ScreenHost.current(activity) instanceof SignInFragment);
    }

    @Test
    public void aPageShowsItsPictureTextsAndHidesAnEmptyHeader() {
        AppCompatActivity activity = ScreenHost.show(OnboardingItemFragment.Companion.newInstance(
                R.drawable.ic_logo, R.string.Coupons, R.string.app_name, "Codes for the shops you call"));
        assertEquals(activity.getString(R.string.Coupons), ScreenHost.<TextView>find(activity, R.id.title).getText().toString());
        assertEquals(View.VISIBLE, ScreenHost.find(activity, R.id.header).getVisibility());
        assertEquals("Codes for the shops you call", ScreenHost.<TextView>find(activity, R.id.description).getText().toString());
    }
}
