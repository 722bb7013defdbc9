/*
 * Declares one callback delivering a Bitmap with its Ivr item and an index.
 */
package ui.callback;

import android.graphics.Bitmap;

import app.model.Ivr;

public interface ContactCallback {
    void onBitmapLoaded(Ivr ivrItem, Bitmap bitmap, int index);
}
