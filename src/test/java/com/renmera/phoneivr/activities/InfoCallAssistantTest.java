/*
 * Opens CallAssistantInfo1Activity as the launcher's first run would and presses its action
 * button. The button must start the system's application-details settings for this package. The
 * screen must then finish with RESULT_OK and a response type in the result intent's extras.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoCallAssistantTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void goToSettingsOpensTheAppsDetailsAndAnswersTheLauncherWith1002() {
        // What the launcher's first run starts (for result 1004).
        CallAssistantInfo1Activity info = Robolectric.buildActivity(CallAssistantInfo1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallAssistantInfo1Activity.class)).setup().get();
        info.findViewById(R.id.actionButton).performClick();

        // getNextStartedActivity takes intents off the shadow's queue in order, so this must be
        // the first one the screen started.
        Intent settings = shadowOf(info).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + info.getPackageName()), settings.getData());
        ShadowActivity shadow = shadowOf(info);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of 0 makes a missing extra fail the assertion instead of matching by chance.
        assertEquals(1002, shadow.getResultIntent().getIntExtra("callassistantinfoactivity.response.type", 0));
        assertTrue(info.isFinishing());
    }
}
