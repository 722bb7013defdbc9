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

        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(100);
        assertNotNull(notification);
        assertEquals("New menu", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.renmera.phoneivr.browser.NewBrowserActivity", opens.getComponent().getClassName());
        NewBrowserActivity page = Robolectric.buildActivity(NewBrowserActivity.class, opens).setup().get();
        Launcher.idleUntil(() -> Launcher.visibleTexts(page.getWindow().getDecorView()).contains("How can we help?"));
        assertTrue(Launcher.visibleTexts(page.getWindow().getDecorView()).contains("How can we help?"));
    }
}
