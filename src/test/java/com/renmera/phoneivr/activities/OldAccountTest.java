package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theAccountShowsTheSignedInEmailAndSignsOut() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.setSignedIn(app, true);
        Prefs.setUserEmail(app, "h3-account@example.com");
        // The shop and the main menu open it with a plain intent.
        SignAccountActivity account = Robolectric.buildActivity(SignAccountActivity.class,
                new Intent(app, SignAccountActivity.class)).setup().get();
        assertEquals("h3-account@example.com", ((TextView) account.findViewById(R.id.email)).getText().toString());

        account.findViewById(R.id.signOut).performClick();
        assertFalse(Prefs.isSignedIn(app));
        assertEquals("", Prefs.getUserEmail(app));
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertEquals(1, shadowOf(account).getResultIntent().getIntExtra("SignAccountActivity.back.type", 2));
        assertTrue(account.isFinishing());
    }
}
