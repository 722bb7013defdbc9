/*
 * Declares a no-argument clear callback and a boolean check on a digits string.
 */
package ui.callback;

public interface InputListener {
    void onClear();
    boolean accepts(String digits);
}
