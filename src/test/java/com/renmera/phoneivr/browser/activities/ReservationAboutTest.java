/*
 * Opens the booking screen from the IVR page as a signed-in user, taps "See more" and builds the
 * details screen from the intent that was started for a result. The details must show the place's
 * name, address and description, and the call button must start a dial intent for the place's
 * number.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.action.IvrPage;
import app.evtevo.NewUi;

/** "See more" on the booking screen: the place's details, and a tap on its phone number dials it. */
@RunWith(RobolectricTestRunner.class)
public class ReservationAboutTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void seeMoreShowsThePlaceAndDialsIt() throws Exception {
        NewBrowserActivity ivr = IvrPage.open();
        // commit() writes synchronously, so the booking button sees the user as signed in.
        ivr.getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE).edit().putBoolean("is_signed_in", true).commit();
        IvrPage.click(ivr, "reservation");
        ReservationActivity booking = Robolectric.buildActivity(ReservationActivity.class, shadowOf(ivr).getNextStartedActivity()).setup().get();
        // "See more" gets its listener only after the booking screen has loaded the place, so
        // clicking earlier would do nothing.
        NewUi.idleUntil(() -> booking.findViewById(R.id.seeMore).hasOnClickListeners());
        booking.findViewById(R.id.seeMore).performClick();
        ShadowActivity.IntentForResult open = shadowOf(booking).getNextStartedActivityForResult();
        // The details screen is started for a result with request code 1001.
        assertEquals(1001, open.requestCode);

        ReservationAboutActivity about = Robolectric.buildActivity(ReservationAboutActivity.class, open.intent).setup().get();
        assertEquals("Sea View Restaurant", ((TextView) about.findViewById(R.id.businessName)).getText().toString());
        assertEquals("3 Beach St, Tel Aviv", ((TextView) about.findViewById(R.id.address)).getText().toString());
        assertEquals("Fish and sea views.", ((TextView) about.findViewById(R.id.description)).getText().toString());
        about.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+97235550104", dial.getDataString());
    }
}
