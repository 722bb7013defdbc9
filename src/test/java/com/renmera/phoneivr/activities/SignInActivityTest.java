package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * What the Facebook SDK's start-up provider does in the app (Robolectric runs no providers), without the SDK's
     * own calls to Facebook's servers.
     */
    static void facebookSdkStarted() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", app);
        ((AtomicBoolean) ReflectionHelpers.getStaticField(FacebookSdk.class, "sdkInitialized")).set(true);
    }

    @Before
    public void facebook() {
        facebookSdkStarted();
    }

    private static SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailField)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordField)).setText(password);
        activity.findViewById(R.id.actionButton).performClick();
        return activity;
    }

    @Test
    public void anAccountOfTheBackendSignsInAndTheScreenReturnsSignedIn() {
        SignInActivity activity = signIn("sam@example.com", "pass1234");
        MainLooper.idleUntil(activity::isFinishing);

        assertTrue(Prefs.isSignedIn(activity));
        assertEquals("sam@example.com", Prefs.getUserEmail(activity));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("signinactivity.back.type", 0));
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessageAndStaysSignedOut() {
        SignInActivity activity = signIn("sam@example.com", "wrong-password");
        MainLooper.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.isSignedIn(activity));
        assertFalse(activity.isFinishing());
    }
}
