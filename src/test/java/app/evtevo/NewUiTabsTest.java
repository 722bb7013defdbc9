package app.evtevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.navigation.NavigationView;
import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class NewUiTabsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The shown fragment of the class, in the activity's or any child fragment manager. */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
            T child = fragment.isAdded() ? shown(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    private static <T extends Fragment> View await(MainActivity activity, Class<T> type) {
        NewUi.idleUntil(() -> shown(activity.getSupportFragmentManager(), type) != null);
        return shown(activity.getSupportFragmentManager(), type).requireView();
    }

    /** The row of the list whose view with the id shows the text, once the list has it; null when it has not. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void tapIvr(RecyclerView list, String name) {
        NewUi.idleUntil(() -> row(list, R.id.ivr_name, name) != null);
        row(list, R.id.ivr_name, name).performClick();
    }

    private static String openedIvr(MainActivity activity) {
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        return browser.getStringExtra("com.horizondvp.visualivr.browser.data");
    }

    /** Taps the home tab at the position: All, Categories, SMEs, Favorites. */
    private static void tab(MainActivity activity, int position) {
        NewUi.idleUntil(() -> {
            RecyclerView tabs = activity.findViewById(R.id.tab_list);
            return tabs != null && tabs.getChildCount() == 4;
        });
        ((RecyclerView) activity.findViewById(R.id.tab_list)).getChildAt(position).performClick();
    }

    @Test
    public void theTopBarsSearchFindsAnIvrByNameAndOpensIt() {
        MainActivity activity = NewUi.startHome("US");
        // The search looks through the IVRs that the home's first refresh stores; the user waits for the home.
        NewUi.idleUntil(() -> activity.findViewById(R.id.popular_ivr_list) != null
                && ((RecyclerView) activity.findViewById(R.id.popular_ivr_list)).getChildCount() > 0);
        await(activity, MainFragment.class).findViewById(R.id.search_view).performClick();
        View search = await(activity, SearchFragment.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("Bank", false);
        tapIvr(search.findViewById(R.id.ivr_list), "First National Bank");
        assertEquals("201", openedIvr(activity));
    }

    @Test
    public void aCategoryOfTheCategoriesTabOpensItsPageWithTheCountrysIvrs() {
        MainActivity activity = NewUi.startHome("IL");
        tab(activity, 1);
        RecyclerView groups = await(activity, IvrsByCategoriesFragment.class).findViewById(R.id.ivrs_by_categories);
        NewUi.idleUntil(() -> row(groups, R.id.category_name, "Public services") != null);
        row(groups, R.id.category_name, "Public services").findViewById(R.id.category_name).performClick();
        RecyclerView ivrs = await(activity, CategoryFragment.class).findViewById(R.id.ivr_list);
        tapIvr(ivrs, "Water Company");
        assertNull(row(ivrs, R.id.ivr_name, "Borough Council"));
        assertEquals("101", openedIvr(activity));
    }

    @Test
    public void theSmesTabListsTheCountrysEshops() {
        MainActivity activity = NewUi.startHome("IL");
        tab(activity, 2);
        RecyclerView ivrs = await(activity, CategoryFragment.class).findViewById(R.id.ivr_list);
        // The e-shops are the IVRs of business type 1.
        tapIvr(ivrs, "Corner Bakery");
        assertNull(row(ivrs, R.id.ivr_name, "City Services"));
        assertEquals("106", openedIvr(activity));
    }

    @Test
    public void aFavouriteIvrIsOnTheFavoritesTab() throws InterruptedException {
        StarPhoneDatabase db = StarPhoneDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
        int server = PreferenceHelper.getServerIndex(PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication()));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                db.ivrSelectedDao().insertSelectedIvr(new IvrSelectedEntry("202", server), continuation));
        try {
            MainActivity activity = NewUi.startHome("US");
            tab(activity, 3);
            tapIvr(await(activity, FavoritesFragment.class).findViewById(R.id.ivr_list), "Mobile USA");
            assertEquals("202", openedIvr(activity));
        } finally {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    db.ivrSelectedDao().deleteSelectedIvr(server, "202", continuation));
        }
    }

    @Test
    public void theDrawersSettingsOpenOverHomeAndBackReturns() {
        MainActivity activity = NewUi.startHome("US");
        View home = await(activity, MainFragment.class);
        home.findViewById(R.id.burger_menu).performClick();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.navigation_settings, 0);
        await(activity, about.SettingsFragment.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        await(activity, MainFragment.class);
        assertTrue(shown(activity.getSupportFragmentManager(), about.SettingsFragment.class) == null);
    }

    @Test
    public void theProfileButtonOfAUserWhoIsOutOpensTheSignUp() {
        android.content.SharedPreferences prefs = PreferenceHelper.getPreferences(RuntimeEnvironment.getApplication());
        boolean signedIn = PreferenceHelper.INSTANCE.isSignedIn(prefs);
        PreferenceHelper.setSignedIn(prefs, false);
        // On a phone the Facebook SDK starts from its content provider, which Robolectric does not create.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        try {
            MainActivity activity = NewUi.startHome("US");
            await(activity, MainFragment.class).findViewById(R.id.profile).performClick();
            await(activity, onboarding.SignUpFragment.class);
        } finally {
            PreferenceHelper.setSignedIn(prefs, signedIn);
        }
    }
}
