package about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.Prefs;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void thePhoneHandlerRowAsksAboutTheDefaultPhoneAppAgain() {
        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        PreferenceHelper.setDefaultHandlerAsked(prefs, true);
        AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
        ScreenHost.find(activity, R.id.phone_handler).performClick();
        assertFalse(PreferenceHelper.INSTANCE.isDefaultHandlerAsked(prefs));
    }

    @Test
    public void turningTheCallAssistantOnAsksToDrawOverOtherApps() {
        AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
        ScreenHost.find(activity, R.id.call_assistant).performClick();
        assertTrue(ScreenHost.current(activity) instanceof CallAssistantFragment);

        ScreenHost.find(activity, R.id.switch_all).performClick();
        ScreenHost.find(activity, R.id.size_large).performClick();
        assertTrue(Prefs.isCallAssistantOnOff(activity));
        assertEquals(56, Prefs.getCallAssistantSize(activity));
        assertEquals(View.GONE, ScreenHost.find(activity, R.id.cover_view).getVisibility());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aboutShowsTheSimCarrierAndTheVietnamHotline() {
        UserSession.carrierName = "Viettel";
        UserSession.country = "VN";
        UserSession.countryCode = "VN";
        try {
            AppCompatActivity activity = ScreenHost.show(new AboutFragment());
            assertEquals(activity.getString(R.string.Cellular_Provider) + ": Viettel",
                    ((TextView) ScreenHost.find(activity, R.id.simOperatorText)).getText().toString());
            TextView hotline = ScreenHost.find(activity, R.id.vietnamHotline);
            assertEquals(View.VISIBLE, hotline.getVisibility());
            assertEquals(activity.getString(R.string.Hotline) + ": *1234", hotline.getText().toString());
        } finally {
            UserSession.carrierName = "";
            UserSession.country = "";
            UserSession.countryCode = "";
        }
    }
}
