/*
 * Sends a vote for a candidate in an event, but only for a signed-in user. execute2 keeps the
 * context in context4 for later toasts; when signed in it calls launch immediately, otherwise it
 * registers itself as the browser activity's pending action and opens sign-in with request code
 * 1021. launch reads "ivr_id" and "candidate_id", and sendVote shows a progress sheet and posts a
 * JSON payload built from the session with a "Token" header. onResponse shows the server's message
 * and then dismisses the progress sheet.
 */
package app.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialer.DismissibleSheetDialog;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;
import ui.callback.ResponseListener;
import app.tasks.ApiRequestTask;

public class CandidateVoteAction extends BrowserAction implements ResponseListener {

    private Context context4;
    private DialogFragment progress;
    /**
     * Kept across calls; each sendVote replaces the same five keys through put.
     */
    private JSONObject payload = new JSONObject();

    public CandidateVoteAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    private void sendVote(Context context, String eventId, String nomineeId) {
        progress = new DismissibleSheetDialog();
        Bundle extras = new Bundle();
        extras.putString("extra_title", context.getString(R.string.Sending));
        progress.setArguments(extras);
        // The progress dialog is shown before the request and dismissed in onResponse.
        progress.show(((AppCompatActivity) context).getSupportFragmentManager(), "ProgressDialogFragment");
        // A JSONException is only logged, and the request is still sent with whatever keys were
        // set before it.
        try {
            payload.put("user_id", UserSession.userId);
            payload.put("device_id", UserSession.deviceId);
            payload.put("candidate_id", nomineeId);
            payload.put("ivr_id", eventId);
            payload.put("language_iso", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String token = Definitions.jniString;
        // Request code 1 is the one onResponse parses; the body is the payload text encoded in the
        // platform default charset.
        new ApiRequestTask(
                this,
                1,
                new String[][]{{"Token", token}},
                Definitions.getVoteForFreeUrl(),
                payload.toString().getBytes()
        ).execute();
    }

    @Override
    public void execute2(Context context) {
        context4 = context;
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        } else {
            ((NewBrowserActivity) context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1021);
        }
    }

    @Override
    public void launch(Context context) {
        sendVote(
                context,
                value.optString("ivr_id", ""),
                value.optString("candidate_id", "")
        );
    }

    @Override
    public void onResponse(int requestCode, String result, int responseCode) {
        // A response with any other request code skips parsing, but the progress sheet is still
        // dismissed below.
        if (requestCode == 1) {
            try {
                JSONObject jObj = new JSONObject(result);
                // optString returns "" when the response has no "message", so the toast is then
                // empty.
                String message = jObj.optString("message");
                Toast.makeText(context4, message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context4, context4.getString(R.string.Could_not_connect_to_server), Toast.LENGTH_SHORT).show();
            }
        }
        // progress is created in sendVote, so a response is expected only after sendVote has run.
        progress.dismiss();
    }
}
