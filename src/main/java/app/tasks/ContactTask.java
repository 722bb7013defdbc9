/*
 * Downloads an image from the URL given as the first execute argument and decodes it on a
 * background thread. It then passes the bitmap, the HTTP status and the Ivr it was requested for
 * to the callback on the main thread. On an IOException the callback still fires, with a null
 * bitmap and status 0.
 */
package app.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import ui.callback.ContactCallback;

import app.model.Ivr;

import result.BitmapResult;

public class ContactTask extends AsyncTask<String, Void, BitmapResult> {
    private ContactCallback callback;
    private Ivr target;

    public ContactTask(ContactCallback callback, Ivr target){
        this.callback = callback;
        this.target = target;
    }

    @Override
    protected BitmapResult doInBackground(String... strings) {
        try {
            // Needs at least one execute argument. Only IOException is caught, so other failures
            // do not become the null result.
            URL url = new URL(strings[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // decodeStream returns null when the body is not a decodable image, so a null bitmap
            // can arrive with a non-zero status.
            Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
            connection.disconnect();
            return new BitmapResult(bitmap, connection.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapResult(null, 0);
    }

    @Override
    protected void onPostExecute(BitmapResult result) {
        super.onPostExecute(result);
        callback.onBitmapLoaded(target, result.getBitmap(), result.getStatusCode());
    }
}
