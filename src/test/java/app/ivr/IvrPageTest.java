/*
 * Tests the IVR page shown by NewBrowserActivity against the replacement backend: its texts, its
 * call intents for the different page types, a change of language, and that a call is made only
 * once. Pages are opened through Launcher. Progress is awaited with NewUi.idleUntil, either on the
 * collected view texts or on the queued intents. Calls are checked by reading the ACTION_CALL
 * intents that Robolectric records instead of starting them. enterPassword answers the password
 * dialog of the protected page.
 */
package app.ivr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.evtevo.NewUi;
import app.main.Launcher;
import app.ivr.view.HeaderLayout;
import app.ivr.view.IvrTextView;

@RunWith(RobolectricTestRunner.class)
public class IvrPageTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void anIvrsPageShowsItsTextRunningLineAndButtons() {
        NewBrowserActivity activity = Launcher.openIvr("City Services");
        View root = activity.getWindow().getDecorView();
        // The wait is on one label; the others are read only once it is shown.
        NewUi.idleUntil(() -> texts(root).contains("Web site"));
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("How can we help?"));
        assertTrue(texts.contains("Call us"));
        assertTrue(texts.contains("Water maintenance on Sunday 08:00-12:00"));
        assertNotNull(find(root, IvrTextView.class));

        // City Services counts down before its call (type 4); the countdown's Call button calls it.
        activity.findViewById(R.id.callButton).performClick();
        // getNextStartedActivity removes the intent from the queue, so later reads see only what
        // follows.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The scheme-specific part is the dialled string without the tel scheme.
        assertEquals("*2100", call.getData().getSchemeSpecificPart());

        // Another language picked from the page's menu shows the page in that language.
        activity.findViewById(R.id.menuImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.language_click_view).performClick();
        // Item 1 is the second entry of the language list; the wait below checks that the page
        // switched to that language's texts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NewUi.idleUntil(() -> texts(root).contains("איך נוכל לעזור?"));
        assertTrue(texts(root).contains("התקשרו"));
    }

    @Test
    public void aDefaultTypeIvrsPageCallsItsShadowNumberWhole() {
        NewBrowserActivity page = Launcher.openIvr("Police");
        // No click is made: a default-type page starts its call by itself, so the test waits for
        // the first queued intent.
        NewUi.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The whole number, including its trailing #, must reach the call unchanged.
        assertEquals("*2105#", dial.getData().getSchemeSpecificPart());

        // The page's number button (a call of type 1) calls the number through a "tel:" URI.
        find(page.getWindow().getDecorView(), HeaderLayout.class).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Here the full data string is compared, so the tel scheme itself is part of the check.
        assertEquals("tel:100", call.getDataString());
    }

    @Test
    public void aDefaultTypePageLeftOpenDoesNotCallAgainWhenAnotherIvrPageOpens() {
        ActivityController<NewBrowserActivity> water = Robolectric.buildActivity(NewBrowserActivity.class,
                Launcher.tapDiscoverRow("Water Company", false)).setup();
        NewUi.idleUntil(() -> shadowOf(water.get()).peekNextStartedActivity() != null);
        assertEquals("*2101", shadowOf(water.get()).getNextStartedActivity().getData().getSchemeSpecificPart());
        // The water page is paused and stopped but not destroyed, as when the user moves on to
        // another page.
        water.pause().stop();

        NewBrowserActivity services = Launcher.openIvr("City Services");
        NewUi.idleUntil(() -> texts(services.getWindow().getDecorView()).contains("Web site"));
        Launcher.settle();
        // Drains every recorded start; none may be a call, and the data string is the failure
        // message naming the number.
        for (Intent next; (next = shadowOf(services).getNextStartedActivity()) != null; ) {
            assertNotEquals(next.getDataString(), Intent.ACTION_CALL, next.getAction());
        }
    }

    @Test
    public void aCountdownPageShownInAnotherLanguageCallsOnce() {
        // Telecom One (type 3) calls when its countdown ends; its Call button calls at once and ends the countdown.
        NewBrowserActivity page = Launcher.openIvr("Telecom One");
        // null as the old dialog accepts the first password dialog that appears.
        enterPassword(page, null);
        NewUi.idleUntil(() -> page.findViewById(R.id.stayButton).isShown());

        page.findViewById(R.id.menuImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.language_click_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The dialog from before the language change is passed in, so the wait holds out for the
        // new one the reload asks with.
        enterPassword(page, page.getSupportFragmentManager().findFragmentByTag("DialogFragment"));
        NewUi.idleUntil(() -> page.findViewById(R.id.stayButton).isShown());
        // In the other language, the user calls from the new countdown; no other call follows.
        page.findViewById(R.id.callButton).performClick();

        // Thirty seconds of clock lets any countdown still pending run out, so a timer call would
        // be queued before the count.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        int calls = 0;
        // Every intent of the test is counted, including any the first countdown might have
        // started, so exactly one call covers the whole test.
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(next.getAction())) calls++;
        }
        assertEquals(1, calls);
    }

    /** Types Telecom One's password into the dialog the page asks with (a new one, not the old) and sends it. */
    private static void enterPassword(NewBrowserActivity page, Object old) {
        NewUi.idleUntil(() -> {
            Object dialog = page.getSupportFragmentManager().findFragmentByTag("DialogFragment");
            // Compared by identity: a lingering fragment under the same tag does not count as the
            // new dialog.
            return dialog != null && dialog != old;
        });
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.passwordField)).setText("1234");
        dialog.getDialog().findViewById(R.id.buttonSend).performClick();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible, so hidden labels
        // are left out; EditTexts and Buttons are TextViews and are collected too.
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited in order, so the list follows a depth-first walk of the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, Class<?> type) {
        // The root itself can match, and the first match in a depth-first walk is returned.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
