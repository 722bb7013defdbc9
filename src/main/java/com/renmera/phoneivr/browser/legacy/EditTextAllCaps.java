/*
 * Text field whose constructor replaces its input filters with a single AllCaps filter, so typed
 * or pasted letters are upper-cased as they enter.
 */
package com.renmera.phoneivr.browser.legacy;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class EditTextAllCaps extends TextInputEditText {

    public EditTextAllCaps(Context context, AttributeSet attrs) {
        super(context, attrs);

       setFilters(new InputFilter[] { new InputFilter.AllCaps() });

    }



}
