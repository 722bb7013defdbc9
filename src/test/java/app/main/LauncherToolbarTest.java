/*
 * Robolectric tests that drive the launcher's toolbar menu into settings, orders and coupons,
 * against a local test backend started once for the class. Each test opens OldMainActivity through
 * Launcher.open and clicks a menu item. It then reads the started intent from the activity's
 * shadow and builds the next screen from that intent with Robolectric. Launcher.settle and
 * Launcher.idleUntil run the main looper until dialogs, fragments or backend answers have landed,
 * so assertions read settled views. Tests that change the signed-in flag or the language save the
 * old value first and put it back in a finally block, so the tests after them start from the same
 * state.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.BeforeNewLanguageActivity;
import com.renmera.phoneivr.activities.CouponsActivity;
import com.renmera.phoneivr.activities.SettingsActivity;
import com.renmera.phoneivr.browser.activities.ReservationMyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import app.data.AppData;
import app.evtevo.NewUi;
import app.model.Language;

import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class LauncherToolbarTest {

    /**
     * Runs once before every test of the class, so all tests talk to one backend and see any data
     * that earlier tests stored there.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Stops the System.exit with which the settings restart the app, so that the test goes on. */
    private static final class NoExit extends SecurityManager {
        /**
         * The empty override lets every other permission check pass, so installing this manager
         * blocks only the process exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The exit status is put into the message so the test can check that the restart quits
            // with status 0.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void aLanguagePickedInTheMenusSettingsIsSavedAndTheAppRestarts() {
        OldMainActivity activity = Launcher.open().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Robolectric only records the started intent, so the test checks request code 1003 and
        // builds SettingsActivity itself from that same intent.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1003, settings.requestCode);
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings.intent).setup().get();
        assertTrue(screen.findViewById(R.id.selectLanguage).isEnabled());
        screen.findViewById(R.id.selectLanguage).performClick();
        // Lets the language dialog come up, so ShadowDialog's latest dialog is the language list.
        Launcher.settle();
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Language> languages = AppData.getInstance().getItems();
        assertEquals(3, rows.getCount());
        String before = Prefs.getLanguage(screen);
        // Row positions index straight into AppData's list, so the checked row must be the
        // language saved in Prefs.
        assertEquals(before, languages.get(rows.getCheckedItemPosition()).getCode());
        // Picks a row that is never the checked one: a checked row 0 or 1 gives 2, and a checked
        // row 2 gives 1.
        int other = rows.getCheckedItemPosition() == 2 ? 1 : 2;
        // Installed just before the click, because saving a new language ends in System.exit,
        // which would otherwise stop the test run.
        System.setSecurityManager(new NoExit());
        try {
            rows.performItemClick(rows, other, other);
        } catch (SecurityException exit) {
            // Reached only when the click called System.exit, and then the status must be 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The manager is removed first, so a failing assertion below cannot leave exits
            // blocked. The old language is saved back so later tests see the language they started
            // with.
            System.setSecurityManager(null);
            assertEquals(languages.get(other).getCode(), Prefs.getLanguage(screen));
            LocaleUtils.saveLanguage(before);
        }
        // Besides exiting, the new language path starts BeforeNewLanguageActivity from the
        // settings screen.
        assertEquals(BeforeNewLanguageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        AlarmManager alarms = MyApplication.getAppContext().getSystemService(AlarmManager.class);
        boolean restarts = false;
        // The OR keeps the flag true once any scheduled alarm's pending intent targets
        // OldMainActivity, so alarm order and extra alarms do not matter.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            restarts |= OldMainActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        assertTrue(restarts);
    }

    @Test
    public void theSettingsLanguageDialogStaysOpenWhenTheScreenIsRecreated() {
        OldMainActivity activity = Launcher.open().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        settings.get().findViewById(R.id.selectLanguage).performClick();
        Launcher.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Recreating destroys the settings activity and builds a new one. The dialog must come
        // back from the new fragment manager under the same tag, still showing all 3 languages.
        settings.recreate();
        Launcher.settle();
        DialogFragment dialog = (DialogFragment) settings.get().getSupportFragmentManager()
                .findFragmentByTag("LanguageDialogAppFragment");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(3, ((AlertDialog) dialog.getDialog()).getListView().getCount());
    }

    @Test
    public void theSettingsRegistrationIsStoredAtTheBackend() throws Exception {
        // Saved so the finally block can put the flag back after NewUi.signIn changes the session.
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        String user = NewUi.signIn("noga.levy@example.com", "Noga Levy", "+972501234580");
        try {
            OldMainActivity activity = Launcher.open().get();
            // The config of the main load allows the registration.
            Launcher.idleUntil(() -> OldMainActivity.remoteFlagEnabled);
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.registration).getVisibility());
            screen.findViewById(R.id.registration).performClick();
            // The form is a fragment added through a pending transaction, so the test runs the
            // looper until the tag can be found.
            Launcher.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
            DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
            ViewGroup form = dialog.getDialog().findViewById(R.id.constraintLayout);
            String[] values = {"Noga Levy", "0501234580", "noga.levy@example.com"};
            // n moves only on EditText children, so other views in the layout are skipped and each
            // EditText takes the next value in order: name, phone, then email.
            for (int i = 0, n = 0; i < form.getChildCount(); i++) {
                if (form.getChildAt(i) instanceof EditText) ((EditText) form.getChildAt(i)).setText(values[n++]);
            }
            form.findViewById(R.id.buttonSend).performClick();
            // The success toast shows that the backend answered the send, so the read below sees
            // the stored values.
            Launcher.idleUntil(() -> screen.getString(R.string.Successfully_sent).equals(ShadowToast.getTextOfLatestToast()));

            // The main load of the next start reads the values back for the user.
            JsonArray fields = NewUi.post("GetRegistrationFieldsList", "{\"user_id\":\"" + user + "\"}").getAsJsonArray("fields");
            // The first field the backend returns must hold the name typed into the first
            // EditText.
            assertEquals("Noga Levy", fields.get(0).getAsJsonObject().get("field_value").getAsString());
        } finally {
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }

    @Test
    public void ordersAskAUserWhoIsOutToSignInAndOpenOnceHeIs() {
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        // Forced out, so the orders item has to go through sign-in first.
        Prefs.setSignedIn(MyApplication.getAppContext(), false);
        try {
            OldMainActivity activity = Launcher.open().get();
            shadowOf(activity).clickMenuItem(R.id.action_orders);
            ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            // With no user, the orders item starts sign-in for a result with request code 1011
            // instead of opening the orders.
            assertEquals(1011, signIn.requestCode);
            // Feeds back the result that sign-in would send, OK with back type 1, and the activity
            // answers by starting the orders screen for a result.
            shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_OK,
                    new Intent().putExtra("signinactivity.back.type", 1));
            ShadowActivity.IntentForResult orders = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(ReservationMyActivity.class.getName(), orders.intent.getComponent().getClassName());
        } finally {
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }

    /** Opens the coupons from the launcher's menu, as a signed-in user, once they have loaded. */
    private static CouponsActivity openCoupons() {
        OldMainActivity activity = Launcher.open().get();
        // Rebuilds the toolbar menu from the current signed-in state, so the coupons item's
        // visibility is checked after the caller set the flag.
        activity.invalidateOptionsMenu();
        Launcher.settle();
        Toolbar bar = activity.findViewById(R.id.activity_main_toolbar);
        assertTrue(bar.getMenu().findItem(R.id.action_coupons).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_coupons);
        Intent coupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        CouponsActivity screen = Robolectric.buildActivity(CouponsActivity.class, coupons).setup().get();
        // The bottom navigation appears only after the coupons have loaded, so waiting for it
        // keeps the lists from being read empty.
        Launcher.idleUntil(() -> screen.findViewById(R.id.navigation).getVisibility() == View.VISIBLE);
        Launcher.settle();
        return screen;
    }

    /** Shows the coupons' industry tab and returns its list of categories. */
    private static RecyclerView industryTab(CouponsActivity screen) {
        ((BottomNavigationView) screen.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_by_industry);
        // Lets the tab switch's fragment and list settle before the categories are read.
        Launcher.settle();
        return screen.findViewById(R.id.category_rec_view);
    }

    @Test
    public void theMenusCouponsListTheCountrysCouponsAndATapOpensOne() {
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        // The coupons item is shown only to a signed-in user, and openCoupons asserts that it is
        // visible.
        Prefs.setSignedIn(MyApplication.getAppContext(), true);
        try {
            CouponsActivity screen = openCoupons();
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            List<String> shown = Launcher.visibleTexts(list);
            // The message prints every text seen, so a failure shows what the list held.
            assertTrue(shown.toString(), shown.contains("Museum ticket") && shown.contains("Dessert for two"));
            for (int i = 0; i < list.getChildCount(); i++) {
                // Clicks each row that shows "20%". The coupon screen must then have started for
                // request 5001 with coupon id "1".
                if (Launcher.visibleTexts(list.getChildAt(i)).contains("20%")) list.getChildAt(i).performClick();
            }
            ShadowActivity.IntentForResult coupon = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(5001, coupon.requestCode);
            assertEquals("1", coupon.intent.getStringExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.id"));
        } finally {
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }

    @Test
    public void theCouponsIndustryTabSubscribesToACategoryAndBack() {
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        Prefs.setSignedIn(MyApplication.getAppContext(), true);
        try {
            CouponsActivity screen = openCoupons();
            RecyclerView categories = industryTab(screen);
            // At least one category row is needed, since the test clicks the first one.
            assertTrue(categories.getChildCount() > 0);
            TextView button = categories.getChildAt(0).findViewById(R.id.subscribe);
            assertEquals(screen.getString(R.string.Subscribe), button.getText().toString());
            button.performClick();
            // Each click waits for the backend answer to flip the label, first to Unsubscribe and
            // then back to Subscribe, so both directions reach the backend.
            Launcher.idleUntil(() -> button.getText().toString().equals(screen.getString(R.string.Unsubscribe)));
            assertEquals(screen.getString(R.string.Unsubscribe), button.getText().toString());
            button.performClick();
            Launcher.idleUntil(() -> button.getText().toString().equals(screen.getString(R.string.Subscribe)));
            assertEquals(screen.getString(R.string.Subscribe), button.getText().toString());
        } finally {
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }

    /** A subscription answered after its progress was cancelled and the tab left changes nothing. */
    @Test
    public void aSubscriptionAnsweredAfterTheTabIsLeftIsDropped() {
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        Prefs.setSignedIn(MyApplication.getAppContext(), true);
        try {
            CouponsActivity screen = openCoupons();
            RecyclerView categories = industryTab(screen);
            // Sets the user id the subscription request is sent for.
            UserSession.userId = "7301";
            categories.getChildAt(0).findViewById(R.id.subscribe).performClick();
            // Runs the pending transaction so the progress dialog can be found, then cancels it
            // with back while the request is still out.
            screen.getSupportFragmentManager().executePendingTransactions();
            ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment")).getDialog().onBackPressed();
            ((BottomNavigationView) screen.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_all);
            // Runs the tab switch at once, so the industry tab is gone before the answer arrives.
            screen.getSupportFragmentManager().executePendingTransactions();
            long end = System.currentTimeMillis() + 1000;
            // Idles for a second of wall-clock time, so the late subscription answer is delivered
            // while the All tab is shown.
            Launcher.idleUntil(() -> System.currentTimeMillis() > end);
            // The All tab must still list its coupons after that answer was handled.
            assertTrue(Launcher.visibleTexts(screen.findViewById(R.id.recyclerView)).contains("Museum ticket"));
        } finally {
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }
}
