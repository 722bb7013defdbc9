/*
 * Base class for actions configured by a JSON properties object: loadParams stores the action id,
 * the nested "value" object and the "need_register" and "need_password" flags, and start then runs
 * these gates in order. A null value only clears the static actionValid flag. With need_register
 * set, the action registers itself as the host's toggle listener and waits for a connected
 * onToggle. checkPassword then either shows the password dialog and waits for onResult, or calls
 * execute2 directly. Subclasses put their work in execute2, and some override the empty launch
 * hook.
 */
package app.action;

import android.content.Context;
import android.widget.Toast;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.json.JSONObject;

import app.camera.PasswordDialog;
import ui.callback.ActionHost;
import ui.callback.RegistrationHost;

public abstract class BrowserAction implements ActionHost, PasswordDialog.PasswordCallback {
    /**
     * Passed as the third argument to onAddStatistic in openPage; stays "" until loadParams runs.
     */
    String actionId = "";
    JSONObject value = null;
    /**
     * Saved by start so that the later callbacks onToggle and onResult can run the action with the
     * same context.
     */
    private Context context;
    private boolean needRegistration;
    private boolean needPassword;

    /**
     * Static, so one flag is shared by every action instance; invalidate sets it false and
     * validate sets it true.
     */
    public static boolean actionValid;

    private void checkPassword(Context context) {
        if (needPassword) {
            // When need_password is set, the context must be a NewBrowserActivity or this cast
            // throws ClassCastException.
            NewBrowserActivity browserActivity = (NewBrowserActivity) context;
            browserActivity.showPasswordDialog(this, browserActivity.getViewModel().getBaseUrl() + "CheckBtnPassword");
        } else {
            runAction(context);
        }
    }

    private void runAction(Context context) {
        execute2(context);
    }

    public abstract void execute2(Context context);

    public static void invalidate() {
        actionValid = false;
    }

    /** The info dialog was closed without a result, so the next action may run. */
    public static void onInfoDialogCancelled() {
        invalidate();
    }

    public static void validate() {
        actionValid = true;
    }

    @Override
    public void onToggle(int responseCode, boolean connected) {
        // A disconnected toggle is ignored, and the action keeps waiting for a later connected
        // callback.
        if (connected) {
            checkPassword(context);
        }
    }

    @Override
    public void onCancelled() {

    }
    public void openPage(Context context, String option, String actionId) {
        NewBrowserActivity browserActivity = (NewBrowserActivity) context;
        browserActivity.onAddStatistic(option, actionId, this.actionId);
    }

    public void start(Context context) {
        if (value != null) {
            // Stored before branching because onToggle and onResult read this field instead of
            // receiving a context.
            this.context = context;
            if (needRegistration) {
                ((RegistrationHost) context).setToggleListener(this);
            } else {
                checkPassword(context);
            }
        } else {
            invalidate();
        }
    }

    public void launch(Context context) {

    }

    @Override
    public void onResult(boolean isConnected) {
        if (isConnected) {
            runAction(context);
        } else {
            // A failed password check only shows a toast, and execute2 is not run.
            Toast.makeText(MyApplication.getAppContext(), R.string.The_entered_password_is_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadParams(String actionId, JSONObject properties){
        this.actionId = actionId;
        // Null when the key is missing or is not an object, which makes start refuse to run the
        // action.
        value = properties.optJSONObject("value");
        needRegistration = properties.optBoolean("need_register", false);
        needPassword = properties.optBoolean("need_password", false);
    }
}
