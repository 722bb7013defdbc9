package app.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainActivity;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.activities.ReservationWaitingListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.evtevo.NewUi;

@RunWith(RobolectricTestRunner.class)
public class MyReservationsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void myReservationsListsTheUsersBookingAndCancelsIt() throws Exception {
        String userId = NewUi.signIn("gal@example.com", "Gal Bar", "+972501234568");
        long from = System.currentTimeMillis() / 1000 + 86_400L;
        NewUi.post("setwaitlistreservation", "{\"user_id\":\"" + userId + "\",\"reservation_id\":\"1\",\"type_id\":\"12\","
                + "\"count\":\"2\",\"waiting_dates\":{\"from\":\"" + from + "\",\"to\":\"" + (from + 7_200L) + "\"}}");
        MainActivity activity = NewUi.startHome("IL");
        NewUi.idleUntil(() -> activity.findViewById(R.id.profile) != null);
        activity.findViewById(R.id.profile).performClick();
        NewUi.idleUntil(() -> activity.findViewById(R.id.my_reservations) instanceof TextView);
        activity.findViewById(R.id.my_reservations).performClick();

        NewUi.idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("Sea View Restaurant", ((TextView) list.getChildAt(0).findViewById(R.id.businessName)).getText().toString());
        assertEquals("Table inside", ((TextView) list.getChildAt(0).findViewById(R.id.itemTypeText)).getText().toString());

        // Editing opens the waiting list at the booked times, which it reads in the server's seconds.
        list.getChildAt(0).findViewById(R.id.edit_button).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        ReservationWaitingListActivity waiting = Robolectric.buildActivity(ReservationWaitingListActivity.class, edit).setup().get();
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        assertEquals(day.format(from * 1000), ((TextView) waiting.findViewById(R.id.datesFrom)).getText().toString());

        list.getChildAt(0).findViewById(R.id.cancel_button).performClick();
        NewUi.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.confirm).performClick();
        NewUi.idleUntil(() -> list.getChildCount() == 0);
        assertEquals(0, NewUi.post("getmyreservations", "{\"user_id\":\"" + userId + "\"}").getAsJsonArray("reservations").size());
    }
}
