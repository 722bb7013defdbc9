/*
 * Checks the immigration country picker end to end. An arrival card is built from an intent that
 * lists two country codes. A touch on its residence field starts the picker for result, and the
 * picker is built from that very intent. The country tapped there is handed back to the card,
 * which must write it into the field.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.activities.ImmigrationActivity;
import com.renmera.phoneivr.browser.activities.ImmigrationCountryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class CountryPickerAdaptersTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The arrival card's residence field opens the immigration country list; the tapped country fills the field. */
    @Test
    public void theResidencePickerFillsTheArrivalCard() {
        UserSession.userId = "6002";
        // The extra's countries array holds two codes, so the picker is expected to show exactly
        // two rows.
        Intent open = new Intent().putExtra("com.renmera.phoneivr.immigration.data", "{\"type\":0,\"countries\":[\"il\",\"th\"]}");
        ImmigrationActivity card = Robolectric.buildActivity(ImmigrationActivity.class, open).setup().get();
        MainLooper.idleUntil(() -> card.findViewById(R.id.residenceField) != null);
        EditText residence = card.findViewById(R.id.residenceField);
        residence.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Started activities are skipped until the one with request code 7. If none has it, the
        // loop runs out on null and fails.
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        while (pick.requestCode != 7) pick = shadowOf(card).getNextStartedActivityForResult();

        ImmigrationCountryActivity picker = Robolectric.buildActivity(ImmigrationCountryActivity.class, pick.intent).setup().visible().get();
        RecyclerView list = picker.findViewById(R.id.countryList);
        // The rows exist only after the list has laid them out, so the main looper is idled until
        // both are there.
        MainLooper.idleUntil(() -> list.getChildCount() == 2);
        assertEquals("Thailand", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // The picker's result code and intent are delivered to the card as if the picker had
        // returned. The card must show the tapped country upper-cased.
        shadowOf(card).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("THAILAND", residence.getText().toString());
    }
}
