/*
 * Declares one no-argument void callback, onDataUpdated, that implementers must provide.
 */
package ui.callback;

public interface Refreshable {
    void onDataUpdated();
}
