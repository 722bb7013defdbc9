/*
 * All-caps text field that calls an optional TouchListener on each finger-up while touchable is
 * true, then always hands the event on to the parent's normal touch handling.
 */
package com.renmera.phoneivr.browser.legacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class EditTextAllCapsWithTouch extends EditTextAllCaps{

    public interface TouchListener{
        void onTouched();
    }

    private TouchListener listener;
    private boolean touchable = true;

    public EditTextAllCapsWithTouch(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public TouchListener getListener() {
        return listener;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the callback depends on touchable; with it false the event still reaches super, so
        // the field's usual touch handling still runs.
        if(touchable && event.getAction() ==  MotionEvent.ACTION_UP){
            if (listener!= null)
                listener.onTouched();

            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Writes the same field as setListener, so whichever of the two is called last wins.
     */
    public void setDisableClickListener(TouchListener disableClickListener) {
        this.listener = disableClickListener;
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
