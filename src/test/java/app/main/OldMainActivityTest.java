/*
 * Checks what the launcher shows after its first load from the replacement backend: the tab
 * titles, the registration field labels, and the Discover list limited to the launcher's country.
 * It then checks that search covers all countries and that the backend's newer version brings up
 * an update prompt. Each test opens a fresh OldMainActivity through Launcher.open and reads
 * results once Launcher.settle has run the queued work.
 */
package app.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.utils.views.CustomSearchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.AppData;
import app.helpers.LocaleUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void launcherShowsTheTabsWithTheCountrysIvrsFromTheBackend() {
        // Confirms that Robolectric built the app's own Application class, which the rest of the
        // test assumes.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        OldMainActivity activity = Launcher.open().get();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        // The order of the titles is checked as well as their text.
        assertEquals(Arrays.asList("Home", "Discover", "By Industry", "SMEs", "History", "Favorites"), titles);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsLayout).getVisibility());
        // The registration forms' fields come with the main load.
        assertEquals("Full name", LocaleUtils.getLocalizedText(AppData.getInstance().getPMap().get("1").getLabel()));

        // Discover lists the seven Israeli IVRs of the backend's data, and none of another country.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Moves to the second page without smooth scrolling, so one settle is enough for it to
        // show.
        pager.setCurrentItem(1, false);
        Launcher.settle();
        RecyclerView discover = Launcher.discoverList(activity);
        // The adapter count covers all seven entries, while fewer rows may be laid out on screen;
        // hence only three matches are required among the visible texts.
        assertEquals(7, discover.getAdapter().getItemCount());
        List<String> israeli = Arrays.asList("City Services", "Water Company", "Telecom One", "Clinic Plus",
                "Sea View Restaurant", "Police", "Corner Bakery");
        List<String> shown = Launcher.visibleTexts(discover);
        assertTrue(shown.toString(), shown.stream().filter(israeli::contains).count() >= 3);
        // Names of another country's IVRs must not appear.
        assertTrue(shown.toString(), !shown.contains("First National Bank") && !shown.contains("Borough Council"));
    }

    @Test
    public void searchFindsIvrsOfEveryCountryByName() {
        OldMainActivity activity = Launcher.open().get();
        // Opening search from the menu shows the separate search layout.
        shadowOf(activity).clickMenuItem(R.id.app_bar_search);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_activity_main_search).getVisibility());

        Toolbar searchBar = activity.findViewById(R.id.searchtoolbar);
        CustomSearchView searchView = (CustomSearchView) searchBar.getMenu().findItem(R.id.action_filter_search).getActionView();
        // The search view's first child is taken as its text field, and typing into it drives the
        // search.
        EditText field = (EditText) searchView.getChildAt(0);
        // Upper-case input still matches, so the search ignores case, and exactly one result comes
        // back across all countries.
        field.setText("BANK");
        Launcher.settle();
        RecyclerView results = activity.findViewById(R.id.searchResultsList);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(Launcher.visibleTexts(results).contains("First National Bank"));
    }

    @Test
    public void aNewerVersionAtTheBackendIsOfferedAndUpdateOpensTheStoreListing() {
        OldMainActivity activity = Launcher.open().get();
        // The update prompt shows as soon as the launcher opens, without any click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.Update_Available), String.valueOf(shadowOf(dialog).getTitle()));
        // The positive button opens a VIEW intent whose data ends with the app's store details
        // query.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(String.valueOf(store.getData()), String.valueOf(store.getData()).endsWith("details?id=com.renmera.phoneivr"));
    }
}
