/*
 * Holds a cubic Bezier curve as four TimedPoint references and estimates its arc length by
 * sampling. measureLength evaluates bezierValue separately for x and y at evenly spaced t values
 * and adds up the straight distances between consecutive samples. setControlPoints, or direct
 * field assignment, must come first, because measureLength reads all four points.
 */
package curve;

public class BezierCurve {
    public TimedPoint start;
    public TimedPoint end;
    public TimedPoint control1;
    public TimedPoint control2;

    // Approximates the curve length by summing the lengths of 10 straight segments.
    public float measureLength() {
        int steps = 10;
        float length = 0.0F;
        double prevX = 0.0;
        double prevY = 0.0;
        int i = 0;
        while (i <= steps) {
            // With steps = 10, t takes the values 0.0, 0.1, … 1.0, so there are eleven samples and
            // ten chords.
            float t = (float) i / steps;
            double x = bezierValue(t, start.posX, control1.posX, control2.posX, end.posX);
            double y = bezierValue(t, start.posY, control1.posY, control2.posY, end.posY);

            // The first sample at t = 0 only seeds prevX and prevY, because there is no earlier
            // point to measure from.
            if (i > 0) {
                double dx = x - prevX;
                double dy = y - prevY;
                length = (float) (length + Math.sqrt(dx * dx + dy * dy));
            }

            prevX = x;
            prevY = y;
            i++;
        }

        return length;
    }

    // Cubic Bezier value at t for one coordinate.
    public double bezierValue(float t, float p0, float p1, float p2, float p3) {
        double dt = t;
        double u = 1.0 - dt;
        // At t = 0 this returns p0 and at t = 1 it returns p3, so the curve passes through start
        // and end.
        return p0 * u * u * u + p1 * 3.0 * u * u * dt + p2 * 3.0 * u * dt * dt + p3 * t * t * t;
    }

    public BezierCurve setControlPoints(TimedPoint start, TimedPoint end, TimedPoint control1, TimedPoint control2) {
        this.start = start;
        this.end = end;
        this.control1 = control1;
        this.control2 = control2;
        return this;
    }
}
