/*
 * Checks that visits to IVR pages are stored, that the daily alarm's service uploads and then
 * clears them, and that a start late in the day sets the first alarm for a later time. The first
 * test opens the launcher, visits two Discover rows with visit, and counts the statistics table
 * with storedRows. It then reads the alarm the application set and starts SendStatistics with that
 * alarm's intent in a fresh application. It catches System.err, where the uploaded records show up
 * under "[statistics]". The second test sets the clock before the application exists, so the
 * application schedules its alarm from an afternoon time.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.TestMyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.db.IVRContentProvider;
import com.renmera.phoneivr.services.SendStatistics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DailyStatisticsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test of the class, so the backend is up before the first launcher
        // or service calls it.
        TestBackend.start();
    }

    /** Taps the Discover row, opens the IVR page it starts and goes back; returns the IVR's id. */
    private static String visit(ActivityController<OldMainActivity> launcher, int row) {
        OldMainActivity activity = launcher.get();
        Launcher.discoverList(activity).getChildAt(row).performClick();
        // Under Robolectric the click only records the start, so the intent is taken here and the
        // page is built from it by hand.
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The launcher is paused first, as on a phone where the page comes to the front over it.
        launcher.pause();
        ActivityController<NewBrowserActivity> page = Robolectric.buildActivity(NewBrowserActivity.class, open).setup();
        // The page is taken down only after loading ends, so whatever it stores for the visit is
        // done before destroy runs.
        Launcher.idleUntil(() -> page.get().findViewById(R.id.loadingProgress).getVisibility() == View.GONE);
        page.pause().stop().destroy();
        launcher.resume();
        Launcher.settle();
        // The extra holds the IVR's id, which the upload check later looks for as an ivr_id value.
        return open.getStringExtra("com.horizondvp.visualivr.browser.data");
    }

    /**
     * Counts the rows behind statisticsUri through the content resolver; try-with-resources closes
     * the cursor.
     */
    private static int storedRows() {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver()
                .query(IVRContentProvider.statisticsUri, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void theDailyAlarmUploadsTheVisitsOfIvrPagesToTheConfigsAddress() throws Exception {
        // The provider is registered before the launcher opens, so the visits and storedRows both
        // reach it.
        Robolectric.setupContentProvider(IVRContentProvider.class);
        ActivityController<OldMainActivity> launcher = Launcher.open();
        ((ViewPager) launcher.get().findViewById(R.id.viewpager)).setCurrentItem(1, false);
        Launcher.settle();
        String first = visit(launcher, 0);
        String second = visit(launcher, 1);
        // One stored row per visit: two visits, two rows.
        assertEquals(2, storedRows());

        // The application set the upload for 02:30 every day; the system delivers it to the service.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        // Peeking leaves the alarm in place; it is the one the application set while starting.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compares minutes of the day: 02:30 gives 2 × 60 + 30 = 150, whatever day the trigger
        // falls on.
        assertEquals(2 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The saved intent is what the system would deliver when the alarm fires, so starting the
        // service with it replays the alarm.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SendStatistics.class.getName(), fired.getComponent().getClassName());
        // By then the process has ended; the alarm starts a new one, in which the launcher has not read the config.
        TestMyApplication.startAfresh();

        // The old stream is kept so the finally block can put it back for the tests that follow.
        PrintStream err = System.err;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // Autoflush sends each printed line to the buffer at once, so nothing is lost when the
        // stream is swapped back.
        System.setErr(new PrintStream(received, true));
        try {
            // Flags 0 and start id 1: a plain first start, as the alarm gives.
            Robolectric.buildService(SendStatistics.class, fired).create().startCommand(0, 1);
            // The service clears the rows once the upload is done, so zero rows marks its end;
            // idleUntil gives up silently after 30 s.
            Launcher.idleUntil(() -> storedRows() == 0);
        } finally {
            System.setErr(err);
        }
        // Checked again because idleUntil returns without failing when it times out.
        assertEquals(0, storedRows());
        String kept = received.toString();
        // Both ids must appear as "ivr_id":"<id>" pairs; on failure the message shows everything
        // caught.
        assertTrue(kept, kept.contains("[statistics]") && kept.contains("\"ivr_id\":\"" + first + "\"")
                && kept.contains("\"ivr_id\":\"" + second + "\""));
    }

    /** Started in the afternoon, the application sets the first upload for the next 02:30, not for today's past one. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(instrumentedPackages = "com.renmera.phoneivr")
    public void startedAfterHalfPastTwoTheFirstUploadIsSetForALaterTime() {
        // The phone's clock shows 14:00 local when the system starts the app's process (on the first
        // getApplication); the instrumented package makes the application read that clock.
        long afternoon = new GregorianCalendar(2026, Calendar.MARCH, 10, 14, 0).getTimeInMillis();
        // With lazy loading on, the application is created by the getApplication call below, after
        // this clock is set.
        SystemClock.setCurrentTimeMillis(afternoon);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // A trigger at today's 02:30 would be earlier than 14:00 and fail here; the message prints
        // both times.
        assertTrue(alarm.getTriggerAtMs() + " <= " + afternoon, alarm.getTriggerAtMs() > afternoon);
    }
}
