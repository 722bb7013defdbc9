/*
 * Checks that BezierCurve.measureLength gives the end-to-end distance, within 0.01, for four
 * evenly spaced points on one horizontal line.
 */
package curve;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BezierCurveTest {

    /**
     * Sets only the position; every other TimedPoint field keeps what its no-argument constructor
     * gives.
     */
    private static TimedPoint at(float x, float y) {
        TimedPoint point = new TimedPoint();
        point.posX = x;
        point.posY = y;
        return point;
    }

    /** A curve from (0,0) to (30,0) whose controls lie on the line between is the straight line, 30 long. */
    @Test
    public void aStraightCurveMeasuresTheDistanceBetweenItsEnds() {
        BezierCurve curve = new BezierCurve().setControlPoints(at(0, 0), at(30, 0), at(10, 0), at(20, 0));
        assertEquals(30f, curve.measureLength(), 0.01f);
    }
}
