package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renmera.phoneivr.Mailbox;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static void typeCode(android.app.Activity activity, String code) {
        int[] fields = {R.id.code1, R.id.code2, R.id.code3, R.id.code4};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void aNewAccountIsVerifiedWithTheMailedCodeAndIsSignedIn() {
        SignInActivityTest.facebookSdkStarted();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.nameField)).setText("Noa Bar");
        ((EditText) signUp.findViewById(R.id.emailField)).setText("noa@example.com");
        ((EditText) signUp.findViewById(R.id.passwordField)).setText("noa-secret");
        ShadowActivity shadow = shadowOf(signUp);
        String code;
        try (Mailbox mail = new Mailbox()) {
            signUp.findViewById(R.id.actionButton).performClick();
            MainLooper.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
            code = mail.code("noa@example.com");
        }
        Intent verification = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SignUpVerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("noa@example.com", verification.getStringExtra("signupverificationactivity.extra.email"));
        assertNotNull(code);

        SignUpVerificationActivity verify = Robolectric.buildActivity(SignUpVerificationActivity.class, verification).setup().get();
        assertFalse(verify.findViewById(R.id.actionButton).isEnabled());
        typeCode(verify, code);
        verify.findViewById(R.id.actionButton).performClick();
        MainLooper.idleUntil(verify::isFinishing);

        assertEquals(1, shadowOf(verify).getResultIntent().getIntExtra("signinactivity.back.type", 0));
        assertTrue(Prefs.isSignedIn(verify));
        assertEquals("noa@example.com", Prefs.getUserEmail(verify));
    }
}
