/*
 * Books a table from the IVR page as a newly signed-in user and checks how the confirmation screen
 * ends. @Before picks a date and the first free hour, then taps reserve. Each test takes the
 * confirmation screen that tap started, lets it finish and hands its result back to the booking
 * screen the way the system would. UserSession.userId is global, so it is saved first and restored
 * after each test.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.TimeZone;

import app.action.IvrPage;
import app.evtevo.NewUi;
import app.helpers.UserSession;

/** A table booked from the IVR page's "Book a table" button, through the confirmation screen, at the backend. */
@RunWith(RobolectricTestRunner.class)
public class ReservationBookingTest {
    /**
     * The previous value of the global UserSession.userId, put back in restore().
     */
    private String savedUser;
    /**
     * The booker signed in for this test; it is used again to query the backend for their
     * bookings.
     */
    private String userId;
    private ReservationActivity screen;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Opens the booking screen from the IVR page, picks a day two days ahead (not a Saturday) and its first free hour. */
    @Before
    public void pickAFreeHour() throws Exception {
        // Saved before it is overwritten, so restore() can undo the change.
        savedUser = UserSession.userId;
        userId = NewUi.signIn("booker@example.com", "Ben Booker", "+972501234570");
        UserSession.userId = userId;
        NewBrowserActivity ivr = IvrPage.open();
        ivr.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(ivr, "reservation");
        Intent open = shadowOf(ivr).getNextStartedActivity();
        // visible() attaches the window, so the hour list lays out its rows.
        screen = Robolectric.buildActivity(ReservationActivity.class, open).setup().visible().get();
        TextView dates = screen.findViewById(R.id.dates);
        NewUi.idleUntil(() -> dates.hasOnClickListeners());
        dates.performClick();
        // The date picker is shown as a fragment tagged "Datepickerdialog" once queued work has
        // run.
        NewUi.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null);
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Seconds since the epoch plus 7200 shift the time two hours past GMT before dividing into
        // whole days, and + 2 moves two days ahead.
        long day = (System.currentTimeMillis() / 1000 + 7200) / 86400 + 2;
        // Epoch day 0 was a Thursday, so (day + 4) % 7 counts from Sunday = 0 and 6 is Saturday.
        // For example day 2 gives 6 and moves to day 3, a Sunday.
        if ((day + 4) % 7 == 6) day++;
        Calendar chosen = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The day number times the milliseconds in a day is that day's GMT midnight, and the GMT
        // calendar reads its date back out unchanged.
        chosen.setTimeInMillis(day * 86_400_000L);
        picker.onDayOfMonthSelected(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        picker.requireDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        RecyclerView hours = screen.findViewById(R.id.hours);
        NewUi.idleUntil(() -> hours.getChildCount() > 0);
        // The user scrolls along the row of hours and taps them until a free one is taken.
        for (int i = 0; i < hours.getAdapter().getItemCount() && !screen.findViewById(R.id.reserve).isEnabled(); i++) {
            // Scrolling first makes sure a view holder exists, since
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            hours.scrollToPosition(i);
            NewUi.idleUntil(() -> true);
            hours.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Reserve starts the confirmation screen for a result; the tests read that start.
        screen.findViewById(R.id.reserve).performClick();
    }

    @After
    public void restore() {
        UserSession.userId = savedUser;
    }

    /** The confirmed booking is the user's reservation at the chosen hour, and the screen closes with the answer. */
    @Test
    public void aConfirmedBookingIsKept() throws Exception {
        ShadowActivity.IntentForResult confirm = shadowOf(screen).getNextStartedActivityForResult();
        // Confirmation is started with request code 1003.
        assertEquals(1003, confirm.requestCode);
        ReservationRegistrationActivity registration = Robolectric.buildActivity(ReservationRegistrationActivity.class, confirm.intent).setup().get();
        // The date and time text shown on the confirmation screen, checked below against what the
        // backend stored.
        String when = ((TextView) registration.findViewById(R.id.dates)).getText().toString();
        registration.findViewById(R.id.confirmButton).performClick();
        NewUi.idleUntil(registration::isFinishing);
        // The registration's result is handed back to the booking screen, as the system would on
        // return.
        shadowOf(screen).receiveResult(confirm.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());

        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("reservation_from_response", false));
        // This booker is new and made one booking, so the first reservation is the one just
        // confirmed.
        JsonObject order = NewUi.post("getmyreservations", "{\"user_id\":\"" + userId + "\"}").getAsJsonArray("reservations")
                .get(0).getAsJsonObject().getAsJsonObject("order");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The stored date is in seconds, so it is multiplied by 1000 and formatted in GMT to match
        // the shown text.
        assertEquals(when, format.format(order.get("date").getAsLong() * 1000));
        // The guest count sent is 2; the test never changes it.
        assertEquals(2, order.get("count").getAsInt());
        // getSelectedItem returns an Object, so it must be a String equal to the stored type name
        // for this to pass.
        assertEquals(((Spinner) screen.findViewById(R.id.items)).getSelectedItem(), order.getAsJsonObject("item_type").get("name").getAsString());
    }

    /** An hour taken by others meanwhile is refused: the booking screen stays open and marks the time in red. */
    @Test
    public void aFullHourIsMarked() throws Exception {
        ShadowActivity.IntentForResult confirm = shadowOf(screen).getNextStartedActivityForResult();
        // The confirmation carries its request as JSON in reservation_initial_data, so a rival can
        // send the same request.
        JsonObject wanted = com.google.gson.JsonParser.parseString(confirm.intent.getStringExtra("reservation_initial_data")).getAsJsonObject();
        String rival = NewUi.signIn("rival@example.com", "Rita Rival", "+972501234571");
        // Three bookings of the same request under the rival's id fill the chosen hour before this
        // user confirms.
        for (int i = 0; i < 3; i++) {
            wanted.addProperty("user_id", rival);
            NewUi.post("setReservation", wanted.toString());
        }
        ReservationRegistrationActivity registration = Robolectric.buildActivity(ReservationRegistrationActivity.class, confirm.intent).setup().get();
        registration.findViewById(R.id.confirmButton).performClick();
        NewUi.idleUntil(registration::isFinishing);
        shadowOf(screen).receiveResult(confirm.intent, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());

        assertTrue(!screen.isFinishing());
        // 0xffff0000 is opaque red in ARGB.
        assertEquals(0xffff0000, ((TextView) screen.findViewById(R.id.times)).getCurrentTextColor());
    }
}
