/*
 * Row layout with full percent width, a 40dp height, 5dp vertical padding and a transparent
 * background, all set before the JSON style is applied.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.AppHelper;
import ui.style.StyleApplier;

import org.json.JSONObject;

/**
 * Row layout with a fixed height of 40dp and a transparent background.
 */

public class HeaderLayout extends BaseIvrLayout {

    public HeaderLayout(Context context, JSONObject style, JSONObject meta) {
        super(context);
        ivrVariables.style = new StyleApplier();
        initView(this, ivrVariables);
        applyDefaultLayout();
        ivrVariables.style.applyStyle(this, style);
        bindAction(context, this, ivrVariables, meta);
    }

    public void applyDefaultLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Mode 2 is percent width for match constraint, which with percent 1 spans the full
        // constrained width. widthPercent 100 gives the header its own row in bindViews.
        params.matchConstraintDefaultWidth = 2;
        params.matchConstraintPercentWidth = 1;
        ivrVariables.style.widthPercent = 100;
        params.height = AppHelper.dpToPx(40);
        setPaddingRelative(0, AppHelper.dpToPx(5), 0, AppHelper.dpToPx(5));
        setLayoutParams(params);
        setBackgroundColor(this, Color.argb(0, 255, 255, 255));
    }
}
