package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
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
public class SignInForgotActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCode() {
        SignInForgotActivity forgot = Robolectric.buildActivity(SignInForgotActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.emailField)).setText("dana@example.com");
        ShadowActivity shadow = shadowOf(forgot);
        String code;
        try (Mailbox mail = new Mailbox()) {
            forgot.findViewById(R.id.actionButton).performClick();
            MainLooper.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
            code = mail.code("dana@example.com");
        }
        Intent next = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SignNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(code);

        SignNewPasswordActivity newPassword = Robolectric.buildActivity(SignNewPasswordActivity.class, next).setup().get();
        SignUpActivityTest.typeCode(newPassword, code);
        ((EditText) newPassword.findViewById(R.id.newPasswordField)).setText("dana-new-1");
        ((EditText) newPassword.findViewById(R.id.repeatPasswordField)).setText("dana-new-1");
        newPassword.findViewById(R.id.actionButton).performClick();
        MainLooper.idleUntil(newPassword::isFinishing);

        assertEquals(1, shadowOf(newPassword).getResultIntent().getIntExtra("signinactivity.back.type", 0));
        assertTrue(Prefs.isSignedIn(newPassword));
    }

    @Test
    public void passwordsThatDoNotMatchAreNotSent() {
        Intent intent = new Intent().putExtra("signnewpasswordactivity.extra.email", "dana@example.com");
        SignNewPasswordActivity newPassword = Robolectric.buildActivity(SignNewPasswordActivity.class, intent).setup().get();
        SignUpActivityTest.typeCode(newPassword, "1234");
        ((EditText) newPassword.findViewById(R.id.newPasswordField)).setText("first-one");
        ((EditText) newPassword.findViewById(R.id.repeatPasswordField)).setText("second-one");
        newPassword.findViewById(R.id.actionButton).performClick();

        TextInputLayout repeat = newPassword.findViewById(R.id.repeatPassword);
        assertEquals(newPassword.getString(R.string.The_passwords_do_not_match), String.valueOf(repeat.getError()));
        assertNull(newPassword.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }
}
