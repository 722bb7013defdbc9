/*
 * Opens the key pad from the launcher's floating button and types a number on it. It then presses
 * call, first without CALL_PHONE and then with it, to show that the dial intent is sent only once
 * the permission is granted.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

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
public class NumberKeyPadActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void keysBuildTheNumberAndCallDialsItOnlyWithThePermission() {
        OldMainActivity launcher = Launcher.open().get();
        launcher.findViewById(R.id.fab).performClick();
        NumberKeyPadActivity activity = Robolectric.buildActivity(NumberKeyPadActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        EditText number = activity.findViewById(R.id.textField);
        // Worked through: the long press on zero gives "+", the five keys give "+97255", sharp
        // gives "+97255#", and delete at the end removes the "#".
        activity.findViewById(R.id.zero).performLongClick();
        for (int key : new int[]{R.id.nine, R.id.seven, R.id.two, R.id.five, R.id.five}) {
            activity.findViewById(key).performClick();
        }
        activity.findViewById(R.id.sharp).performClick();
        // Moves the cursor to the end, so delete removes the last character wherever the selection
        // stood before.
        number.setSelection(number.length());
        activity.findViewById(R.id.delete).performClick();
        assertEquals("+97255", number.getText().toString());

        activity.findViewById(R.id.call).performClick();
        // Without the permission, no activity is started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+97255", call.getDataString());

        // A "#" and what follows it reach the dialler.
        activity.findViewById(R.id.sharp).performClick();
        activity.findViewById(R.id.call).performClick();
        // Read through the decoded scheme-specific part, so the "#" must be part of the number
        // itself and not taken as the URI's fragment.
        assertEquals("+97255#", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
    }
}
