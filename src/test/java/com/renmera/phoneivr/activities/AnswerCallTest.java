/*
 * Drives the in-call screens through InCallServiceStarPhone. Each test makes a call with TestCalls
 * and hands it to the service. It then takes the intent from the notification the service posts
 * and builds the activity that intent names. The commands list shows what the screen's buttons
 * sent to the telecom service. onCallRemoved runs in a finally block, so the call ends even when
 * an assertion fails, and the screen must be finishing afterwards.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telecom.Call;
import android.view.View;
import android.widget.TextView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.TestCalls;
import com.renmera.phoneivr.services.InCallServiceStarPhone;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class AnswerCallTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Adds the call to the in-call service and opens the screen that the call's notification opens. */
    private static Activity openFromNotification(InCallServiceStarPhone service, Call call, int notificationId,
                                                 Class<? extends Activity> screen) {
        service.onCallAdded(call);
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        // Unwraps the notification's content PendingIntent through Robolectric shadows. The
        // notification is looked up by the id it is posted under, 84220 for the ringing call and
        // 84221 for the dialled one.
        Intent opens = shadowOf(shadowOf(notifications).getNotification(notificationId).contentIntent).getSavedIntent();
        // Fails early if the notification opens a screen other than the one expected.
        assertEquals(screen.getName(), opens.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opens).setup().get();
    }

    @Test
    public void theRingingCallIsAnsweredFromItsScreenWhichClosesWhenTheCallEnds() throws Exception {
        InCallServiceStarPhone service = Robolectric.setupService(InCallServiceStarPhone.class);
        List<String> commands = new ArrayList<>();
        Call call = TestCalls.call("0509300001", Call.STATE_RINGING, commands);
        Activity screen = openFromNotification(service, call, 84220, AnswerIncomingActivity.class);
        try {
            assertEquals("0509300001", ((TextView) screen.findViewById(R.id.number)).getText().toString());
            View answer = screen.findViewById(R.id.answer);
            assertEquals(View.VISIBLE, answer.getVisibility());
            answer.performClick();
            // Exactly one command: a second answerCall, or any other command, would make the lists
            // differ.
            assertEquals(List.of("answerCall"), commands);
            assertEquals(View.GONE, answer.getVisibility());
        } finally {
            // Removing the call from the service is what must close the screen, which is checked
            // after the try.
            service.onCallRemoved(call);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDialledCallsScreenHidesAnswerMutesAndEndsThatCall() throws Exception {
        InCallServiceStarPhone service = Robolectric.setupService(InCallServiceStarPhone.class);
        List<String> commands = new ArrayList<>();
        Call call = TestCalls.call("035559300", Call.STATE_DIALING, commands);
        Activity screen = openFromNotification(service, call, 84221, AnswerOutgoingActivity.class);
        try {
            assertEquals(View.GONE, screen.findViewById(R.id.answer).getVisibility());
            screen.findViewById(R.id.mute).performClick();
            // Mute acts on the system microphone and is also stored in Prefs. After the call is
            // removed, Prefs must read as not muted again.
            assertTrue(service.getSystemService(AudioManager.class).isMicrophoneMute());
            assertTrue(Prefs.isCallMute(screen, 2));
            screen.findViewById(R.id.endCall).performClick();
            assertEquals(List.of("disconnectCall"), commands);
        } finally {
            service.onCallRemoved(call);
            // Unmutes the microphone so the muted state is not left behind for the assertion below
            // or for later tests.
            service.getSystemService(AudioManager.class).setMicrophoneMute(false);
        }
        assertFalse(Prefs.isCallMute(screen, 2));
    }
}
