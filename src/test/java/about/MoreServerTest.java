package about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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
public class MoreServerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void choosingTheServerInUseRestartsNothing() {
        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        int server = PreferenceHelper.getServerIndex(prefs);
        UserSession.isShowSelectProvider = true;
        try {
            AppCompatActivity activity = ScreenHost.show(new SettingsFragment());
            ScreenHost.find(activity, R.id.select_provider).performClick();
            ScreenHost.layOut(activity);
            RecyclerView list = ScreenHost.find(activity, R.id.list);
            String current = server == 0 ? "Development" : "Production";
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.provider_name)).getText().toString().equals(current)) {
                    row.findViewById(R.id.provider_click_view).performClick();
                }
            }
            MainLooper.idleUntil(() -> true);
            assertNull(shadowOf(activity).peekNextStartedActivity());
            assertEquals(server, PreferenceHelper.getServerIndex(prefs));
        } finally {
            UserSession.isShowSelectProvider = false;
        }
    }
}
