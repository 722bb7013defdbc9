package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.VotingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.action.IvrPage;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The voting screen that the election button of the IVR page opens for a signed-in user, not started yet. */
    private static ActivityController<VotingActivity> votingScreen() throws Exception {
        UserSession.userId = "5150";
        NewBrowserActivity screen = IvrPage.open();
        screen.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, "betVoting");
        Intent open = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(VotingActivity.class, open);
    }

    /** Three votes on the contestants, then a tap on the top list opens the tables. */
    private static void toTheTables(VotingActivity voting) {
        RecyclerView contestants = voting.findViewById(R.id.rv_fragment_contestants);
        MainLooper.idleUntil(() -> contestants.getChildCount() == 4);
        for (int i = 0; i < 3; i++) {
            contestants.getChildAt(i).findViewById(R.id.iv_fav).performClick();
            // The list is drawn again before the next tap, as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        voting.findViewById(R.id.cl_top_list).performClick();
        MainLooper.idleUntil(() -> voting.getSupportFragmentManager().findFragmentById(R.id.fl_activity_voting) instanceof VariantsFragment);
    }

    /** The election of the IVR page: three votes fill a table, which is then sent with the voter's details. */
    @Test
    public void aFullTableIsSent() throws Exception {
        VotingActivity voting = votingScreen().setup().visible().get();
        sendTheTables(voting);

        MainLooper.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your vote has been submitted successfully"));
    }

    /** Fills the tables, then sends them with the voter's details from the send dialog, which it returns. */
    private static DialogFragment sendTheTables(VotingActivity voting) {
        FragmentManager fragments = voting.getSupportFragmentManager();
        toTheTables(voting);

        shadowOf(voting).clickMenuItem(R.id.send_variant);
        MainLooper.idleUntil(() -> fragments.findFragmentByTag("SendDialogFragment") != null);
        DialogFragment send = (DialogFragment) fragments.findFragmentByTag("SendDialogFragment");
        ((EditText) send.requireView().findViewById(R.id.dialog_send_name)).setText("Dana");
        ((EditText) send.requireView().findViewById(R.id.dialog_send_phone)).setText("0501234567");
        ((CheckBox) send.requireView().findViewById(R.id.dialog_send_checkbox)).setChecked(true);
        send.requireView().findViewById(R.id.dialog_send_button).performClick();
        return send;
    }

    /** The send dialog closed before its answer comes leaves the screen as it is. */
    @Test
    public void anAnswerAfterTheSendDialogIsClosedIsDropped() throws Exception {
        VotingActivity voting = votingScreen().setup().visible().get();
        UserSession.userId = "5151";
        sendTheTables(voting).requireDialog().cancel();
        long end = System.currentTimeMillis() + 1000;
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(voting.getSupportFragmentManager().findFragmentById(R.id.fl_activity_voting) instanceof VariantsFragment);
    }

    /** Turned on the tables screen, the voting screen starts again on its contestants. */
    @Test
    public void aRecreatedVotingScreenShowsItsContestants() throws Exception {
        ActivityController<VotingActivity> controller = votingScreen().setup().visible();
        toTheTables(controller.get());
        controller.recreate();
        RecyclerView contestants = controller.get().findViewById(R.id.rv_fragment_contestants);
        MainLooper.idleUntil(() -> contestants.getChildCount() == 4);
        assertEquals(4, contestants.getChildCount());
    }
}
