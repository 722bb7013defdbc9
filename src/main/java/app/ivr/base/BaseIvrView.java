/*
 * Drives a marquee by hand. A Runnable posted every FRAME_MS shifts the child TextView's
 * translationX by speed and wraps it around the view. The loop starts when the view is attached
 * and stops when it is detached, so it never runs off-screen. setSpeed and setDirection take
 * effect on the next step, and callers set the text through getTextView.
 */
package app.ivr.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the IVR page's running line (IvrTextView): one line of text that moves across the view
 * without end, by the given speed (pixels per step of FRAME_MS) in the given direction (1 from
 * right to left, any other value from left to right).
 */
public class BaseIvrView extends FrameLayout {
    /**
     * About 62 steps a second; at speed 2 the text moves about 125 pixels a second.
     */
    private static final long FRAME_MS = 16;
    private final TextView textView;
    private float speed;
    private int direction = 1;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            move();
            // Reposts itself after every move, so the loop runs until onDetachedFromWindow removes
            // it.
            postDelayed(this, FRAME_MS);
        }
    };

    public BaseIvrView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(null);
        // Horizontal scrolling lets the TextView measure to the full width of its line instead of
        // wrapping, so textWidth in move covers the whole text.
        textView.setHorizontallyScrolling(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setClipChildren(true);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private void move() {
        int width = getWidth();
        int textWidth = textView.getWidth();
        // Skips steps until layout has given both views a width and there is text; the wrap bounds
        // mean nothing at zero width.
        if (width == 0 || textWidth == 0 || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        float x = textView.getTranslationX() + (direction == 1 ? -speed : speed);
        // Once the text has left the view on one side it comes back in from the other.
        if (x < -textWidth) {
            // Example: width 300, textWidth 200, moving left; at x -201 the text jumps to 300,
            // just past the right edge.
            x = width;
        } else if (x > width) {
            x = -textWidth;
        }
        textView.setTranslationX(x);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(step, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the self-reposting loop; otherwise the runnable would keep
        // posting itself for a detached view.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
