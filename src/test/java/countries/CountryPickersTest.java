package countries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.helpers.UserSession;
import app.main.IvrViewModel;
import app.model.Ivr;
import sign.SignUpFragment;

@RunWith(RobolectricTestRunner.class)
public class CountryPickersTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void thePhoneCodePickedForSignUpFillsItsCodeField() {
        AppCompatActivity activity = ScreenHost.show(new SignUpFragment());
        ScreenHost.find(activity, R.id.phone_code_click_view).performClick();
        ScreenHost.<SearchView>find(activity, R.id.search_view).setQuery("israel", false);
        RecyclerView list = ScreenHost.find(activity, R.id.country_list);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        ScreenHost.layOut(activity);
        list.getChildAt(0).performClick();

        assertEquals("+972", ScreenHost.<TextView>find(activity, R.id.phoneCodeField).getText().toString());
    }

    @Test
    public void withoutASimTheNetworkCountryCanBeChosenForTheDirectory() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(telephony).setNetworkCountryIso("us");
        shadowOf(telephony).setSimCountryIso("il");
        AppCompatActivity activity = ScreenHost.show(new CountryPickerFragment());
        RecyclerView list = ScreenHost.find(activity, R.id.country_list);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        ScreenHost.layOut(activity);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.country_name)).getText().toString().equals("United States")) {
                list.getChildAt(i).performClick();
            }
        }

        assertEquals("US", UserSession.networkCountryIso);
        IvrViewModel directory = new ViewModelProvider(activity).get(IvrViewModel.class);
        MainLooper.idleUntil(() -> ids(directory).contains("201"));
        assertTrue(ids(directory).contains("201"));
        assertFalse(ids(directory).contains("100"));
    }

    private static List<String> ids(IvrViewModel directory) {
        List<String> ids = new ArrayList<>();
        for (List<Ivr> ivrs : directory.getIvrList().getReplayCache()) {
            for (Ivr ivr : ivrs) {
                ids.add(ivr.getIvrId());
            }
        }
        return ids;
    }
}
