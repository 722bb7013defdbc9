/*
 * Sends the phone-state broadcast for a ringing call and checks when the floating bubble service
 * starts. Each step drains the main looper, so the receiver has run before the started services
 * are read. The bubble starts only when the call assistant preference is on and overlays are
 * allowed.
 */
package com.renmera.phoneivr.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.services.FloatingWidgetService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallReceiverTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Idling the main looper delivers the broadcast before the caller checks for started services.
     */
    private static void ringing(Application app, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRingingCallStartsTheBubbleOnlyWhenTheAssistantIsOnAndMayDrawOverApps() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlays are allowed first, so the assistant setting alone decides the first ring.
        ShadowSettings.setCanDrawOverlays(true);
        ringing(app, "0501234567");
        // With the assistant still off, no service starts even though overlays are allowed.
        assertNull(shadowOf(app).getNextStartedService());

        Prefs.setCallAssistantOnOff(app, true);
        ringing(app, "0501234567");
        Intent bubble = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWidgetService.class.getName(), bubble.getComponent().getClassName());
        // The bubble receives the ringing number as an extra.
        assertEquals("0501234567", bubble.getStringExtra("com.renmera.phoneivr.bubbles.phone.number"));

        // Withdrawing overlay permission stops the bubble even with the assistant on.
        ShadowSettings.setCanDrawOverlays(false);
        ringing(app, "0501234567");
        assertNull(shadowOf(app).getNextStartedService());
    }
}
