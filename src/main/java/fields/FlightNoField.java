/*
 * Adds a check to its edit text's input filters that reports when typed characters are rejected.
 * setupValidation arms a one-shot flag and tries to attach the check; if the edit text is not
 * there yet, addView tries again when the child arrives. Once attached, the flag is cleared so the
 * check is added only once.
 */
package fields;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Labelled input of the immigration forms (flight and vehicle numbers, names). The characters it
 * accepts are those its edit text allows (android:digits in the layout); when the user types any
 * other, the character is dropped and showValidationError tells which ones are allowed. Typing an
 * allowed character clears the error.
 */
public class FlightNoField extends TextInputLayout {
    private boolean validating = false;

    public FlightNoField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Watches the edit text once it is added (the layout's child comes after the constructor). */
    public void setupValidation() {
        validating = true;
        attachFilter();
    }

    @Override
    public void addView(android.view.View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachFilter();
    }

    private void attachFilter() {
        final EditText editText = getEditText();
        // Returns early when the key listener is not also an InputFilter; the flag then stays set,
        // so a later addView can still attach.
        if (!validating || editText == null || !(editText.getKeyListener() instanceof InputFilter)) {
            return;
        }
        final InputFilter allowed = (InputFilter) editText.getKeyListener();
        InputFilter[] filters = editText.getFilters();
        InputFilter[] withCheck = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withCheck, 0, filters.length);
        withCheck[filters.length] = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            CharSequence kept = allowed.filter(source, start, end, dest, dstart, dend);
            // The key listener's filter returns null when it keeps everything. Pasting "A1" into a
            // digits-only field gives kept "1", shorter than 2, so the error shows; an empty
            // insertion, as in deletion, changes nothing.
            if (kept != null && kept.length() < end - start) {
                showValidationError();
            } else if (end > start) {
                setError(null);
            }
            return kept;
        };
        editText.setFilters(withCheck);
        validating = false;
    }

    /** Shows which characters the field takes; each subclass names its own set. */
    public void showValidationError() {
        setError(" ");
    }
}
