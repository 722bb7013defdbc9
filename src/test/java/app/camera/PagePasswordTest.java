/*
 * Checks the password gate of a protected IVR: the same launch intent opens the page twice, once
 * with a wrong password and once with the right one. openWith builds the activity, waits for the
 * password dialog and submits it. The test then waits either for the activity to finish with the
 * wrong-password toast or for ScreenFragment to appear in the page's layout.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.evtevo.NewUi;
import app.main.Launcher;

@RunWith(RobolectricTestRunner.class)
public class PagePasswordTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Types the password into the dialog the IVR screen asks with and sends it. */
    private static NewBrowserActivity openWith(Intent open, String password) {
        NewBrowserActivity screen = Robolectric.buildActivity(NewBrowserActivity.class, open).setup().get();
        // NewUi.idleUntil throws on timeout, so a dialog that never shows fails here instead of at
        // the cast below.
        NewUi.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.passwordField)).setText(password);
        dialog.getDialog().findViewById(R.id.buttonSend).performClick();
        return screen;
    }

    /** IVR 102 is protected by a password: a wrong one closes its page, the right one shows it. */
    @Test
    public void onlyTheRightPasswordOpensTheIvr() {
        Intent tap = Launcher.tapDiscoverRow("Telecom One", false);
        NewBrowserActivity closed = openWith(tap, "0000");
        NewUi.idleUntil(closed::isFinishing);
        assertEquals(closed.getString(R.string.The_entered_password_is_wrong), ShadowToast.getTextOfLatestToast());

        // A second activity is built from the same intent; the first is left finishing and is not
        // reused.
        NewBrowserActivity open = openWith(tap, "1234");
        NewUi.idleUntil(() -> open.getSupportFragmentManager().findFragmentById(R.id.baseRelativeLayout) != null);
        assertTrue(open.getSupportFragmentManager().findFragmentById(R.id.baseRelativeLayout) instanceof ScreenFragment);
        assertFalse(open.isFinishing());
    }
}
