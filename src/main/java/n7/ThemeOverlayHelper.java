/*
 * Gives a view a context themed by its materialThemeOverlay attribute. wrap reads the overlay id
 * from the view's attributes and default style, wraps the context in a ContextThemeWrapper for
 * that overlay, then reapplies any theme set directly on the view so that theme takes precedence.
 * The context is returned unchanged when no overlay is set or when it is already a wrapper for
 * that same overlay, so repeated calls do not stack wrappers.
 */
package n7;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {

    private static final int[] THEME_ATTRS = { android.R.attr.theme, R.attr.theme };
    private static final int[] OVERLAY_ATTRS = { R.attr.materialThemeOverlay };

    // Extracts the theme and overlay theme resource IDs from the XML attributes.
    private static int getThemeAttrResId(Context context, AttributeSet attrs) {
        // The result indices follow THEME_ATTRS: 0 is android:theme, 1 is R.attr.theme.
        TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        final int themeId = ta.getResourceId(0, 0);
        final int overlayId = ta.getResourceId(1, 0);
        // The ids are read before the TypedArray is recycled, since it may not be used afterwards.
        ta.recycle();
        // android:theme wins when both are set; 0 means neither is.
        return themeId != 0 ? themeId : overlayId;
    }

    private static int getOverlayResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Unlike the theme lookup, this one takes the default style attribute and resource, so a
        // style can supply the overlay.
        TypedArray ta = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        final int overlayId = ta.getResourceId(0, 0);
        ta.recycle();
        return overlayId;
    }

    // Wraps the provided context with an overlay theme if attribute resource is set.
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final int overlayId = getOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        boolean disableWrapping = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) context).getThemeResId() == overlayId;

        if (overlayId != 0 && !disableWrapping) {
            Context contextThemeWrapper = new ContextThemeWrapper(context, overlayId);
            final int themeId = getThemeAttrResId(context, attrs);
            if (themeId != 0) {
                // force set to true lets the view's own theme replace values the overlay already
                // set.
                contextThemeWrapper.getTheme().applyStyle(themeId, true);
            }
            return contextThemeWrapper;
        }
        return context;
    }
}
