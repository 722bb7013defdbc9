/*
 * Switches a text input layout's box background color as its edit text gains and loses focus. On
 * attach it expects its first child to be a FrameLayout whose first child is a TextInputEditText,
 * and throws IllegalStateException if either is missing. It then stores that field and installs a
 * focus listener, which it removes again on detach.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;

public final class TextInputLayoutLegacy
        extends TextInputLayout {

    public TextInputEditText textInputEditText;

    public TextInputLayoutLegacy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses between two color resources based on focus and applies the color to the box
     * background. The view argument is not read.
     */
    private static final void updateBoxBackground(
            TextInputLayoutLegacy layout,
            View view,
            boolean hasFocus) {

        int defaultBoxBackgroundColor = ContextCompat.getColor(layout.getContext(),
                hasFocus
                        ? R.color.input_text_focused_background
                        : R.color.input_text_background);

        layout.setBoxBackgroundColor(defaultBoxBackgroundColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The checks run from the outside in: a missing child, then a wrong first child, then a
        // wrong grandchild, each with its own message.
        if (getChildCount() >= 1) {
            View childAt = getChildAt(0);
            FrameLayout frameLayout = null;
            if (childAt instanceof FrameLayout) {
                frameLayout = (FrameLayout) childAt;
            }
            FrameLayout frameLayout2 = frameLayout;
            if (frameLayout2 != null) {
                View childAt2 = frameLayout2.getChildAt(0);
                TextInputEditText textInputEditText2 = null;
                if (childAt2 instanceof TextInputEditText) {
                    textInputEditText2 = (TextInputEditText) childAt2;
                }
                TextInputEditText textInputEditText3 = textInputEditText2;
                if (textInputEditText3 != null) {
                    setTextInputEditText(textInputEditText3);
                    TextInputLayoutLegacy _this = this;
                    // The lambda captures this layout, so focus changes recolor it until the
                    // listener is cleared on detach.
                    _this.getTextInputEditText().setOnFocusChangeListener(
                            (view, hasFocus) -> {
                        updateBoxBackground(_this, view, hasFocus);
                    });
                    return;
                }
                throw new IllegalStateException("TextInputLayoutLegacy requires TextInputEditText as a 1st child".toString());
            }
            throw new IllegalStateException("First child of TextInputLayout is not FrameLayout".toString());
        }
        throw new IllegalStateException("TextInputLayout doesn't have child".toString());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the focus listener so the edit text no longer holds a reference to this layout.
        getTextInputEditText().setOnFocusChangeListener(null);
    }

    public final TextInputEditText getTextInputEditText() {
        TextInputEditText textInputEditText2 = this.textInputEditText;
        // If the field is still unset, for example before onAttachedToWindow has found the edit
        // text, this throws UninitializedPropertyAccessException instead of returning null.
        if (textInputEditText2 != null) {
            return textInputEditText2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("textInputEditText");
        return null;
    }

    public final void setTextInputEditText(TextInputEditText textInputEditText2) {
        this.textInputEditText = textInputEditText2;
    }
}
