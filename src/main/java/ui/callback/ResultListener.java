/*
 * Declares two callbacks, one taking an error message and one taking a Config payload.
 */
package ui.callback;

import app.model.Config;

public interface ResultListener {
    void onError(String message);
    void onLoaded(Config payload);
}
