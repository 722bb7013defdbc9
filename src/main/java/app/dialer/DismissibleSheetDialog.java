/*
 * Dialog fragment that behaves like LoadingDialogFragment, and also calls BrowserAction.invalidate
 * after the parent's own dismiss handling.
 */
package app.dialer;

import android.content.DialogInterface;

import app.action.BrowserAction;

public class DismissibleSheetDialog extends LoadingDialogFragment {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        BrowserAction.invalidate();
    }
}
