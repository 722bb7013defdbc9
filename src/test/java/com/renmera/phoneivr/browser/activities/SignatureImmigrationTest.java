/*
 * Feeds a short zigzag stroke into the immigration signature pad and taps ok. It checks that the
 * screen finishes with RESULT_OK and hands back a bitmap at half the pad's size.
 */
package com.renmera.phoneivr.browser.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renmera.phoneivr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signature pad the immigration cards open (request 8): the user signs and the card gets the picture. */
@RunWith(RobolectricTestRunner.class)
public class SignatureImmigrationTest {

    @Test
    public void theSignatureIsHandedBackScaledToTheCard() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImmigrationSignatureActivity.class);
        ImmigrationSignatureActivity screen = Robolectric.buildActivity(ImmigrationSignatureActivity.class, open).setup().visible().get();
        View pad = screen.findViewById(R.id.signaturePad);
        // Laying the pad out at 360 by 240 gives it a size, so the stroke's points fall inside it.
        pad.layout(0, 0, 360, 240);
        long t = SystemClock.uptimeMillis();
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < action.length; i++) {
            // x runs 20, 70, ... 320, y alternates between 40 and 200, and events are 40 ms apart,
            // giving a zigzag from the down to the up event.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40L * i, action[i], 20 + 50 * i, i % 2 == 0 ? 40 : 200, 0));
        }
        screen.findViewById(R.id.ok).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The signature comes back as a Bitmap extra in the result intent.
        Bitmap signature = shadowOf(screen).getResultIntent().getParcelableExtra("com.renmera.phoneivr.immigration.signature");
        // 180 by 120 is half of the pad's 360 by 240.
        assertEquals(180, signature.getWidth());
        assertEquals(120, signature.getHeight());
    }
}
