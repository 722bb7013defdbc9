package app.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.evtevo.NewUi;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class MoreProfileTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private String session;

    @After
    public void restoreSession() {
        if (session != null) UserSession.userId = session;
    }

    private MainActivity openProfile(String email, String name) throws Exception {
        String userId = NewUi.signIn(email, name, "+972503456789");
        session = UserSession.userId;
        // What the sign-in screens do besides storing the user.
        UserSession.userId = userId;
        MainActivity activity = NewUi.startHome("IL");
        // The home's first refresh fetches the country's IVRs as this user (and keeps the id the answer
        // names); the profile is opened once that is done.
        SharedPreferences prefs = PreferenceHelper.getPreferences(activity);
        NewUi.idleUntil(() -> !"0".equals(PreferenceHelper.INSTANCE.getListUpdateTime(prefs, "IL")));
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile) != null);
        activity.findViewById(R.id.profile).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile_page) != null
                && ((TextView) activity.findViewById(R.id.name)).length() > 0);
        return activity;
    }

    /** Taps the confirm button of the sheet that is showing, and waits for the home screen. */
    private static void confirmAndAwaitHome(MainActivity activity) {
        NewUi.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile_page) == null
                && activity.findViewById(R.id.edit_profile_page) == null && activity.findViewById(R.id.burger_menu) != null);
    }

    @Test
    public void loggingOutForgetsTheUserAndReturnsHome() throws Exception {
        MainActivity activity = openProfile("ofer.dan@example.com", "Ofer Dan");
        activity.findViewById(R.id.logout).performClick();
        confirmAndAwaitHome(activity);
        SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        assertFalse(PreferenceHelper.INSTANCE.isSignedIn(prefs));
        assertEquals("", PreferenceHelper.getUserName(prefs));
        assertEquals("", PreferenceHelper.getUserId(prefs));
    }

    @Test
    public void deletingTheAccountRemovesItAtTheServer() throws Exception {
        MainActivity activity = openProfile("yael.golan@example.com", "Yael Golan");
        String userId = PreferenceHelper.getUserId(PreferenceHelper.getPreferences(activity));
        activity.findViewById(R.id.profile_background).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.delete_account) != null);
        activity.findViewById(R.id.delete_account).performClick();
        confirmAndAwaitHome(activity);
        assertFalse(PreferenceHelper.INSTANCE.isSignedIn(PreferenceHelper.getPreferences(activity)));
        assertFalse(NewUi.post("editUser", "{\"user_id\":\"" + userId + "\",\"attributes\":{}}").get("success").getAsBoolean());
    }

    @Test
    public void myCouponsOpensTheUsersCouponsUnderTheirTitle() throws Exception {
        MainActivity activity = openProfile("ofer.cohen@example.com", "Ofer Cohen");
        activity.findViewById(R.id.my_coupons).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.coupon_list) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layout).getVisibility());
        assertEquals(activity.getString(R.string.My_Coupons), ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
