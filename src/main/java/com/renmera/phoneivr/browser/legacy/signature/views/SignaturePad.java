/*
 * Turns touch input into a drawn signature. onTouchEvent feeds each position to addPoint, which
 * keeps a window of four recent points. Once the window is full, addPoint draws one curve segment
 * between the middle two points into an off-screen bitmap and then drops the oldest point. Stroke
 * width comes from a smoothed velocity and blends from the previous segment's width, so thickness
 * changes gradually. onDraw only copies the bitmap, and onSizeChanged must have created it before
 * anything can be drawn.
 */
package com.renmera.phoneivr.browser.legacy.signature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import curve.BezierCurve;
import curve.PointPair;
import curve.TimedPoint;

/**
 * Pad the user signs on with a finger. Each stroke is drawn as cubic Bezier curves through the touch
 * points (curve/), thinner where the finger moves faster; clear() wipes the pad.
 */
public class SignaturePad extends View {
    /**
     * Weight of the newest velocity against the last one: new 2 and last 1 give 0.9*2 + 0.1*1 =
     * 1.9.
     */
    private static final float VELOCITY_FILTER = 0.9f;

    /**
     * Sliding window of at most four points, with three left after each drawn segment.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    private final BezierCurve curve = new BezierCurve();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minWidth;
    private final float maxWidth;
    private float lastVelocity;
    private float lastWidth;
    private Bitmap signature;
    private Canvas signatureCanvas;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, widths run from 4 to 10 px and a cleared pad starts at 7.
        minWidth = 2 * density;
        maxWidth = 5 * density;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        clear();
    }

    public void clear() {
        points.clear();
        lastVelocity = 0;
        lastWidth = (minWidth + maxWidth) / 2;
        if (signature != null) {
            signature.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new size gives a blank bitmap, so strokes drawn before it are not kept.
            signature = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signature);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                points.clear();
                addPoint(event.getX(), event.getY());
                // Adding the first point twice lets the first segment start exactly at the
                // touch-down position.
                addPoint(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                // fall through: the last point goes in twice so the final segment is drawn
            case MotionEvent.ACTION_MOVE:
                addPoint(event.getX(), event.getY());
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signature != null) {
            canvas.drawBitmap(signature, 0, 0, null);
        }
    }

    private void addPoint(float x, float y) {
        points.add(new TimedPoint().update(x, y));
        if (points.size() < 4) {
            return;
        }
        // The curve runs from the second to the third point; its controls follow the neighbours.
        PointPair before = controlPoints(points.get(0), points.get(1), points.get(2));
        PointPair after = controlPoints(points.get(1), points.get(2), points.get(3));
        curve.setControlPoints(points.get(1), points.get(2), before.second, after.first);
        float velocity = VELOCITY_FILTER * curve.end.velocityFrom(curve.start) + (1 - VELOCITY_FILTER) * lastVelocity;
        // With density 1 (widths 2 to 5), velocity 0 gives 5, 1.5 gives 2, and 3 gives max(1.25,
        // 2) = 2.
        float width = Math.max(maxWidth / (velocity + 1), minWidth);
        // Starting at the previous end width keeps neighbouring segments the same thickness where
        // they meet.
        drawCurve(lastWidth, width);
        lastVelocity = velocity;
        lastWidth = width;
        points.remove(0);
    }

    /** Control points around p1 for a smooth line through p0, p1 and p2. */
    private static PointPair controlPoints(TimedPoint p0, TimedPoint p1, TimedPoint p2) {
        // m1 and m2 are the midpoints of the two sides. The point between them at ratio k is moved
        // onto p1, carrying both midpoints with it. For example, (0,0), (10,0), (20,0) gives k
        // 0.5, no shift, and controls (5,0) and (15,0).
        float m1x = (p0.posX + p1.posX) / 2, m1y = (p0.posY + p1.posY) / 2;
        float m2x = (p1.posX + p2.posX) / 2, m2y = (p1.posY + p2.posY) / 2;
        float l1 = p0.distanceTo(p1), l2 = p1.distanceTo(p2);
        // Three equal points would divide 0 by 0; k of 0 then leaves both controls on p1.
        float k = l1 + l2 == 0 ? 0 : l2 / (l1 + l2);
        float dx = p1.posX - (m1x + (m2x - m1x) * k), dy = p1.posY - (m1y + (m2y - m1y) * k);
        return new PointPair().setPoints(new TimedPoint().update(m1x + dx, m1y + dy),
                new TimedPoint().update(m2x + dx, m2y + dy));
    }

    private void drawCurve(float startWidth, float endWidth) {
        // Before the first layout there is no canvas, but points still advance, so those segments
        // are skipped.
        if (signatureCanvas == null) {
            return;
        }
        // About one dot per unit of measured length. A length of 0, as when all four points
        // coincide on a tap, still gives one dot.
        int steps = Math.max(1, (int) Math.ceil(curve.measureLength()));
        for (int i = 0; i < steps; i++) {
            // t runs from 0 to (steps-1)/steps; for example, a length of 12.3 gives 13 steps.
            float t = (float) i / steps;
            double x = curve.bezierValue(t, curve.start.posX, curve.control1.posX, curve.control2.posX, curve.end.posX);
            double y = curve.bezierValue(t, curve.start.posY, curve.control1.posY, curve.control2.posY, curve.end.posY);
            paint.setStrokeWidth(startWidth + (endWidth - startWidth) * t);
            signatureCanvas.drawPoint((float) x, (float) y, paint);
        }
    }
}
