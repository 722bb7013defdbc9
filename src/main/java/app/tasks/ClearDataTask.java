/*
 * On a background thread, syncs coupons and then categories for the current session user through
 * DataSyncManager, then calls AppHelper.initAdSession. After all three steps finish, the
 * listener's onHide runs on the main thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;

import app.helpers.AppHelper;
import app.helpers.UserSession;

import ui.callback.VisibilityListener;

import app.api2.DataSyncManager;

public class ClearDataTask extends AsyncTask<Void, Void, Void> {
    private VisibilityListener callback;

    public ClearDataTask(VisibilityListener callback){
        this.callback = callback;
    }

    private void clearStorage(){
        Context context = MyApplication.getAppContext();
        DataSyncManager manager = DataSyncManager.getInstance();
        // Both syncs use the application context rather than an Activity. They read
        // UserSession.userId and Definitions.urlIndex when the task runs, not when it is
        // constructed.
        manager.syncCoupons(context, UserSession.userId, Definitions.urlIndex);
        manager.syncCategories(context, UserSession.userId, Definitions.urlIndex);
    }

    @Override
    protected Void doInBackground(Void... strings) {
        clearStorage();
        AppHelper.initAdSession();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onHide fires once the background work returns; there is no result value and no error
        // path to report.
        callback.onHide();
    }
}
