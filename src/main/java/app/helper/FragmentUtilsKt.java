package app.helper;

import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.MainActivity;

import kc.o_2;

public final class FragmentUtilsKt {
    /**
     * Hide Android Keyboard
     */
    public static final void hideKeyboard(Fragment $this$hideKeyboard) {
        o_2.f($this$hideKeyboard, "<this>");
        $this$hideKeyboard.G2().clearFocus();
        InputMethodManager inputMethodManager = $this$hideKeyboard.D2().getSystemService(InputMethodManager.class);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow($this$hideKeyboard.G2().getWindowToken(), 0);
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing main activity, so it is reused as the top of
     * the stack.
     */
    public static final void startMainActivity(Fragment $this$startMainActivity) {
        o_2.f($this$startMainActivity, "<this>");
        Intent intent = new Intent($this$startMainActivity.D2(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        $this$startMainActivity.B2().startActivity(intent);
    }
}
