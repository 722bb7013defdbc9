/*
 * Asks DataSyncManager for the user id on a background thread, using the application context and
 * Definitions.urlIndex. The returned string is then handed to the listener's onError on the main
 * thread. Every result goes through that one method, whatever it holds.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;

import ui.callback.ResultListener;

import app.api2.DataSyncManager;

public class FetchTokenTask extends AsyncTask<Void, Void, String> {
    private ResultListener callback;

    public FetchTokenTask(ResultListener listener){
        this.callback = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Context context = MyApplication.getAppContext();
        DataSyncManager manager = DataSyncManager.getInstance();
        return manager.fetchUserId(context, Definitions.urlIndex);
    }

    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);
        callback.onError(error);
    }
}
