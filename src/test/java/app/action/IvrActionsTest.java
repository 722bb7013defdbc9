/*
 * Runs under Robolectric against a local test backend, which is started once for the class, and
 * opens a fresh IVR screen before each test. Each test picks a page element by action name and
 * index and clicks it the way the screen does. It then checks the intent, dialog, toast or stored
 * statistic that results. Tests that click twice call BrowserAction.invalidate before the second
 * click. MainLooper.idleUntil waits for results that arrive after the click.
 */
package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.db.IVRContentProvider;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.VideoCameraActivity;
import com.renmera.phoneivr.browser.activities.VotingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.camera.ContactFormDialog;
import app.model.VideoCameraArgs;

/** The actions of IVR 100's page, built and clicked as the IVR screen builds them. */
@RunWith(RobolectricTestRunner.class)
public class IvrActionsTest {
    private NewBrowserActivity screen;

    /**
     * Static, so the backend starts once for the whole class rather than before each test.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * A new screen for each test keeps intents and fragments from one test out of the next.
     */
    @Before
    public void openScreen() {
        screen = IvrPage.open();
    }

    /**
     * Picks the n-th element with the given action name and clicks it as the screen would.
     */
    private void click(String actionName, int n) throws Exception {
        IvrPage.click(screen, IvrPage.element(actionName, n));
    }

    @Test
    public void callAndLinkOpenTheDialerAndTheBrowser() throws Exception {
        click("call", 0);
        // getNextStartedActivity removes the intent it returns, so each later check sees the next
        // activity started.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+97235550100", dial.getDataString());

        BrowserAction.invalidate();
        click("link", 0);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Only the end of the address is checked, so the host can be anything.
        assertTrue(browse.getDataString().endsWith("pages/about"));
    }

    @Test
    public void formActionsOpenTheFormOrTheMessage() throws Exception {
        click("contactForm", 0);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("contactForm") instanceof ContactFormDialog);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("contactForm")).dismissNow();

        // dismissNow above removed the first dialog at once, so this lookup under the same tag
        // finds the mail form's dialog and not the old one.
        click("mailForm", 0);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("contactForm") instanceof ContactFormDialog);

        BrowserAction.invalidate();
        click("contactSMS", 0);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals("smsto:+97235550100", sms.getDataString());
        assertEquals("Hello", sms.getStringExtra("sms_body"));
    }

    @Test
    public void votingWaitsForTheSignInThenOpensTheElection() throws Exception {
        click("betVoting", 0);
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        // The election does not open yet: a screen is first started for a result with request code
        // 1023.
        assertEquals(1023, signIn.requestCode);
        // The sign-in screen answers, and the parked action opens the election.
        shadowOf(screen).receiveResult(signIn.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("signinactivity.back.type", 1));
        Intent voting = shadowOf(screen).getNextStartedActivity();
        assertEquals(VotingActivity.class.getName(), voting.getComponent().getClassName());
        // The contestants travel as a JSON string extra, and an "id" key shows the list was
        // written into it.
        assertTrue(voting.getStringExtra("CONTESTANT_LIST").contains("\"id\""));
    }

    @Test
    public void camerasAndShopOpenTheirScreens() throws Exception {
        click("videoCam", 0);
        Intent cameras = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoCameraActivity.class.getName(), cameras.getComponent().getClassName());
        VideoCameraArgs args = cameras.getParcelableExtra("video_cam");
        // The camera list and the user name come from the test page's camera action.
        assertEquals(2, args.getCameras().size());
        assertEquals("viewer", args.getUsername());

        BrowserAction.invalidate();
        click("shop", 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so 1 shows the shop id was set.
        assertEquals(1, shop.getIntExtra("extra_shop_id", 0));
    }

    @Test
    public void anUnknownActionSaysItIsNotSupported() throws Exception {
        click("teleport", 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An unknown action name brings up an alert titled with the not-supported string and
        // starts no activity.
        assertEquals(screen.getString(R.string.Feature_not_supported), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void signedInScreensOpenWithTheirData() throws Exception {
        // commit writes synchronously, so the sign-in flag is in place before the first click
        // reads it.
        screen.getSharedPreferences(Definitions.ivrPrefsName, android.content.Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        String[][] opens = {{"reservation", "ReservationActivity"}, {"immigrationThailand", "ImmigrationActivity"},
                {"liveReport", "LiveReportActivity"}, {"customContactForm", "CustomContactFormActivity"}, {"navigation", "NavigationActivity"}};
        // Each pair is an action and the simple class name of the screen it must open. Matching
        // only the name's ending ignores the package, and the action name labels a failure.
        for (String[] open : opens) {
            BrowserAction.invalidate();
            click(open[0], 0);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertTrue(open[0], started.getComponent().getClassName().endsWith("." + open[1]));
        }
        BrowserAction.invalidate();
        click("coupon", 0);
        ShadowActivity.IntentForResult coupon = shadowOf(screen).getNextStartedActivityForResult();
        // The coupon screen is started for a result with request code 5001 and gets the coupon id
        // as a string extra.
        assertEquals(5001, coupon.requestCode);
        assertEquals("1", coupon.intent.getStringExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.id"));
    }

    @Test
    public void theParameterFormBuildsTheLink() throws Exception {
        click("urlWithParams", 0);
        // The parameter form is an AppCompat dialog, so it comes from ShadowDialog;
        // ShadowAlertDialog tracks the platform AlertDialog.
        androidx.appcompat.app.AlertDialog form = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        // The inputs are taken in view-tree order, and the test expects that order to be the order
        // of the link's parameters.
        collectInputs(form.getWindow().getDecorView(), inputs);
        inputs.get(0).setText("F12");
        inputs.get(1).setText("123");
        form.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The link opens only after the click is handled on the main looper, so the test waits
        // until an intent appears.
        MainLooper.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        // Each value is followed by "&", the last one included, so the expected address ends with
        // it. The data string is the failure message.
        assertTrue(browse.getDataString(), browse.getDataString().endsWith("pages/track?fine=F12&car=123&"));
    }

    /**
     * Depth-first, so EditTexts are collected in layout order.
     */
    private static void collectInputs(View view, List<EditText> into) {
        if (view instanceof EditText) into.add((EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectInputs(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }

    /** A tap is kept in the visit's statistics with the tapped element's id and type. */
    @Test
    public void aTapIsRecordedWithTheElementsIdAndType() throws Exception {
        // Registers the real content provider so the stored statistics can be queried.
        Robolectric.setupContentProvider(IVRContentProvider.class);
        JSONObject link = IvrPage.element("link", 0);
        IvrPage.click(screen, link);
        // The expected JSON fragment has view_id directly followed by view_type. Android's
        // JSONObject keeps insertion order, and addStatistic puts the keys in that order.
        String tapped = "\"view_id\":\"" + link.getString("id") + "\",\"view_type\":\"" + link.getString("type") + "\"";
        // The visit is stored some time after the click, so the test polls the provider until the
        // fragment appears.
        MainLooper.idleUntil(() -> storedStatistics().contains(tapped));
        assertTrue(storedStatistics(), storedStatistics().contains(tapped));
    }

    private static String storedStatistics() {
        StringBuilder json = new StringBuilder();
        // Joins every stored row's JSON, so a match in any stored visit counts.
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(IVRContentProvider.statisticsUri, null, null, null, null)) {
            while (rows.moveToNext()) json.append(rows.getString(rows.getColumnIndexOrThrow("statistic_json")));
        }
        return json.toString();
    }

    /** The IVR's button password guards an action: only the right one lets it run. */
    @Test
    public void aGuardedActionRunsAfterTheButtonPassword() throws Exception {
        JSONObject link = IvrPage.element("link", 0);
        // The element is changed in place before the click, so only this action asks for the
        // button password.
        link.getJSONObject("action").put("need_password", true);
        IvrPage.click(screen, link);
        DialogFragment password = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((EditText) password.getDialog().findViewById(R.id.passwordField)).setText("0000");
        password.getDialog().findViewById(R.id.buttonSend).performClick();
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password shows the wrong-password toast, and the next line checks that no
        // activity started.
        assertEquals(screen.getString(R.string.The_entered_password_is_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        // A second click on the same element opens the password dialog again under the same tag.
        IvrPage.click(screen, link);
        password = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((EditText) password.getDialog().findViewById(R.id.passwordField)).setText("1357");
        password.getDialog().findViewById(R.id.buttonSend).performClick();
        MainLooper.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // With the right password the link runs and opens a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aFreeVoteIsCounted() throws Exception {
        screen.getSharedPreferences(Definitions.ivrPrefsName, android.content.Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        // userId is a static field, so this value stays set for any later test in the same
        // process.
        app.helpers.UserSession.userId = "4711";
        click("voteForFree", 0);
        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the toast's opening words are checked.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your vote for"));
    }
}
