/*
 * Fetches a Config through the shared DataSyncManager on a background thread. Whatever fetchConfig
 * returns is then passed to the listener's onLoaded on the main thread.
 */
package app.tasks;

import android.os.AsyncTask;

import ui.callback.ResultListener;

import app.api2.DataSyncManager;

import app.model.Config;

public class FetchConfigTask extends AsyncTask<Void, Void, Config> {
    private final ResultListener callback;

    public FetchConfigTask(ResultListener callback){
        this.callback = callback;
    }

    @Override
    protected Config doInBackground(Void... voids) {
        DataSyncManager manager = DataSyncManager.getInstance();
        return manager.fetchConfig();
    }

    @Override
    protected void onPostExecute(Config payload) {
        super.onPostExecute(payload);
        callback.onLoaded(payload);
    }
}
