package ui.callback;

/**
 * Only onDialogClosed is declared, so a lambda can implement this listener.
 */
public interface DialogListener {
    void onDialogClosed();
}
