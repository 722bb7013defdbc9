/*
 * Checks that the settings screen's rows start their target screens and that only one row can
 * start a screen per visit. The controller drives the activity's lifecycle, and the activity's
 * shadow records each start, so each click is checked against the next recorded start.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void rowsOpenTheirScreensOneAtATime() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();

        activity.findViewById(R.id.callAssistant).performClick();
        Intent callAssistant = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsCallAssistantActivity.class.getName(), callAssistant.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a start without the open type
        // fails here instead of passing silently.
        assertEquals(2, callAssistant.getIntExtra("settingscallassistantactivity.open.type", 0));

        // Until the screen is shown again, a second row does nothing.
        activity.findViewById(R.id.openDialerSettings).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pausing and resuming stands for the user coming back to the settings screen, which lets
        // the rows start screens again.
        controller.pause().resume();
        activity.findViewById(R.id.openDialerSettings).performClick();
        // This row's screen is started for a result, so it is read from the for-result queue.
        Intent defaultApps = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, defaultApps.getAction());
    }
}
