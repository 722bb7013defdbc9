package about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LanguagesAndServerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The row of the list whose view with the id shows the text. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + text);
    }

    private static RecyclerView providers(AppCompatActivity settings) {
        ScreenHost.find(settings, R.id.select_provider).performClick();
        ScreenHost.layOut(settings);
        return ScreenHost.find(settings, R.id.list);
    }

    private static void assertMainActivityStartedAgain(AppCompatActivity activity) {
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void aLanguageLoadedByClearingTheCacheBecomesTheAppLanguage() {
        AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
        ScreenHost.find(activity, R.id.clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        MainLooper.idleUntil(() -> !progress.isShowing());

        ScreenHost.find(activity, R.id.language_click_view).performClick();
        assertTrue(ScreenHost.current(activity) instanceof LanguagesFragment);
        RecyclerView list = ScreenHost.find(activity, R.id.list);
        assertEquals(3, list.getAdapter().getItemCount());
        ScreenHost.layOut(activity);
        row(list, R.id.language_name, LocaleUtils.getLanguageName("ru")).findViewById(R.id.language_click_view).performClick();
        assertEquals("ru", Prefs.getLanguage(activity));
        assertMainActivityStartedAgain(activity);
    }

    @Test
    public void choosingTheOtherServerSwitchesToIt() {
        UserSession.isShowSelectProvider = true;
        try {
            AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
            row(providers(activity), R.id.provider_name, "Development").findViewById(R.id.provider_click_view).performClick();
            assertMainActivityStartedAgain(activity);
            SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
            assertEquals(0, PreferenceHelper.getServerIndex(prefs));
        } finally {
            UserSession.isShowSelectProvider = false;
        }
    }

    @Test
    public void choosingTheServerInUseRestartsNothing() {
        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        int server = PreferenceHelper.getServerIndex(prefs);
        UserSession.isShowSelectProvider = true;
        try {
            AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
            String current = server == 0 ? "Development" : "Production";
            row(providers(activity), R.id.provider_name, current).findViewById(R.id.provider_click_view).performClick();
            MainLooper.idleUntil(() -> true);
            assertNull(shadowOf(activity).peekNextStartedActivity());
            assertEquals(server, PreferenceHelper.getServerIndex(prefs));
        } finally {
            UserSession.isShowSelectProvider = false;
        }
    }
}
