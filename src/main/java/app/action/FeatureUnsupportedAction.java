/*
 * Answers an action the app cannot run by showing a dialog with the not-supported title and a
 * single OK button. Any dismissal of that dialog calls invalidate.
 */
package app.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renmera.phoneivr.R;

import org.json.JSONObject;

public class FeatureUnsupportedAction extends BrowserAction {

    public FeatureUnsupportedAction(String actionId, JSONObject object) {
        // Only the id is kept and the JSON object is never read, because the dialog shows fixed
        // text.
        this.actionId = actionId;
    }

    /**
     * This is static so it can serve as a method reference for the dismiss listener. It runs on
     * every dismissal, including a tap on OK, whose own click listener is null.
     */
    private static void onDialogDismissed(DialogInterface dialog) {
        invalidate();
    }

    /** With no value to check, the dialog is shown at once, so an unknown action still answers. */
    @Override
    public void start(Context context) {
        execute2(context);
    }

    @Override
    public void execute2(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setOnDismissListener(FeatureUnsupportedAction::onDialogDismissed);
        alertDialog.setTitle(R.string.Feature_not_supported);
        alertDialog.setNeutralButton(R.string.OK, null);
        alertDialog.show();
    }

}
