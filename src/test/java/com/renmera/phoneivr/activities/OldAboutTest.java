package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OldAboutTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theMenusAboutScreenShowsTheAppsVersionAndCarrier() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        MainLooper.idleUntil(() -> about.findViewById(R.id.simOperatorText) != null);
        String version = ((TextView) about.findViewById(R.id.appVersionText)).getText().toString();
        assertTrue(version, version.startsWith(about.getString(R.string.Version)));
        String carrier = ((TextView) about.findViewById(R.id.simOperatorText)).getText().toString();
        assertTrue(carrier, carrier.startsWith(about.getString(R.string.Cellular_Provider)));
    }
}
