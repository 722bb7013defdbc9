/*
 * Displays an integer count as its text, decrementing it when the start compound drawable is
 * tapped and incrementing it when the end one is tapped. Taps are matched on ACTION_UP by shifting
 * the touch point into each drawable's bounds, based on the view size, padding and intrinsic
 * drawable size. Changes are kept within minCount and the limit chosen by listType, and are
 * reported to an optional CounterListener. The top and bottom drawables never change the count.
 */
package com.renmera.phoneivr.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewCounter extends AppCompatTextView {

    /**
     * The coordinates of the last ACTION_UP, as whole pixels.
     */
    int touchX, touchY;
    private CounterListener listener;
    private Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;
    private int paddingStart, paddingEnd;

    private int maxCount = 100;
    private int minCount = 1;

    // 1: counting stops at maxCount; 2: counting goes on while maxCount is positive
    private int listType = 1;
    private int count = 1;

    public TextViewCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    private void initDrawables() {
        // Relative drawables come in start, top, end, bottom order, so left and right here hold
        // start and end. The padding is read once, at construction.
        leftDrawable = getCompoundDrawablesRelative()[0];
        topDrawable = getCompoundDrawablesRelative()[1];
        rightDrawable = getCompoundDrawablesRelative()[2];
        bottomDrawable = getCompoundDrawablesRelative()[3];
        paddingStart = getPaddingStart();
        paddingEnd = getPaddingEnd();
    }

    public void decrement() {
        // At or below minCount nothing changes and the listener is not called. Example: with count
        // 1 and minCount 1, a tap on the start drawable does nothing.
        if (count > minCount) {
            count--;
            setText(count + "");

            if (listener != null) {
                // onCountChanged is reported before the direction-specific callback, both here and
                // in increment.
                listener.onCountChanged(count);
                listener.onDecremented();
            }
        }
    }

    public void increment() {
        boolean isCountable = false;
        // Example for type 1: with maxCount 100, a count of 99 rises to 100 and then stops.
        if (listType == 1 && count < maxCount) {
            isCountable = true;
        } else if (listType == 2 && count < count+maxCount) {
            isCountable = true;
        }

        //limit list
        if (isCountable) {
            count++;

            setText(count + "");
            if (listener != null) {
                listener.onCountChanged(count);
                listener.onIncremented();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        leftDrawable =
                topDrawable =
                        rightDrawable =
                                bottomDrawable = null;

        super.finalize();
    }

    public int getCount() {
        return count;
    }

    public int getListType() {
        return listType;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // Only the release of a touch is checked. Every path still ends in super.onTouchEvent, so
        // normal click handling continues.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // A release on the top or bottom drawable is handed to the superclass before the side
            // drawables are tested, so it never changes the count.
            if (bottomDrawable != null && bottomDrawable.getBounds().contains(touchX, touchY)) {
                return super.onTouchEvent(event);
            }

            if (topDrawable != null && topDrawable.getBounds().contains(touchX, touchY)) {
                return super.onTouchEvent(event);
            }

            if (leftDrawable != null) {
                Rect leftBounds = leftDrawable.getBounds();

                // Vertically centers the drawable in the view. Example: a height of 48 and an
                // intrinsic height of 24 give an offset of 12, so a touch at y 20 is tested as 8.
                int yl = (getHeight() - leftDrawable.getIntrinsicHeight()) / 2;
                if (leftBounds.contains(touchX - paddingStart, touchY - yl)) {

                    this.decrement();

                    return super.onTouchEvent(event);
                }
            }

            if (rightDrawable != null) {
                Rect rightBounds = rightDrawable.getBounds();

                int yr = (getHeight() - rightDrawable.getIntrinsicHeight()) / 2;
                // Places the drawable against the right edge, shifted back by paddingEnd. Example:
                // a width of 200, an intrinsic width of 24 and paddingEnd 16 make a touch at x 165
                // test as 165 - 176 + 16 = 5.
                int xr = getWidth() - rightDrawable.getIntrinsicWidth();

                if (rightBounds.contains(touchX - xr + paddingEnd, touchY - yr)) {

                    this.increment();

                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // A null argument leaves the previously cached drawable in place rather than clearing it,
        // while the superclass still receives every argument as given.
        if (left != null) {
            leftDrawable = left;
        }
        if (right != null) {
            rightDrawable = right;
        }
        if (top != null) {
            topDrawable = top;
        }
        if (bottom != null) {
            bottomDrawable = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Sets the value without checking minCount or maxCount. Only onCountChanged is reported, not
     * onIncremented or onDecremented.
     */
    public void setCount(int count) {
        this.count = count;
        setText(count + "");

        if (listener != null) {
            listener.onCountChanged(count);
        }
    }

    /**
     * 1 and 2 are the values increment checks; any other value stops incrementing.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setOnCounterChangedListener(CounterListener listener) {
        this.listener = listener;
    }

    /**
     * All three callbacks run on the thread that delivered the touch or called the counter method.
     */
    public interface CounterListener {

        void onCountChanged(int count);

        void onDecremented();

        void onIncremented();
    }
}
