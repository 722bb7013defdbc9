package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainActivity;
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

@RunWith(RobolectricTestRunner.class)
public class PagePasswordTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Types the password into the dialog the IVR screen asks with and sends it. */
    private static NewBrowserActivity openWith(String password) {
        Intent open = new Intent().putExtra("com.horizondvp.visualivr.browser.data", "102")
                .putExtra("com.horizondvp.visualivr.browser.real.number", "fromApp");
        NewBrowserActivity screen = Robolectric.buildActivity(NewBrowserActivity.class, open).setup().get();
        NewUi.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.passwordField)).setText(password);
        dialog.getDialog().findViewById(R.id.buttonSend).performClick();
        return screen;
    }

    /** IVR 102 is protected by a password: a wrong one closes its page, the right one shows it. */
    @Test
    public void onlyTheRightPasswordOpensTheIvr() {
        // The browser opens IVRs of the directory the home screen loaded.
        MainActivity home = NewUi.startHome("IL");
        NewUi.idleUntil(() -> {
            RecyclerView row = home.findViewById(R.id.popular_ivr_list);
            return row != null && row.getChildCount() > 0;
        });
        NewBrowserActivity closed = openWith("0000");
        NewUi.idleUntil(closed::isFinishing);
        assertEquals(closed.getString(R.string.The_entered_password_is_wrong), ShadowToast.getTextOfLatestToast());

        NewBrowserActivity open = openWith("1234");
        NewUi.idleUntil(() -> open.getSupportFragmentManager().findFragmentById(R.id.baseRelativeLayout) != null);
        assertTrue(open.getSupportFragmentManager().findFragmentById(R.id.baseRelativeLayout) instanceof ScreenFragment);
        assertFalse(open.isFinishing());
    }
}
