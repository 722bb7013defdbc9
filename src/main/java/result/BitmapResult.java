/*
 * Bundles an image and its status, both set once. A callback can tell a failed download by status
 * 0 and must check the bitmap for null before using it.
 */
package result;

import android.graphics.Bitmap;

/**
 * What ContactTask hands to its callback: the downloaded image, or null, and the HTTP status code
 * (0 when the download failed).
 */
public class BitmapResult {
    private final Bitmap bitmap;
    private final int statusCode;

    public BitmapResult(Bitmap bitmap, int statusCode) {
        this.bitmap = bitmap;
        this.statusCode = statusCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
