package about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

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
}
