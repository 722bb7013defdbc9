/*
 * Lets the user choose one of two server entries. The chosen row index is saved in Prefs and
 * copied into Definitions.urlIndex. The listener comes from the constructor or, if none was given,
 * is found when the dialog attaches, and it is told when the dialog detaches.
 */
package app.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.helpers.Prefs;
import ui.callback.DialogListener;

public class ProviderDialog extends DialogFragment {
    private DialogListener listener;

    public ProviderDialog() {
    }

    public ProviderDialog(DialogListener listener) {
        this.listener = listener;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor wins. Otherwise the parent fragment is tried first
        // and then the host context, so a dialog recreated with the empty constructor can still
        // find its listener.
        if (this.listener == null) {
            if (getParentFragment() instanceof DialogListener) {
                this.listener = (DialogListener) getParentFragment();
            } else if (context instanceof DialogListener) {
                this.listener = (DialogListener) context;
            }
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onDetach() {
        super.onDetach();
        if (this.listener != null) {
            this.listener.onDialogClosed();
        }
    }

    private static void onCancel(DialogInterface dialogInterface, int which) {
    }

    private static void applyProvider(int currentIndex, DialogInterface dialogInterface, int which) {
        // Tapping the current row leaves the dialog open. A new index is saved for later launches
        // and also set in the static field for the running process.
        if (which != currentIndex) {
            Prefs.setServerIndex(MyApplication.getAppContext(), which);
            Definitions.urlIndex = which;
            dialogInterface.dismiss();
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        int serverIndex = Prefs.getServerIndex(requireContext());
        // The row position is the value saved: 0 for the first entry and 1 for the second. The
        // stored index is used as the checked row.
        String[] strArr = {"Development", "Production"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialog);
        builder.setTitle(R.string.Select_Provider).setSingleChoiceItems(strArr, serverIndex, (dialogInterface, which) -> applyProvider(serverIndex, dialogInterface, which)).setNegativeButton(R.string.Cancel, (dialogInterface, which) -> onCancel(dialogInterface, which));
        return builder.create();
    }

}
