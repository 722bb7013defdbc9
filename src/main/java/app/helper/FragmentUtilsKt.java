/*
 * Helpers on a Fragment that hide the soft keyboard and return to the main activity.
 */
package app.helper;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentUtilsKt {
    /**
     * Hide Android Keyboard
     */
    public static final void hideKeyboard(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // requireView and requireContext throw if the fragment has no view or is not attached, so
        // call these only while its view exists.
        fragment.requireView().clearFocus();
        InputMethodManager inputMethodManager = fragment.requireContext().getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(fragment.requireView().getWindowToken(), 0);
        }
    }

    public static final void startMainActivity(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, bringing
        // it back to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.requireActivity().startActivity(intent);
    }
}
