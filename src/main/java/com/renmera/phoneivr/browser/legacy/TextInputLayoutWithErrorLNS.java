/*
 * FlightNoField subclass whose constructor runs setupValidation after the parent is built, and
 * whose showValidationError sets the error to the string resource
 * Only_English_letters_numbers_and_some_signs_are_allowed.
 */
package com.renmera.phoneivr.browser.legacy;

import android.content.Context;
import android.util.AttributeSet;

import com.renmera.phoneivr.R;

import fields.FlightNoField;

public class TextInputLayoutWithErrorLNS extends FlightNoField {


    public TextInputLayoutWithErrorLNS(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupValidation();
    }

    @Override
    public void showValidationError() {
        setError(getResources().getString(R.string.Only_English_letters_numbers_and_some_signs_are_allowed));
    }

}
