/*
 * Exercises voting from a contestant's page. openElection, which ContestantsTableTest also uses,
 * reaches the election's four-row contestant list through IVR 100's page. A vote cast on the
 * second contestant's page must then show as the liked mark on that row only, after going back to
 * the list.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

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

import app.action.IvrPage;

/** A contestant's page, opened by tapping its row in the election's list, where the voter votes for it. */
@RunWith(RobolectricTestRunner.class)
public class ContestantDetailTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the election of the IVR page as the voter does and waits for its contestants. */
    static VotingActivity openElection() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        // The signed-in flag is stored with commit, which writes at once, before the betVoting
        // element is tapped.
        screen.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, "betVoting");
        // The voting activity is built from the intent the IVR screen started. visible() attaches
        // its views so that the list lays out rows to count.
        VotingActivity voting = Robolectric.buildActivity(VotingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        RecyclerView contestants = voting.findViewById(R.id.rv_fragment_contestants);
        MainLooper.idleUntil(() -> contestants.getChildCount() == 4);
        return voting;
    }

    @Test
    public void aVoteOnTheContestantsPageShowsInTheList() throws Exception {
        VotingActivity voting = openElection();
        FragmentManager fragments = voting.getSupportFragmentManager();
        ((RecyclerView) voting.findViewById(R.id.rv_fragment_contestants)).getChildAt(1).performClick();
        // Tapping row 1 puts the detail fragment into fl_activity_voting. Its vote button exists
        // only once that fragment's view does, hence the second wait.
        MainLooper.idleUntil(() -> fragments.findFragmentById(R.id.fl_activity_voting) instanceof ContestantDetailFragment);
        MainLooper.idleUntil(() -> voting.findViewById(R.id.fab_detail_fragment) != null);
        assertEquals("Harbour Park", voting.getSupportActionBar().getTitle().toString());

        // The button casts the vote. Going back must then bring ContestantsFragment2 into the
        // container.
        voting.findViewById(R.id.fab_detail_fragment).performClick();
        voting.onBackPressed();
        MainLooper.idleUntil(() -> fragments.findFragmentById(R.id.fl_activity_voting) instanceof ContestantsFragment2
                && voting.findViewById(R.id.rv_fragment_contestants) != null);
        // The list is looked up again after returning instead of reusing the earlier reference,
        // and its rows are awaited anew.
        RecyclerView list = voting.findViewById(R.id.rv_fragment_contestants);
        MainLooper.idleUntil(() -> list.getChildCount() == 4);
        // Only the voted row shows iv_fav_liked. Row 0 was not voted for and keeps it INVISIBLE.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_fav_liked).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_fav_liked).getVisibility());
    }
}
