/*
 * FlightNoField subclass whose constructor runs setupValidation after the parent is built, and
 * whose showValidationError sets the error to the string resource Only_numbers_are_allowed.
 */
package com.renmera.phoneivr.browser.legacy;

import android.content.Context;
import android.util.AttributeSet;

import com.renmera.phoneivr.R;

import fields.FlightNoField;

public class TextInputLayoutWithErrorN extends FlightNoField {


    public TextInputLayoutWithErrorN(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupValidation();
    }


    @Override
    public void showValidationError() {
        setError(getResources().getString(R.string.Only_numbers_are_allowed));
    }

}
