/*
 * Books a table straight at the backend through book() and checks it in the "My orders" list and
 * its details screen. A second test swipes the booking into the edit screen and changes only the
 * comment. It then checks that the day and hour stored by book() are kept. book() replaces the
 * global UserSession.userId, so each test saves it first and restores it in finally.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.evtevo.NewUi;
import app.helpers.UserSession;
import app.reservation2.ReservationDetailsActivity;

/** The launcher's "My orders" list (ReservationMyActivity, started with no extras) and the details of a booking. */
@RunWith(RobolectricTestRunner.class)
public class ReservationMyTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Signs a new user in and books a table for three at the hour, the given number of days ahead (a Saturday moves
     * to Sunday); returns the booking's time in seconds.
     */
    private static long book(String email, String name, String phone, int daysAhead, int hour) throws Exception {
        // The app reads the user from this global, so callers restore it afterwards.
        UserSession.userId = NewUi.signIn(email, name, phone);
        // This is the same day computation as the booking test: days since the epoch two hours
        // past GMT, and a Saturday moves to Sunday.
        long day = (System.currentTimeMillis() / 1000 + 7200) / 86400 + daysAhead;
        if ((day + 4) % 7 == 6) day++;
        // The hour is added in seconds to that day's GMT midnight; for example day 19000 at hour
        // 13 gives 1641600000 + 46800 = 1641646800.
        long time = day * 86400 + hour * 3600;
        // Every value, including the date in seconds, is sent as a JSON string.
        NewUi.post("setReservation", "{\"user_id\":\"" + UserSession.userId + "\",\"reservation_id\":\"1\",\"type_id\":\"12\","
                + "\"count\":\"3\",\"comment\":\"By the door\",\"date\":\"" + time + "\"}");
        return time;
    }

    @Test
    public void aBookingIsListedAndItsDetailsShown() throws Exception {
        String saved = UserSession.userId;
        try {
            long time = book("mira@example.com", "Mira Marom", "+972501234572", 4, 13);
            // Started with no extras, the screen lists the signed-in user's bookings; visible()
            // lets the list lay out rows.
            ReservationMyActivity mine = Robolectric.buildActivity(ReservationMyActivity.class).setup().visible().get();
            RecyclerView list = mine.findViewById(R.id.recyclerView);
            // The user is new and has one booking, so exactly one row is expected.
            NewUi.idleUntil(() -> list.getChildCount() == 1);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The expected text is the booking time in milliseconds, formatted in GMT.
            String when = format.format(time * 1000);
            assertEquals("Sea View Restaurant", ((TextView) list.getChildAt(0).findViewById(R.id.companyName)).getText().toString());

            list.getChildAt(0).performClick();
            // Tapping the row starts the details screen for a result.
            ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
            assertEquals(ReservationDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
            ReservationDetailsActivity details = Robolectric.buildActivity(ReservationDetailsActivity.class, open.intent).setup().get();
            // The details split the booking time into a date text and a time text; joined with a
            // space they must match "dd/MM/yyyy HH:mm".
            assertEquals(when, ((TextView) details.findViewById(R.id.dateText)).getText() + " "
                    + ((TextView) details.findViewById(R.id.timeText)).getText());
            assertEquals("Table inside", ((TextView) details.findViewById(R.id.itemTypeText)).getText().toString());
            assertEquals("3", ((TextView) details.findViewById(R.id.guestsText)).getText().toString());
            assertEquals("By the door", ((TextView) details.findViewById(R.id.commentText)).getText().toString());
        } finally {
            // Restored even when a check fails, so later tests see the earlier user.
            UserSession.userId = saved;
        }
    }

    @Test
    public void aBookingChangedWithoutPickingADayKeepsItsDay() throws Exception {
        String saved = UserSession.userId;
        try {
            long time = book("eli@example.com", "Eli Ezra", "+972501234573", 5, 12);
            ReservationMyActivity mine = Robolectric.buildActivity(ReservationMyActivity.class).setup().visible().get();
            RecyclerView list = mine.findViewById(R.id.recyclerView);
            NewUi.idleUntil(() -> list.getChildCount() == 1);
            // The user swipes the booking to the right to change it.
            float y = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            // Moves go right in 20-pixel steps up to the list width, each stamped x milliseconds
            // after the down event.
            for (int x = 30; x <= list.getWidth(); x += 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
            // The swipe opens the edit screen after queued work; peek leaves the start for the
            // next line.
            NewUi.idleUntil(() -> shadowOf(mine).peekNextStartedActivityForResult() != null);
            Intent open = shadowOf(mine).getNextStartedActivityForResult().intent;
            ReservationActivity edit = Robolectric.buildActivity(ReservationActivity.class, open).setup().visible().get();

            // The screen shows the booking's day; the user keeps it and its hour (tapping 12:00 if it is not marked)
            // and changes only the comment.
            RecyclerView hours = edit.findViewById(R.id.hours);
            View reserve = edit.findViewById(R.id.reserve);
            // The condition is checked again on each idle pass; it taps the "12:00" row only while
            // reserve is still disabled, and hour rows are TextViews.
            NewUi.idleUntil(() -> {
                for (int i = 0; !reserve.isEnabled() && i < hours.getChildCount(); i++) {
                    if ("12:00".equals(((TextView) hours.getChildAt(i)).getText().toString())) hours.getChildAt(i).performClick();
                }
                return reserve.isEnabled();
            });
            ((TextView) edit.findViewById(R.id.commentText)).setText("By the window");
            reserve.performClick();
            Intent confirm = shadowOf(edit).getNextStartedActivityForResult().intent;
            ReservationRegistrationActivity registration = Robolectric.buildActivity(ReservationRegistrationActivity.class, confirm).setup().get();
            registration.findViewById(R.id.confirmButton).performClick();
            NewUi.idleUntil(registration::isFinishing);

            JsonObject order = NewUi.post("getmyreservations", "{\"user_id\":\"" + UserSession.userId + "\"}").getAsJsonArray("reservations")
                    .get(0).getAsJsonObject().getAsJsonObject("order");
            // The change went through, for the booking's own day and hour.
            assertEquals("By the window", order.get("comment").getAsString());
            // The date sent by book() must come back unchanged in seconds.
            assertEquals(time, order.get("date").getAsLong());
        } finally {
            UserSession.userId = saved;
        }
    }
}
