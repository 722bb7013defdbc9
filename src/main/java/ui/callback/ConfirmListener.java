/*
 * Declares one no-argument void callback, onScrolled, that implementers must provide.
 */
package ui.callback;

public interface ConfirmListener {
    void onScrolled();
}
