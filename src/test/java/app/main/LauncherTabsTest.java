/*
 * Tests each launcher tab from the user's side: industries, Home's featured and top lists and its
 * banners, businesses, History built from the call log, and Favourites with one added and one
 * removed. Each test opens the launcher through Launcher, turns to a tab with tabList, taps a row
 * by its visible text, and checks the intent the tap recorded. Most taps start the IVR page, whose
 * id openedIvr reads from the intent's extra. The names and ids expected here come from the data
 * the launcher loads from TestBackend.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.SubCategoryActivity;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.db.IVRContentProvider;
import com.renmera.phoneivr.ivr.AboutIvrActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.dialer.CategoryFragment;
import app.dialer.HomeFragment;
import app.dialer.SelectedCategoriesFragment;
import app.dialer.SelectedItemsFragment;
import app.dialer.SmeCategoriesFragment;
import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherTabsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so the launcher finds the backend up.
        TestBackend.start();
    }

    private static String openedIvr(android.app.Activity activity) {
        // Takes the next recorded plain start off the queue and checks that it is the IVR page.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", browser.getComponent().getClassName());
        // The page's extra holds the IVR id that the tests compare.
        return browser.getStringExtra("com.horizondvp.visualivr.browser.data");
    }

    @Test
    public void anIndustryListsItsIvrsAndATapOpensOne() {
        OldMainActivity activity = Launcher.open().get();
        // Tab 2 is the industry list, held by a CategoryFragment.
        Launcher.tap(Launcher.tabList(activity, 2, CategoryFragment.class, R.id.category_rec_view), "Public services");
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        // The category's id travels as the string extra "id".
        assertEquals("4", sub.getStringExtra("id"));

        SubCategoryActivity screen = Robolectric.buildActivity(SubCategoryActivity.class, sub).setup().get();
        // Gives the new screen time to load and lay out its list.
        Launcher.settle();
        RecyclerView ivrs = screen.findViewById(R.id.rv_fragment_sub_category);
        // The screen's title is the name of the tapped industry.
        assertEquals("Public services", String.valueOf(screen.getSupportActionBar().getTitle()));
        assertTrue(Launcher.visibleTexts(ivrs).toString(), Launcher.visibleTexts(ivrs).contains("Water Company"));
        Launcher.tap(ivrs, "Water Company");
        assertEquals("101", openedIvr(screen));
    }

    @Test
    public void aFeaturedCategoryOnHomeOpensOnTheIndustryTab() {
        OldMainActivity activity = Launcher.open().get();
        RecyclerView featured = Launcher.tabList(activity, 0, HomeFragment.class, R.id.my_recycler_view2);
        // The featured rows arrive with the backend's data, so the test waits for the first one.
        Launcher.idleUntil(() -> featured.getChildCount() > 0);
        featured.getChildAt(0).performClick();
        // Tapping a featured category also turns the pager to the industry tab, besides starting
        // the list screen.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        Intent sub = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        // The source extra marks the start as one made for CategoryFragment.
        assertEquals(CategoryFragment.source, sub.getStringExtra("source"));
    }

    @Test
    public void aTopIvrOnHomeOpensIt() {
        OldMainActivity activity = Launcher.open().get();
        RecyclerView top = Launcher.tabList(activity, 0, HomeFragment.class, R.id.my_recycler_view1);
        Launcher.idleUntil(() -> top.getChildCount() > 0);
        top.getChildAt(0).performClick();
        // Peeking leaves the request in place; the page's start is also in the plain started list
        // that openedIvr reads.
        assertEquals(7001, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        // Any IVR whose id begins with "10" passes, since the first top row depends on the
        // backend's order.
        assertTrue(openedIvr(activity).startsWith("10"));
    }

    @Test
    public void theSmesTabListsTheCountrysBusinessesAndATapOpensOne() {
        OldMainActivity activity = Launcher.open().get();
        // Tab 3 holds the business categories.
        RecyclerView smes = Launcher.tabList(activity, 3, SmeCategoriesFragment.class, R.id.category_rec_view);
        // One business must be absent from the tab while another, tapped next, is listed.
        assertTrue(Launcher.visibleTexts(smes).toString(), !Launcher.visibleTexts(smes).contains("First National Bank"));
        Launcher.tap(smes, "Corner Bakery");
        assertEquals("106", openedIvr(activity));
    }

    @Test
    public void theHistoryTabNamesACalledIvrAndATapOpensIt() {
        // The phone's call log, which the tab reads again each time the launcher comes back.
        RoboCursor calls = new RoboCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Each new query rewinds the cursor to before the first row. Otherwise a later
                // read would start at the end and see no calls.
                super.setQuery(uri, projection, selection, args, order);
                moveToPosition(-1);
            }
        };
        // Only the columns the tab reads are given, in this order for the row below.
        calls.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                CallLog.Calls.TYPE, CallLog.Calls.DURATION, CallLog.Calls.COUNTRY_ISO, CallLog.Calls.CACHED_PHOTO_URI));
        // One outgoing call of 42 seconds to the number that the tab names as the expected IVR.
        calls.setResults(new Object[][]{{"+97235550101", null, System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE,
                "42", "IL", null}});
        // Set before the launcher opens, so its first read of the call log gets this cursor.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        OldMainActivity activity = Launcher.open().get();
        // Tab 4 is History.
        RecyclerView history = Launcher.tabList(activity, 4, SelectedCategoriesFragment.class, R.id.list);
        assertTrue(Launcher.visibleTexts(history).toString(), Launcher.visibleTexts(history).contains("Water Company"));
        Launcher.tap(history, "Water Company");
        assertEquals("101", openedIvr(activity));
    }

    @Test
    public void aFavouriteAddedOnAPageShowsOnTheFavouritesTabOnReturnAndOneRemovedOnAboutIsGone() {
        ActivityController<OldMainActivity> launcher = Launcher.open();
        OldMainActivity activity = launcher.get();
        // The Discover row's tap only records the page's intent, so the page is built from it
        // below.
        Intent ivr = Launcher.tapDiscoverRow(activity, "City Services", false);
        launcher.pause();
        NewBrowserActivity page = Robolectric.buildActivity(NewBrowserActivity.class, ivr).setup().get();
        // The menu button is ready once it has a click listener, which the page adds after
        // loading.
        Launcher.idleUntil(() -> page.findViewById(R.id.menuImage).hasOnClickListeners());
        page.findViewById(R.id.menuImage).performClick();
        // The page's menu is a dialog; its favourite button stores the IVR.
        ShadowDialog.getLatestDialog().findViewById(R.id.favorite).performClick();
        // Waits until the favourites table holds the one row.
        Launcher.idleUntil(() -> favouritesStored() == 1);
        page.finish();
        launcher.resume();
        // Tab 5 is Favourites, read again once the launcher resumes.
        RecyclerView favourites = Launcher.tabList(activity, 5, SelectedItemsFragment.class, R.id.list);
        assertTrue(Launcher.visibleTexts(favourites).toString(), Launcher.visibleTexts(favourites).contains("City Services"));

        // Removed on its About, opened from the favourite's info icon, it is gone on the way back.
        favourites.getChildAt(0).findViewById(R.id.infoImage).performClick();
        // The info icon starts the About screen as a plain start.
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutIvrActivity.class.getName(), info.getComponent().getClassName());
        launcher.pause();
        AboutIvrActivity about = Robolectric.buildActivity(AboutIvrActivity.class, info).setup().get();
        // The star must first show the full icon, so the tap acts on the favourite state the
        // screen has loaded.
        Launcher.idleUntil(() -> about.findViewById(R.id.favorite) != null
                && shadowOf(((ImageView) about.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId() == R.drawable.ic_32_star_full);
        about.findViewById(R.id.favorite).performClick();
        // Waits until the row is gone from the table.
        Launcher.idleUntil(() -> favouritesStored() == 0);
        about.finish();
        launcher.resume();
        Launcher.settle();
        // Back on the launcher, the list no longer shows the removed IVR.
        assertFalse(Launcher.visibleTexts(favourites).toString(), Launcher.visibleTexts(favourites).contains("City Services"));
    }

    /** The rows of the app's favourites table. */
    private static int favouritesStored() {
        // Counts the rows behind selectedIvrUri; try-with-resources closes the cursor.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(IVRContentProvider.selectedIvrUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void theHomesOperatorBannerOpensItsLink() {
        OldMainActivity activity = Launcher.open().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        View banner = activity.findViewById(R.id.operatorBanner);
        // The banner appears only after the data loads, so the test waits until it is shown.
        Launcher.idleUntil(banner::isShown);
        banner.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is the backend's about page with the SIM operator set in Launcher.open as the
        // operator query.
        assertEquals(TestBackend.baseUrl() + "pages/about?operator=42501", link.getDataString());
    }

    @Test
    public void aHomeBannersCouponWaitsForTheSignInThenOpens() {
        // The stored sign-in flag is saved, so the finally block can restore it for the other
        // tests.
        boolean signedIn = Prefs.isSignedIn(MyApplication.getAppContext());
        // Signed out, a banner tap first asks for sign-in.
        Prefs.setSignedIn(MyApplication.getAppContext(), false);
        try {
            ActivityController<OldMainActivity> launcher = Launcher.open();
            OldMainActivity activity = launcher.get();
            ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
            ViewPager banners = activity.findViewById(R.id.vp_home_fragment);
            // The first banner page's view is tagged "Image0", and it exists only once the banners
            // have loaded.
            Launcher.idleUntil(() -> banners.findViewWithTag("Image0") != null);
            banners.findViewWithTag("Image0").performClick();
            ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1013, signIn.requestCode);
            // A successful sign-in result makes the launcher start the coupon right away, with no
            // second tap.
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("signinactivity.back.type", 1));
            ShadowActivity.IntentForResult coupon = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(5001, coupon.requestCode);
            // The coupon id arrives as a string extra.
            assertEquals("1", coupon.intent.getStringExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.id"));

            // Back from the coupon, the banners answer again.
            launcher.pause().resume();
            banners.findViewWithTag("Image0").performClick();
            // The launcher is still signed out in Prefs, so a new tap asks for sign-in again
            // rather than doing nothing.
            assertEquals(1013, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        } finally {
            // Restored even when an assertion fails, so the flag does not leak into other tests.
            Prefs.setSignedIn(MyApplication.getAppContext(), signedIn);
        }
    }
}
