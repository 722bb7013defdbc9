package ui.callback;

/**
 * Only onStart is declared, so a lambda can implement this listener.
 */
public interface DialogListener {
    void onStart();
}
