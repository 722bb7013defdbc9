/*
 * Drives InCallServiceStarPhone through a ringing call's lifecycle. Adding the call registers it
 * in CallManager slot 1, points the static ringingService at the service and posts notification
 * 84220. A second ringing call is rejected while the first holds the slot. Removing the first call
 * clears all three.
 */
package com.renmera.phoneivr.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.telecom.Call;

import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.TestCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import app.api2.CallManager;

@RunWith(RobolectricTestRunner.class)
public class InCallServiceStarPhoneTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aRingingCallTakesTheRingingSlotUntilItIsRemoved() throws Exception {
        InCallServiceStarPhone service = Robolectric.setupService(InCallServiceStarPhone.class);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));
        Call first = TestCalls.call("0501234567", Call.STATE_RINGING, new ArrayList<>());
        List<String> secondCommands = new ArrayList<>();

        // The first ringing call takes slot 1.
        service.onCallAdded(first);
        assertSame(first, CallManager.getInstance().getCall(1));
        assertSame(service, InCallServiceStarPhone.ringingService);
        // The ringing notification is posted under id 84220.
        assertNotNull(notifications.getNotification(84220));

        // A second call ringing at the same time is turned away.
        service.onCallAdded(TestCalls.call("0502222222", Call.STATE_RINGING, secondCommands));
        // The second call gets a reject, and slot 1 still holds the first call.
        assertEquals(List.of("rejectCall"), secondCommands);
        assertSame(first, CallManager.getInstance().getCall(1));

        // Removing the call releases the slot, the static reference and the notification together.
        service.onCallRemoved(first);
        assertNull(InCallServiceStarPhone.ringingService);
        assertNull(CallManager.getInstance().getCall(1));
        assertNull(notifications.getNotification(84220));
    }
}
