/*
 * Declares one no-argument void callback, onSelect, that implementers must provide.
 */
package ui.callback;

public interface SettingsHost {
    void onSelect();
}
