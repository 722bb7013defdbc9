/*
 * Lets the user draw a signature, then draws the pad over its container background into a bitmap,
 * scales it to 180 pixels wide, and returns it as the activity result; Reset clears the pad.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.legacy.signature.views.SignaturePad;

import app.helpers.AppHelper;

public class ImmigrationSignatureActivity extends AppCompatActivity {
    private SignaturePad signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_immigration_signature);

        signaturePad = findViewById(R.id.signaturePad);

        findViewById(R.id.ok).setOnClickListener(this::onOkClick);
        findViewById(R.id.reset).setOnClickListener(this::onResetClick);
    }

    /**
     * Draws the container background first and the pad over it, at the pad's current size, and
     * returns null when the container has no child. Bitmap.createBitmap throws if the pad has not
     * been laid out and its width or height is 0.
     */
    private Bitmap captureSignature() {
        final ViewGroup sigLayout = findViewById(R.id.signatureLayout);
        if (sigLayout.getChildCount() > 0) {
            final View sigPad = sigLayout.getChildAt(0);
            final Drawable background = sigLayout.getBackground();
            if (sigPad != null) {
                int height = sigPad.getHeight();
                int width = sigPad.getWidth();

                Bitmap.Config size = Bitmap.Config.ARGB_8888;
                Bitmap b = Bitmap.createBitmap(width, height, size);
                Canvas c = new Canvas(b);

                if (background != null) {
                    background.setBounds(0, 0, width, height);
                    background.draw(c);
                }

                sigPad.draw(c);

                return b;
            }
        }

        return null;
    }

    private void onOkClick(View v) {
        returnSignature();
    }

    private void onResetClick(View v) {
        clearSignature();
    }

    private void clearSignature() {
        signaturePad.clear();
    }

    private void returnSignature() {
        Bitmap signatureBitmap = captureSignature();
        Intent i = new Intent();
        // The height comes from AppHelper.scaleDimension using the target width and the captured
        // width and height; the scaled bitmap travels in the intent as a Parcelable extra.
        int width = 180;
        i.putExtra("com.renmera.phoneivr.immigration.signature", Bitmap.createScaledBitmap(
                signatureBitmap,
                width,
                AppHelper.scaleDimension(width, signatureBitmap.getWidth(), signatureBitmap.getHeight()),
                false
        ));
        setResult(RESULT_OK, i);
        finish();
    }
}
