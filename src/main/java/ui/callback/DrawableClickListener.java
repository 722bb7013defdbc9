/*
 * Declares one callback taking a Component placement and a TextView; Component has five constants.
 */
package ui.callback;

import android.widget.TextView;

public interface DrawableClickListener {

    void applyPlacement(Component drawableRes, TextView textView);

    public static enum Component {
        TOP,
        BOTTOM,
        START,
        END,
        CENTER,
    }

}
