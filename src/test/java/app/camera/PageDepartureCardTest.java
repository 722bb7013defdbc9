/*
 * Checks the departure card opened from the IVR page. It must be filled from an arrival card
 * stored earlier at the replacement backend, refuse to send while unsigned and not agreed, and
 * send once both are given. The arrival data is posted straight to the backend with NewUi.post,
 * and the signed-in flag is written to the IVR preferences before the click, so the card opens for
 * a signed-in user with data to copy. The signature pad's result is then fed back by hand.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;
import com.renmera.phoneivr.browser.activities.ImmigrationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.action.IvrPage;
import app.evtevo.NewUi;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PageDepartureCardTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The departure card of the IVR page shows the arrival card's details; signed and agreed, it is sent. */
    @Test
    public void aSignedAndAgreedDepartureCardIsSent() throws Exception {
        NewBrowserActivity screen = IvrPage.open();
        // The arrival card this user filled in before.
        NewUi.post("SetArrivalParams", "{\"user_id\":\"" + UserSession.userId + "\",\"family_name\":\"LEVI\",\"first_name\":\"NOA\",\"signature\":\"s\"}");
        // commit() writes synchronously, so the flag is already stored before the click below.
        screen.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(screen, IvrPage.element("immigrationThailand", 1));
        // The click only queues the intent and Robolectric does not start the activity, so the
        // test builds ImmigrationActivity from that intent itself.
        ImmigrationActivity card = Robolectric.buildActivity(ImmigrationActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> card.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) != null);
        assertTrue(card.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout) instanceof ImmigrationDepartureFragment);
        assertEquals("LEVI", ((EditText) card.findViewById(R.id.familyNameField)).getText().toString());

        ((EditText) card.findViewById(R.id.flightVehicleNoField)).setText("LY82");
        ((EditText) card.findViewById(R.id.dateOfArrivalField)).setText("15/03/2024");
        // Unsigned and not agreed, the card stays.
        card.findViewById(R.id.buttonSend).performClick();
        assertEquals(card.getString(R.string.Please_fill_out_all_required_fields), ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());

        card.findViewById(R.id.signature).performClick();
        ShadowActivity.IntentForResult pad = shadowOf(card).getNextStartedActivityForResult();
        while (pad.requestCode != 8) pad = shadowOf(card).getNextStartedActivityForResult();
        // Hands the result to the card as if the pad had returned a small ARGB bitmap under the
        // signature extra.
        shadowOf(card).receiveResult(pad.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.renmera.phoneivr.immigration.signature", Bitmap.createBitmap(18, 9, Bitmap.Config.ARGB_8888)));
        ((CheckBox) card.findViewById(R.id.agree)).setChecked(true);
        card.findViewById(R.id.buttonSend).performClick();
        // The activity finishing is the sign that the send went through, and the toast is read
        // only after that.
        MainLooper.idleUntil(card::isFinishing);
        assertEquals("The card was sent", ShadowToast.getTextOfLatestToast());
    }
}
