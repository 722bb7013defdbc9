/*
 * Drives the launcher under Robolectric the way the other tests need it. open builds the activity
 * with permissions and phone state set, passes the first-run screen, and runs the main looper
 * until the tabs, the directory database and the config dialog are ready. tabList, tap and
 * tapDiscoverRow find rows by the text a user would see, through visibleTexts. They return the
 * intent a click recorded rather than starting that screen. idleUntil and settle are the shared
 * waits: they move the paused main looper on in 20 ms steps and sleep the same real time, so the
 * background HTTP threads can finish their work.
 */
package app.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.internal.FacebookInitProvider;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialer.ItemListFragment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the launcher as a user would on a phone with an Israeli SIM: the Facebook SDK's start-up
 * provider is created, the call permissions are granted, the first-run call assistant screen is passed, and the main looper runs until the
 * backend's data is on the tabs.
 */
public final class Launcher {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Launcher() {
    }

    public static ActivityController<OldMainActivity> open() {
        // Started here as well, so a test class without its own @BeforeClass still has a backend.
        TestBackend.start();
        // A phone creates the manifest's providers as the app starts; Robolectric does not. The Facebook SDK starts in its own.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Permissions granted on the application's shadow hold for every context of the app, the
        // activity's included.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Built but not yet set up, so its own telephony service can be shaped before onCreate
        // reads it.
        ActivityController<OldMainActivity> controller = Robolectric.buildActivity(OldMainActivity.class, launch);
        OldMainActivity activity = controller.get();
        // The one SIM of the phone, as each context's telephony service reports it.
        for (TelephonyManager telephony : new TelephonyManager[]{app.getSystemService(TelephonyManager.class),
                activity.getSystemService(TelephonyManager.class)}) {
            shadowOf(telephony).setSimCountryIso("il");
            shadowOf(telephony).setNetworkCountryIso("il");
            shadowOf(telephony).setSimOperator("42501");
            shadowOf(telephony).setSimOperatorName("Operator One");
        }
        controller.setup();
        // Waits for whichever comes first: the first-run screen being requested, or the tabs being
        // shown when that screen is skipped.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || tabsShown(activity));
        // On the first run the launcher shows the call assistant information first; the user goes on.
        ShadowActivity.IntentForResult info = shadowOf(activity).getNextStartedActivityForResult();
        // Only a request with code 1004 is answered. Any other request taken here is dropped from
        // the queue.
        if (info != null && info.requestCode == 1004) {
            // RESULT_OK with response type 1001 lets the launcher carry on as if the user went
            // past the screen.
            shadowOf(activity).receiveResult(info.intent, Activity.RESULT_OK,
                    new Intent().putExtra("callassistantinfoactivity.response.type", 1001));
            // Empties the started-activity queue, so tests reading getNextStartedActivity see only
            // what their own taps start.
            shadowOf(app).clearNextStartedActivities();
        }
        // A non-zero count means the Discover list is bound to the backend's data.
        idleUntil(() -> discoverCount(activity) > 0);
        // The launcher's sync of the directory into the database, which the IVR screens read, ends in the background.
        int server = PreferenceHelper.getServerIndex(PreferenceHelper.getPreferences(app));
        idleUntil(() -> !StarPhoneDatabase.Companion.getInstance(app).ivrDao().getIvrList(server, "%").isEmpty());
        // The start ends with the config, whose newer version the launcher offers in a dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return controller;
    }

    /** The list with the id on the launcher's tab of the class, after the pager has turned to it. */
    public static RecyclerView tabList(OldMainActivity activity, int tab, Class<? extends Fragment> type, int id) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // Gives the pager time to create the fragment and lay out its view before the view is
        // searched.
        settle();
        // Matches the exact class with ==, so a subclass of type does not count; the first match
        // wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return fragment.getView().findViewById(id);
            }
        }
        // Reached when no fragment of that class is attached, for example on a wrong tab index.
        throw new AssertionError("No tab " + type);
    }

    /** Taps the row of the list that shows the text. */
    public static void tap(RecyclerView list, String text) {
        // Searches only the children now laid out, so a row off screen is not found;
        // tapDiscoverRow scrolls for that reason.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The message lists every visible text of the list, so a failure shows what was there.
        throw new AssertionError("No row " + text + " in " + visibleTexts(list));
    }

    /** Opens the launcher and taps the IVR's row on the Discover tab (or, with info, the row's info icon). */
    public static Intent tapDiscoverRow(String name, boolean info) {
        // Opens a new launcher on every call, with the whole wait of open.
        return tapDiscoverRow(open().get(), name, info);
    }

    /** Taps the IVR's row on the open launcher's Discover tab (or, with info, the row's info icon). */
    public static Intent tapDiscoverRow(OldMainActivity activity, String name, boolean info) {
        // Discover is tab 1, whose fragment is an ItemListFragment.
        RecyclerView list = tabList(activity, 1, ItemListFragment.class, R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling each position into view first makes its view holder exist; otherwise
            // findViewHolderForAdapterPosition gives null for rows off screen.
            list.scrollToPosition(i);
            settle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (visibleTexts(row).contains(name)) {
                (info ? row.findViewById(R.id.infoImage) : row).performClick();
                // Returns the recorded intent only; the caller builds the started screen if it
                // needs it.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("No row " + name + " in " + visibleTexts(list));
    }

    /** The IVR's page, opened from the launcher's Discover tab as a user taps its row. */
    public static NewBrowserActivity openIvr(String name) {
        // Builds the page from the intent the tap recorded, through a full setup.
        return Robolectric.buildActivity(NewBrowserActivity.class, tapDiscoverRow(name, false)).setup().get();
    }

    private static boolean tabsShown(Activity activity) {
        // Null until the layout with the tabs is inflated, which counts as not shown.
        View tabs = activity.findViewById(R.id.tabsLayout);
        return tabs != null && tabs.getVisibility() == View.VISIBLE;
    }

    /** The number of IVRs on the Discover tab. */
    static int discoverCount(OldMainActivity activity) {
        RecyclerView list = discoverList(activity);
        // Gives 0 while the list or its adapter is missing, so a wait on it keeps looping instead
        // of throwing.
        return list != null && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    static RecyclerView discoverList(OldMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments whose view is not created yet are skipped; the result is null when none
            // qualifies.
            if (fragment instanceof ItemListFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Runs the main looper (and lets the HTTP threads work) until the condition holds or 30 s pass. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The deadline is wall-clock time. On timeout the method just returns, so callers assert
        // afterwards.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Moves the looper's clock 20 ms on and runs the tasks that fall due in that time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Real sleep gives threads outside the looper time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and stops waiting at once.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs whatever is already due, both after success and after timeout.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper for half a second, for layout and animations. */
    public static void settle() {
        // The condition holds only once 500 ms of real time have passed. At 20 ms sleep per round
        // that is at most about 25 rounds, moving the looper about 500 ms.
        long end = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the views the user sees, in drawing order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, or has no area on screen, is skipped together with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed, so "  Name " is collected as
            // "Name".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        // Depth first, children in index order, which is the default drawing order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
