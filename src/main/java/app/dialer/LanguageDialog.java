/*
 * Offers a single-choice list of the languages in AppData.getItems and preselects the one saved in
 * Prefs. Picking a different language saves it through LocaleUtils and calls onSelect on the host
 * activity, which must implement SettingsHost. If the list is empty, only a title and a Cancel
 * button are shown. A listener given to the constructor is told when the dialog detaches; the
 * no-argument constructor leaves it null.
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
import ui.callback.DialogListener;
import ui.callback.SettingsHost;
import app.model.Language;

public class LanguageDialog extends DialogFragment {
    private DialogListener listener;

    /**
     * When the framework recreates the dialog it uses this constructor, so the listener is null
     * and onDetach notifies no one.
     */
    public LanguageDialog() {
    }

    public LanguageDialog(DialogListener listener) {
        this.listener = listener;
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onDetach() {
        super.onDetach();
        // This fires on every detach, whether the language changed or the dialog was cancelled.
        if (this.listener != null) {
            this.listener.onDialogClosed();
        }
    }

    private static void onCancel(DialogInterface dialogInterface, int which) {
    }

    /**
     * Save the new language and notify the host activity
     */
    private void applyLanguage(List list, String currentLanguage, DialogInterface dialogInterface, int which) {
        List<Language> languageList = list;
        // which is the tapped row; the labels are built from the same list in the same order, so
        // index i names languageList[i].
        String language = languageList.get(which).getCode();
        // Tapping the language that is already saved does nothing and the dialog stays open; only
        // a different choice saves, notifies the host and dismisses.
        if (!language.equals(currentLanguage)) {
            LocaleUtils.saveLanguage(language);
            SettingsHost activity = (SettingsHost) requireActivity();
            activity.onSelect();
            dialogInterface.dismiss();
        }
    }

    private static void onCancel2(DialogInterface dialogInterface, int which) {
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {

        Context applicationContext = MyApplication.getAppContext();
        String currentLanguage = Prefs.getLanguage(applicationContext);

        // Labels are filled before the rows are built, so buildFormattedLabels reads the updated
        // labels.
        LocaleUtils.fillLanguageLabels(AppData.getInstance().getItems());

        List<Language> languageList = AppData.getInstance().getItems();
        if (languageList.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.MyDialog);
            builder.setTitle(R.string.No_languages_available);
            builder.setNegativeButton(R.string.Cancel, (dialogInterface, which) -> onCancel(dialogInterface, which));

            AlertDialog dialog = builder.create();
            return dialog;
        }

        // -1 leaves no row checked when the saved language is not in the list; the loop stops at
        // the first matching code.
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
        builder.setTitle(R.string.Select_Language).setSingleChoiceItems(finalLabels, selectedIndex, (dialogInterface, which) -> applyLanguage(languageList, currentLanguage, dialogInterface, which)).setNegativeButton(R.string.Cancel, (dialogInterface, which) -> onCancel2(dialogInterface, which));
        return builder.create();
    }

}
