/*
 * Feeds push messages to MyFirebaseMessagingService and inspects the notifications it posts and
 * the intents their taps send. The first test shows that an IVR message opens the IVR's page and
 * that a message whose link is not http(s) posts nothing. The second shows that notification ids
 * come from each message's own data. Later messages of the same kind therefore do not overwrite an
 * earlier notification's intent.
 */
package com.renmera.phoneivr.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.main.Launcher;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void anIvrMessageShowsANotificationThatOpensTheIvrsPage() {
        // Opens the launcher first, so the IVR named by the message's click_action can be shown
        // once its page opens.
        Launcher.open();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "4").addData("title", "New menu").addData("message", "Try it").addData("click_action", "100")
                .build());
        // A link that is not http(s) is not shown.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "3").addData("title", "Link").addData("click_action", "javascript:alert(1)")
                .build());

        // Only the type-4 message posted a notification, under the id taken from its click_action,
        // 100.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(100);
        assertNotNull(notification);
        assertEquals("New menu", notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is what a tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", opens.getComponent().getClassName());
        NewBrowserActivity page = Robolectric.buildActivity(NewBrowserActivity.class, opens).setup().get();
        // The page loads asynchronously, so the test waits until its text is visible.
        Launcher.idleUntil(() -> Launcher.visibleTexts(page.getWindow().getDecorView()).contains("How can we help?"));
        assertTrue(Launcher.visibleTexts(page.getWindow().getDecorView()).contains("How can we help?"));
    }

    /**
     * Arguments alternate key and value; an odd count makes data[i + 1] run past the end of the
     * array. Every message carries the title "News".
     */
    private static void push(MyFirebaseMessagingService service, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("title", "News");
        // Steps by two so each key is paired with the value after it.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
    }

    /** The intent a tap on the notification with the id sends. */
    private static Intent opens(MyFirebaseMessagingService service, int id) {
        // Throws if no notification has that id, so a wrong id fails the test at once.
        return shadowOf(shadowOf(service.getSystemService(NotificationManager.class)).getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void aNotificationStillOpensItsOwnMessageAfterALaterOneOfTheSameKind() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        String museum = "{\"id\":\"1\",\"name\":\"Museum ticket\"}";
        push(service, "type", "2", "coupon_id", "1", "coupon_data", museum);
        push(service, "type", "2", "coupon_id", "2", "coupon_data", "{\"id\":\"2\",\"name\":\"Dessert for two\"}");
        // Coupon notifications use the coupon_id as their id, so coupon 2 lands under id 2 and id
        // 1 still carries the museum coupon's JSON.
        assertEquals(museum, opens(service, 1).getStringExtra("com.renmera.phoneivr.activities.coupon.activity.coupon.json"));

        push(service, "type", "4", "click_action", "101");
        push(service, "type", "4", "click_action", "104");
        // Messages of type 4 use click_action as the id, so 104 does not replace 101's intent.
        assertEquals("101", opens(service, 101).getStringExtra("com.horizondvp.visualivr.browser.data"));

        // Orders of two shops.
        push(service, "type", "6", "click_action", "{\"shop_id\":1,\"order_id\":71}");
        push(service, "type", "6", "click_action", "{\"shop_id\":2,\"order_id\":72}");
        // Id 1 holds shop 1's order 71, so shop 2's later order did not replace it.
        assertEquals(71, opens(service, 1).getIntExtra("extra_order_id", -1));
    }
}
