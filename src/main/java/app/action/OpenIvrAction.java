/*
 * Opens the browser for the IVR id in "IVR_id" only when the local database holds that IVR for the
 * current server index and the entry maps to a non-null model. Otherwise it invalidates and shows
 * a toast.
 */
package app.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.db.room.StarPhoneDatabase;
import com.renmera.phoneivr.db.room.entry.IvrEntry;
import com.renmera.phoneivr.helpers.PreferenceHelper;

import mapping.IvrMappingKt;
import app.helper.BrowserLauncherKt;

import org.json.JSONObject;

public final class OpenIvrAction extends BrowserAction {
    public OpenIvrAction(final String actionId, final JSONObject properties) {
        loadParams(actionId, properties);
    }

    @Override
    public void execute2(final Context context) {
        String ivrId = value.optString("IVR_id", "");
        StarPhoneDatabase db = StarPhoneDatabase.Companion.getInstance(context);
        PreferenceHelper pref = PreferenceHelper.INSTANCE;
        SharedPreferences sharedPreferences = pref.getPreferences(context);
        // The lookup is keyed by the server index stored in shared preferences plus the id, and
        // runs synchronously inside execute2.
        IvrEntry entry = db.ivrDao().getIvr(pref.getServerIndex(sharedPreferences), ivrId);
        // Both a missing row and a row that toIvr maps to null lead to the else branch.
        if ((entry != null ? IvrMappingKt.toIvr(entry) : null) != null) {
            BrowserLauncherKt.openBrowser(context, ivrId);
        } else {
            invalidate();
            Toast.makeText(MyApplication.getAppContext(), "Can't open the IVR at this moment.", Toast.LENGTH_SHORT).show();
        }

    }
}
