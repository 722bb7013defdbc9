/*
 * Declares one callback taking an int position and a boolean select flag.
 */
package ui.callback;

public interface ActionHost {
    void onToggle(int position, boolean select);
}
