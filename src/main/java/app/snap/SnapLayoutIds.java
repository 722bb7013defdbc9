/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.snap;

/** @noinspection ALL*/
public final class SnapLayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2130903891;
    }
}
