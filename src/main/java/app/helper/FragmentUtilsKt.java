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
    public static final void hideKeyboard(Fragment $this$hideKeyboard) {
        Intrinsics.checkNotNullParameter($this$hideKeyboard, "<this>");
        $this$hideKeyboard.requireView().clearFocus();
        InputMethodManager inputMethodManager = $this$hideKeyboard.requireContext().getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow($this$hideKeyboard.requireView().getWindowToken(), 0);
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing main activity, so it is reused as the top of
     * the stack.
     */
    public static final void startMainActivity(Fragment $this$startMainActivity) {
        Intrinsics.checkNotNullParameter($this$startMainActivity, "<this>");
        Intent intent = new Intent($this$startMainActivity.requireContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        $this$startMainActivity.requireActivity().startActivity(intent);
    }
}
