/*
 * The setters store their values and call invalidateSelf, so the next onDraw uses them. onDraw
 * paints the fill with the ShapeDrawable's own paint, then the border. Both use one rounded
 * rectangle, inset by half the border width, so the stroke stays inside the bounds.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * Background of styled views and form fields: a shape filled with the paint's colour, with rounded
 * corners and a border of its own colour and width drawn over it.
 */
public class ColorableBackground extends ShapeDrawable {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int borderWidth;
    private float cornerRadius;

    public ColorableBackground() {
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    /** The border colour under the name the form checks use (red marks a field left empty). */
    public void setColor(int color) {
        setBorderColor(color);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        // A stroke is centred on its path. A 4 px border on a 100 px wide drawable gives a rect
        // from 2 to 98, so the stroke's outer edge reaches 0 and 100.
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getBounds().width() - inset, getBounds().height() - inset);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
