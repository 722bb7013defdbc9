/*
 * Covers the tables screen of IVR 100's election, reached by voting for three of the four
 * contestants and opening the top list. One case deletes the first grid item and fills the slot
 * again from the contestants left. It then checks that the filled slot opens the chosen
 * contestant. The other adds a second table and deletes it while it is being edited. It then
 * checks that the first table can still enter edit mode.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.activities.VotingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** On the tables screen a contestant taken off a table is replaced by one chosen from the contestants left. */
@RunWith(RobolectricTestRunner.class)
public class ContestantsTableTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the election, votes for its first three contestants and opens the tables screen. */
    private static VotingActivity openTables() throws Exception {
        VotingActivity voting = ContestantDetailTest.openElection();
        RecyclerView contestants = voting.findViewById(R.id.rv_fragment_contestants);
        for (int i = 0; i < 3; i++) {
            // Each vote taps the row's iv_fav. The main looper clock is then advanced 100 ms so
            // that work posted with a delay runs before the next tap.
            contestants.getChildAt(i).findViewById(R.id.iv_fav).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        voting.findViewById(R.id.cl_top_list).performClick();
        // cl_top_list opens the tables screen, whose grid appears only after the looper has run.
        MainLooper.idleUntil(() -> voting.findViewById(R.id.item_variant_grid) != null);
        return voting;
    }

    @Test
    public void aRemovedContestantIsReplacedByAChosenOne() throws Exception {
        VotingActivity voting = openTables();
        FragmentManager fragments = voting.getSupportFragmentManager();
        voting.findViewById(R.id.edit).performClick();
        // findViewById returns the first delete_grid_item, so the wait ends once edit mode shows
        // it on a grid item.
        MainLooper.idleUntil(() -> voting.findViewById(R.id.delete_grid_item).getVisibility() == View.VISIBLE);
        RecyclerView grid = voting.findViewById(R.id.item_variant_grid);
        grid.getChildAt(0).findViewById(R.id.delete_grid_item).performClick();
        MainLooper.idleUntil(() -> true);
        // The grid is looked up again after the deletion, before its first item's image is tapped.
        grid = voting.findViewById(R.id.item_variant_grid);
        grid.getChildAt(0).findViewById(R.id.iv_grid_item_image).performClick();

        MainLooper.idleUntil(() -> fragments.findFragmentById(R.id.fl_activity_voting) instanceof ContestantsFragment
                && voting.findViewById(R.id.rv_fragment_contestants) != null);
        RecyclerView left = voting.findViewById(R.id.rv_fragment_contestants);
        // Four contestants, with three voted and one of them removed, leave two to choose: North
        // Park and River Walk.
        MainLooper.idleUntil(() -> left.getChildCount() == 2);
        assertEquals("North Park", ((TextView) left.getChildAt(0).findViewById(R.id.tv_fav_title)).getText().toString());
        assertEquals("River Walk", ((TextView) left.getChildAt(1).findViewById(R.id.tv_fav_title)).getText().toString());
        // Choosing the second, River Walk, returns to VariantsFragment. Its first grid item must
        // now open River Walk's page, which shows that the choice took the freed slot.
        left.getChildAt(1).performClick();

        MainLooper.idleUntil(() -> fragments.findFragmentById(R.id.fl_activity_voting) instanceof VariantsFragment
                && voting.findViewById(R.id.item_variant_grid) != null);
        ((RecyclerView) voting.findViewById(R.id.item_variant_grid)).getChildAt(0).findViewById(R.id.iv_grid_item_image).performClick();
        MainLooper.idleUntil(() -> fragments.findFragmentById(R.id.fl_activity_voting) instanceof ContestantDetailFragment);
        assertEquals("River Walk", voting.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aTableCanBeEditedAfterTheEditedLastTableIsDeleted() throws Exception {
        VotingActivity voting = openTables();
        // Adding a table puts a second row at adapter position 1. View holders are null until they
        // are laid out, hence the waits.
        voting.findViewById(R.id.fab_add_variant).performClick();
        RecyclerView tables = voting.findViewById(R.id.rv_variants);
        MainLooper.idleUntil(() -> tables.findViewHolderForAdapterPosition(1) != null);
        tables.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit).performClick();
        MainLooper.idleUntil(() -> tables.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_item_variant_drag).getVisibility() == View.VISIBLE);
        // The table is deleted while its drag handle shows it is in edit mode, which leaves only
        // position 0.
        tables.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        MainLooper.idleUntil(() -> tables.getAdapter().getItemCount() == 1 && tables.findViewHolderForAdapterPosition(0) != null);

        // Editing the remaining table must still bring up its drag handle.
        tables.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        MainLooper.idleUntil(() -> tables.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, tables.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_item_variant_drag).getVisibility());
    }
}
