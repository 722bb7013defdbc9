package app.evtevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreHomeTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The fragment manager of the tabbed home, once it is shown. */
    private static FragmentManager tabsOf(MainActivity activity) {
        NewUi.idleUntil(() -> {
            RecyclerView tabs = activity.findViewById(R.id.tab_list);
            return tabs != null && tabs.getChildCount() == 4;
        });
        RootActivity root = (RootActivity) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentById(R.id.home_fragment_container);
        return root.getChildFragmentManager().findFragmentById(R.id.nav_host_root_fragment).getChildFragmentManager();
    }

    private static void tap(MainActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.tab_list)).getChildAt(position).performClick();
    }

    @Test
    public void goingBackToTheAllTabShowsItAgainOverTheCategories() {
        MainActivity activity = NewUi.startHome("US");
        FragmentManager tabs = tabsOf(activity);
        NewUi.idleUntil(() -> tabs.findFragmentByTag("tag_all") != null);
        tap(activity, 1);
        NewUi.idleUntil(() -> tabs.findFragmentByTag("tag_categories") != null
                && tabs.findFragmentByTag("tag_categories").isVisible());
        tap(activity, 0);
        Fragment all = tabs.findFragmentByTag("tag_all");
        NewUi.idleUntil(() -> all.isVisible() && tabs.findFragmentByTag("tag_categories").isHidden());
        long alls = tabs.getFragments().stream().filter(f -> f instanceof IvrsAllFragment).count();
        assertEquals(1, alls);
        assertTrue(all.isVisible());
    }
}
