/*
 * Opens the About screen from the launcher's menu and checks its text fields. The version line
 * must begin with the Version string. The operator name, operator id and country lines must each
 * join a label resource, a colon and the value from this test setup's SIM.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.main.Launcher;
import app.main.OldMainActivity;

@RunWith(RobolectricTestRunner.class)
public class OldAboutTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static String text(AboutActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    @Test
    public void theMenusAboutScreenShowsTheAppsVersionAndTheSimsOperator() {
        OldMainActivity launcher = Launcher.open().get();
        shadowOf(launcher).clickMenuItem(R.id.action_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Waits until the operator field exists among the screen's views before any text is read.
        MainLooper.idleUntil(() -> about.findViewById(R.id.simOperatorText) != null);
        // The version text itself is the failure message, so a mismatch shows what was found.
        assertTrue(text(about, R.id.appVersionText), text(about, R.id.appVersionText).startsWith(about.getString(R.string.Version)));
        assertEquals(about.getString(R.string.Cellular_Provider) + ": Operator One", text(about, R.id.simOperatorText));
        assertEquals(about.getString(R.string.Cellular_Provider_ID) + ": 42501", text(about, R.id.simOperatorIdText));
        assertEquals(about.getString(R.string.Cellular_Provider_Country) + ": Israel", text(about, R.id.simCountryText));
    }
}
