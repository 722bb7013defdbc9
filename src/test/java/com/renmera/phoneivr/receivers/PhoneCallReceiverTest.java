/*
 * Sends the missed-calls broadcast for several numbers and counts the notifications that result. A
 * repeated number must update its existing notification instead of adding one, so three broadcasts
 * for two numbers leave two notifications. Each notification shows its number as the text.
 */
package com.renmera.phoneivr.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static void missedCall(Application app, String number) {
        // The action and extra are given as literal strings, and the number rides in the extra
        // that the receiver reads.
        app.sendBroadcast(new Intent("android.telecom.action.SHOW_MISSED_CALLS_NOTIFICATION")
                .putExtra("android.telecom.extra.NOTIFICATION_PHONE_NUMBER", number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachNumberHasOneMissedCallNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast's sender permission is granted so the receiver accepts it.
        shadowOf(app).grantPermissions("android.permission.BROADCAST_CALLLOG_INFO");
        missedCall(app, "0501111111");
        missedCall(app, "0502222222");
        // Repeats the first number; it must reuse that number's notification id.
        missedCall(app, "0501111111");

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Two notifications, one per distinct number.
        assertEquals(2, notifications.size());
        Set<String> numbers = new HashSet<>();
        for (Notification n : notifications.getAllNotifications()) {
            numbers.add(n.extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(Set.of("0501111111", "0502222222"), numbers);
    }
}
