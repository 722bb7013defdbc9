/*
 * Stores a 2D position together with a wall-clock millisecond stamp. update sets both, and
 * velocityFrom divides distanceTo by the time elapsed since an earlier point.
 */
package curve;

public class TimedPoint {
    public float posX;
    public float posY;
    public long timestamp;

    public float distanceTo(TimedPoint other) {
        return (float) Math.sqrt(Math.pow(other.posX - posX, 2.0) + Math.pow(other.posY - posY, 2.0));
    }

    public TimedPoint update(float x, float y) {
        posX = x;
        posY = y;
        timestamp = System.currentTimeMillis();
        return this;
    }

    public float velocityFrom(TimedPoint start) {
        long duration = timestamp - start.timestamp;
        // A zero or negative gap counts as 1 ms, so two points with equal stamps give distance per
        // millisecond instead of dividing by zero.
        if (duration <= 0) {
            duration = 1;
        }

        float distance = distanceTo(start);
        float velocity = distance / duration;
        return Float.isInfinite(velocity) || Float.isNaN(velocity) ? 0.0F : velocity;
    }
}
