/*
 * Groups two TimedPoint references, and setPoints assigns both and returns this so calls can be
 * chained.
 */
package curve;

public class PointPair {
    public TimedPoint first;
    public TimedPoint second;

    public PointPair setPoints(TimedPoint first, TimedPoint second) {
        this.first = first;
        this.second = second;
        return this;
    }
}
