/*
 * Plain DialogFragment whose only addition is a call to BrowserAction.invalidate after the
 * standard dismiss handling.
 */
package app.dialer;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import app.action.BrowserAction;

public class OnDismissDialogFragment extends DialogFragment {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        BrowserAction.invalidate();
    }
}
