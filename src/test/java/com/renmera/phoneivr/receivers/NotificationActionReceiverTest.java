/*
 * Sends the notification action broadcasts, "cancel" and "answer" with a call-type slot, to
 * NotificationActionReceiver. It checks which command reaches the call registered in CallManager
 * under that slot. TestCalls records each command a call receives into the list passed in, so the
 * lists show exactly what the receiver did.
 */
package com.renmera.phoneivr.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;

import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.TestCalls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.api2.CallManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionReceiverTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The explicit component targets the receiver directly, and idling runs it before the
     * assertions.
     */
    private static void action(Application app, String action, int callType) {
        app.sendBroadcast(new Intent(app, NotificationActionReceiver.class).setAction(action)
                .putExtra("com.renmera.phoneivr.receivers.call.type", callType));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNotificationButtonsAnswerAndEndTheCallOfTheirSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> ringing = new ArrayList<>();
        List<String> dialling = new ArrayList<>();
        // Slot 1 holds a ringing call and slot 2 a dialling one, each logging into its own list.
        CallManager.getInstance().registerCall(1, TestCalls.call("0501234567", Call.STATE_RINGING, ringing));
        CallManager.getInstance().registerCall(2, TestCalls.call("035551234", Call.STATE_DIALING, dialling));

        action(app, "cancel", 1);
        action(app, "cancel", 2);
        // Slot 0 has no registered call, so this answer reaches neither list.
        action(app, "answer", 0);
        // Cancelling a ringing call rejects it, while cancelling a dialling call disconnects it.
        assertEquals(List.of("rejectCall"), ringing);
        assertEquals(List.of("disconnectCall"), dialling);

        action(app, "answer", 1);
        // Answering slot 1 adds answerCall after the earlier reject, in that order.
        assertEquals(List.of("rejectCall", "answerCall"), ringing);
    }
}
