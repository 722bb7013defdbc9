/*
 * Touch listener for a MotionLayout that tells taps from drags: taps become clicks on the touched
 * view, a cancelled gesture snaps the layout to its nearer end state, and other events are left to
 * the layout's own handling. Companion.attachTo installs a fresh listener on a layout.
 */
package app.helper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.constraintlayout.motion.widget.MotionLayout;

import kotlin.jvm.internal.Intrinsics;

public final class MotionLayoutTouchListener implements View.OnTouchListener {
    private final MotionLayout motionLayout;
    /**
     * Platform distance in pixels a pointer may drift and still count as a tap.
     */
    private final int touchSlop;

    /**
     * Per-gesture state written on ACTION_DOWN and read by later events of the same gesture.
     */
    private float downX;
    private float downY;
    private boolean moved;
    private long lastDownTime;

    public MotionLayoutTouchListener(MotionLayout motionLayout) {
        Intrinsics.checkNotNullParameter(motionLayout, "motionLayout");
        this.motionLayout = motionLayout;
        this.touchSlop = ViewConfiguration.get(motionLayout.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.moved = false;
                this.lastDownTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8 px, a drift of 5 px leaves moved false while 10 px on either
                // axis sets it; it stays set until the next down.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    this.moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Snaps to whichever end is nearer, so progress 0.7 runs to the end and 0.5 or
                // below back to the start.
                if (this.motionLayout.getProgress() > 0.5) {
                    this.motionLayout.transitionToEnd();
                } else {
                    this.motionLayout.transitionToStart();
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                // A tap counts as a click only within twice the tap timeout of the down event.
                // moved is reset on down and set once the pointer travels beyond the touch slop.
                if (event.getEventTime() - lastDownTime <= ViewConfiguration.getTapTimeout() * 2 && !moved) {
                    consumed = v.performClick();
                }
                break;
        }

        // Returning false lets the view's own onTouchEvent also see the event, which keeps
        // MotionLayout's swipe handling working for down and move.
        return consumed;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void attachTo(final MotionLayout layout) {
            Intrinsics.checkNotNullParameter(layout, "<this>");
            layout.setOnTouchListener(new MotionLayoutTouchListener(layout));
        }
    }
    public static final MotionLayoutTouchListener.Companion Companion = new MotionLayoutTouchListener.Companion();
}
