/*
 * Declares one callback taking an int progress, a display name and a number.
 */
package ui.callback;

public interface ResponseListener {
    void onResponse(int progress, String displayName, int number);
}
