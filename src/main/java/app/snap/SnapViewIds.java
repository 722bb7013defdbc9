/*
 * Holds a single int constant, set once in a static initializer.
 */
package app.snap;

/** @noinspection ALL*/
public final class SnapViewIds {
    public static final int viewId;

    static {
        viewId = 2131230720;
    }
}
