/*
 * Checks that turning the call assistant switch on stores the assistant, WhatsApp and Viber
 * choices and opens the system overlay-permission screen. It also checks that picking the large
 * size stores its value.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.CompoundButton;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsCallAssistantActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void switchingTheAssistantOnAsksForTheOverlayAndStoresTheChoices() {
        // setup() runs create, start and resume, so the switches are bound before they are
        // toggled.
        SettingsCallAssistantActivity activity = Robolectric.buildActivity(SettingsCallAssistantActivity.class).setup().get();

        ((CompoundButton) activity.findViewById(R.id.switchCallAssistant)).setChecked(true);
        assertTrue(Prefs.isCallAssistantOnOff(activity));
        // Turning on the main switch also turns on WhatsApp and Viber, not just the call
        // assistant.
        assertTrue(Prefs.isWhatsAppOnOff(activity));
        assertTrue(Prefs.isViberOnOff(activity));
        // The overlay-permission screen is started for a result, so it is read from the for-result
        // queue.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        ((CompoundButton) activity.findViewById(R.id.largeSize)).setChecked(true);
        // The large size is stored as 56.
        assertEquals(56, Prefs.getCallAssistantSize(activity));
    }
}
