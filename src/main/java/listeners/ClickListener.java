/*
 * A single-method callback, so a caller can pass a lambda for the tapped link.
 */
package listeners;

/**
 * Called when the link part of a text set by AppHelper.setClickableLinkText is tapped.
 */
public interface ClickListener {
    void onClick();
}
