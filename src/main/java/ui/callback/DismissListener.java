/*
 * Declares one no-argument void callback, onDismiss, that implementers must provide.
 */
package ui.callback;

public interface DismissListener {
    void onDismiss();
}
