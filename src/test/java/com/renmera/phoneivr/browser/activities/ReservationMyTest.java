package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    @Test
    public void aBookingIsListedAndItsDetailsShown() throws Exception {
        String saved = UserSession.userId;
        try {
            UserSession.userId = NewUi.signIn("mira@example.com", "Mira Marom", "+972501234572");
            long day = (System.currentTimeMillis() / 1000 + 7200) / 86400 + 4;
            if ((day + 4) % 7 == 6) day++;
            long time = day * 86400 + 13 * 3600;
            NewUi.post("setReservation", "{\"user_id\":\"" + UserSession.userId + "\",\"reservation_id\":\"1\",\"type_id\":\"12\","
                    + "\"count\":\"3\",\"comment\":\"By the door\",\"date\":\"" + time + "\"}");
            ReservationMyActivity mine = Robolectric.buildActivity(ReservationMyActivity.class).setup().visible().get();
            RecyclerView list = mine.findViewById(R.id.recyclerView);
            NewUi.idleUntil(() -> list.getChildCount() == 1);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String when = format.format(time * 1000);
            assertEquals("Sea View Restaurant", ((TextView) list.getChildAt(0).findViewById(R.id.companyName)).getText().toString());

            list.getChildAt(0).performClick();
            ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
            assertEquals(ReservationDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
            ReservationDetailsActivity details = Robolectric.buildActivity(ReservationDetailsActivity.class, open.intent).setup().get();
            assertEquals(when, ((TextView) details.findViewById(R.id.dateText)).getText() + " "
                    + ((TextView) details.findViewById(R.id.timeText)).getText());
            assertEquals("Table inside", ((TextView) details.findViewById(R.id.itemTypeText)).getText().toString());
            assertEquals("3", ((TextView) details.findViewById(R.id.guestsText)).getText().toString());
            assertEquals("By the door", ((TextView) details.findViewById(R.id.commentText)).getText().toString());
        } finally {
            UserSession.userId = saved;
        }
    }
}
