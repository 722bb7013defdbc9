/*
 * Tells a selection listener whether a user interaction came before each selection. Touches and
 * clicks raise the userAction flag, and the wrapper installed by setOnItemSelectedListener reads
 * and clears that flag on every selection. When window focus returns with the selection unchanged,
 * the flag is also cleared. All three paths share the one flag, so the result depends on the order
 * in which touches, focus changes and selections arrive.
 */
package com.renmera.phoneivr.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner whose selection listener also learns whether the user picked the item (a touch opened
 * the list) or the selection was made by the spinner itself, such as the first item on layout.
 */
public class CustomSpinner extends AppCompatSpinner {

    /**
     * Set when the user touches the spinner, cleared after the next selection is reported or when
     * the list closes without changing the selection.
     */
    private boolean userAction = false;

    /**
     * Selected position when the window last lost focus, such as when the list opened.
     */
    private int positionOnFocusLoss = INVALID_POSITION;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, whether down, move or up, sets the flag, and it stays set until the
        // next selection report or until focus returns with no change.
        userAction = true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Clicks that arrive without a touch, such as from the keyboard or accessibility services,
        // set the flag as well.
        userAction = true;
        return super.performClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus loss records the current position. If focus comes back at that same position, the
        // list closed without a pick, so the flag is dropped and a later selection made in code is
        // not reported as the user's. For example, position 2 at focus loss and still 2 on return
        // gives false.
        if (!hasWindowFocus) {
            positionOnFocusLoss = getSelectedItemPosition();
        } else if (getSelectedItemPosition() == positionOnFocusLoss) {
            userAction = false;
        }
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        // Replaces any listener set before. The given listener is called without a null check, so
        // it must not be null.
        super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flag is read and then cleared before the callback runs, so a selection made
                // from inside the callback is reported with byUser false unless another touch
                // comes first.
                boolean byUser = userAction;
                userAction = false;
                listener.onItemSelected(parent, view, position, id, byUser);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    public interface OnItemSelectedListener {

        /**
         * @param byUser true when the user chose the item, false for a selection the spinner made
         *               by itself
         */
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean byUser);

        void onNothingSelected(AdapterView<?> parent);
    }
}
