/*
 * Reuses FetchTokenTask as it is and only casts the activity to ResultListener in the constructor.
 * An activity that does not implement that interface fails with a ClassCastException when the task
 * is created.
 */
package app.tasks;

import android.app.Activity;

import ui.callback.ResultListener;

/**
 * The load the main screen starts once it knows the SIM's country: it asks the server for the
 * user's id (a new one on the first run) and hands it to the screen, which stores it and then
 * starts the main load.
 */
public class SecondaryLoadTask extends FetchTokenTask {

    public SecondaryLoadTask(Activity activity) {
        super((ResultListener) activity);
    }
}
