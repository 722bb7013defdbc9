/*
 * Offers a single-choice list of the languages in AppData.getOtherItems and preselects the code
 * stored by Prefs.getLanguageImmigration. A different choice is saved back to that preference, and
 * onSelect is called on the host, which must implement SettingsHost. The dialog is made through
 * newInstance, which sets the listener and makes it non-cancelable. The Cancel button reports to
 * the listener through onScrolled, except in the empty-list version, whose Cancel only closes the
 * dialog.
 */
package app.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.List;

import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import ui.callback.ConfirmListener;
import ui.callback.SettingsHost;
import app.model.Language;

public class LocaleDialog extends DialogFragment {

    private ConfirmListener listener;

    /**
     * Because the dialog is not cancelable, back presses and taps outside do not close it. Only
     * Cancel or choosing a different language closes it.
     */
    public static LocaleDialog newInstance(ConfirmListener confirmListener) {
        LocaleDialog fragment = new LocaleDialog();
        fragment.setListener(confirmListener);
        fragment.setCancelable(false);
        return fragment;
    }

    private static void onCancel(DialogInterface dialogInterface, int which) {
    }

    /**
     * Save the new language
     */
    private void applyLanguage(List<Language> languageList, String currentLanguage, DialogInterface dialogInterface, int which) {
        // which indexes languageList in the same order as the labels built from it in
        // onCreateDialog.
        String language = languageList.get(which).getCode();
        // Re-selecting the current language leaves the dialog open, and since it cannot be
        // cancelled, Cancel is the only way out in that case.
        if (!language.equals(currentLanguage)) {
            Context applicationContext = MyApplication.getAppContext();
            Prefs.setLanguageImmigration(applicationContext, language);
            SettingsHost activity = (SettingsHost) requireActivity();
            activity.onSelect();
            dialogInterface.dismiss();
        }
    }

    /**
     * Notify cancelled
     */
    private void notifyCancelled(DialogInterface dialogInterface, int which) {
        // Skipped when no listener is set, as after the dialog is recreated.
        if (listener != null) {
            listener.onScrolled();
        }
    }


    private void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        Context applicationContext = MyApplication.getAppContext();
        String currentLanguage = Prefs.getLanguageImmigration(applicationContext);

        // Labels are filled using the current language before the rows are built from them.
        LocaleUtils.fillLanguageLabelsIn(AppData.getInstance().getOtherItems(), currentLanguage);

        List<Language> languageList = AppData.getInstance().getOtherItems();
        if (languageList.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyDialog);
            builder.setTitle(R.string.No_languages_available);
            builder.setNegativeButton(R.string.Cancel, (dialogInterface, which) -> onCancel(dialogInterface, which));

            AlertDialog dialog = builder.create();
            return dialog;
        }

        // -1 leaves no row checked when the stored code is not among the items.
        int selectedIndex = -1;
        for (int i = 0; i < languageList.size(); i++) {
            Language language = languageList.get(i);
            String languageCode = language.getCode();
            if (languageCode.equals(currentLanguage)) {
                selectedIndex = i;
                break;
            }
        }

        CharSequence[] finalLabels = AppHelper.buildFormattedLabels(languageList);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyDialog);
        // AlertDialog buttons close the dialog themselves, so notifyCancelled only needs to inform
        // the listener.
        builder.setTitle(R.string.Select_Language).setSingleChoiceItems(finalLabels, selectedIndex, (dialogInterface, which) -> applyLanguage(languageList, currentLanguage, dialogInterface, which)).setNegativeButton(R.string.Cancel, (dialogInterface, which) -> notifyCancelled(dialogInterface, which));
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
