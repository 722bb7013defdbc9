/*
 * Makes taps on the start and end compound drawables hit-testable by comparing the touch x
 * coordinate with the padding plus the drawable's bounds width at each edge. The edges are
 * mirrored when the layout runs right to left. A hit is reported only on finger lift and consumes
 * that event; any other touch goes to normal text editing. setupDrawables sizes an added icon
 * itself, because the hit test reads getBounds().width() and a drawable without bounds would have
 * a zero-width target.
 */
package com.renmera.phoneivr.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import ui.callback.DrawableClickListener;

/**
 * A text field whose start and end compound drawables are buttons: a tap on one is reported to the
 * DrawableClickListener with its placement. setupDrawables puts a clear button at the end when the
 * layout gives none.
 */
public class EditTextWithStartClick extends AppCompatEditText {

    /**
     * Null until set. While it is null, every touch goes straight to the normal handling.
     */
    private DrawableClickListener clickListener;

    public EditTextWithStartClick(Context context) {
        super(context);
    }

    public EditTextWithStartClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        clickListener = listener;
    }

    public void setupDrawables() {
        // The relative drawables come in the order start, top, end, bottom, so index 0 is the
        // start slot and index 2 is the end slot.
        Drawable[] drawables = getCompoundDrawablesRelative();
        Drawable end = drawables[2] != null ? drawables[2]
                : getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // A drawable loaded from resources has empty bounds, so it is given 24 dp square here; at
        // density 2.0 that is 48 by 48 pixels. An end drawable the layout already set keeps its
        // own bounds.
        if (end != null && drawables[2] == null) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            end.setBounds(0, 0, size, size);
        }
        // Start, top and bottom are passed back unchanged, so only the end slot can change.
        setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is tested, so down and move events still reach the text field before an
        // icon tap is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            Drawable[] drawables = getCompoundDrawablesRelative();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            Drawable start = drawables[0];
            Drawable end = drawables[2];
            // Left to right, the start zone runs from the left edge to paddingStart plus the icon
            // width. Right to left, it sits at the right edge instead: with width 300, paddingEnd
            // 16 and a 48-pixel icon, the start zone is x of 236 or more.
            if (start != null && (rtl ? x >= getWidth() - getPaddingEnd() - start.getBounds().width()
                    : x <= getPaddingStart() + start.getBounds().width())) {
                clickListener.applyPlacement(DrawableClickListener.Component.START, this);
                return true;
            }
            // The start zone is tested first, so where both zones overlap on a narrow field, the
            // start side wins. Left to right, the end zone uses the same numbers as above: x of at
            // least 300 − 16 − 48 = 236.
            if (end != null && (rtl ? x <= getPaddingStart() + end.getBounds().width()
                    : x >= getWidth() - getPaddingEnd() - end.getBounds().width())) {
                clickListener.applyPlacement(DrawableClickListener.Component.END, this);
                return true;
            }
        }
        // Touches outside both zones, or any touch while no listener is set, keep the normal
        // editing behaviour.
        return super.onTouchEvent(event);
    }
}
