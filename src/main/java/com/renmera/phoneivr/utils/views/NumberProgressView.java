/*
 * Draws a bar centred vertically, made of a reached segment, a text label just after it and an
 * unreached segment filling the rest. setMax and setProgress clamp their values and redraw.
 * animateProgress uses a ValueAnimator to move from the current progress to a clamped target. On
 * each frame it stores the value in progress, calls the update listener and then invalidates, so
 * text set from the listener is drawn with that same frame. Only one animation runs at a time:
 * starting another cancels the one before.
 */
package com.renmera.phoneivr.utils.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with a number at the end of the reached part. animateProgress moves
 * the bar to a new value; each step is reported to the progress update listener, which may set the
 * shown text.
 */
public class NumberProgressView extends View {

    public interface OnProgressUpdateListener {
        void onProgressUpdate();
    }

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness in pixels, fixed at 4 dp when the view is built. It is also used as the gap on
     * each side of the text.
     */
    private final float barHeight;
    /**
     * setMax keeps this at 1 or more, so the division by max in onDraw never divides by zero.
     */
    private int max = 100;
    /**
     * Held as a float so animation frames can store values between whole steps, such as 42.7.
     */
    private float progress = 0;
    private String text = "";
    private OnProgressUpdateListener progressUpdateListener;
    private ValueAnimator animator;

    public NumberProgressView(Context context) {
        this(context, null);
    }

    public NumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        reachedPaint.setColor(Color.BLUE);
        unreachedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.BLUE);
        textPaint.setTextSize(14 * density);
    }

    public void setMax(int max) {
        // Zero or negative values become 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to max: with max 100, a value of 150 becomes 100 and −5 becomes
        // 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setReachBarColor(int color) {
        reachedPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
        progressUpdateListener = listener;
    }

    public void animateProgress(int target, long duration) {
        if (animator != null) {
            // Cancelling stops the old animator's updates, so two animators never write progress
            // at once. The new one starts from wherever the old one left progress.
            animator.cancel();
        }
        // The start is the current progress, which may be part-way through an earlier animation.
        // The target is clamped the same way as in setProgress.
        animator = ValueAnimator.ofFloat(progress, Math.max(0, Math.min(target, max)));
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            if (progressUpdateListener != null) {
                progressUpdateListener.onProgressUpdate();
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 1.5 times the larger of bar height and text size, plus vertical padding.
        // For example, 14 dp text at density 2 is 28 pixels, giving 42 pixels plus padding.
        // resolveSize gives way to an exact or at-most size from the parent.
        int height = (int) (Math.max(barHeight, textPaint.getTextSize()) * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float textWidth = textPaint.measureText(text);
        // With empty text there is no gap, so the two bar segments share the whole width.
        float gap = textWidth > 0 ? barHeight : 0;
        // This is the width the two segments share once the text and both gaps are taken out. For
        // example, width 300 with no padding, text 40 and gap 8 gives 244, and progress 50 of 100
        // puts reachedEnd at 122.
        float available = Math.max(0, right - left - textWidth - 2 * gap);
        float reachedEnd = left + available * progress / max;
        canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        // Moving the baseline by half the ascent-to-descent span centres the text box on centerY.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, reachedEnd + gap, textBaseline, textPaint);
        // The unreached segment begins after the text and both gaps. At full progress it starts
        // exactly at right and is skipped.
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
