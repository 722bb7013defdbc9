/*
 * Full-width layout whose height follows its content, with margins and padding set to zero before
 * the JSON style is applied.
 */
package app.ivr.view;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.style.StyleApplier;

import org.json.JSONObject;

/**
 * Layout that takes the whole row width and wraps its content in height.
 */

public class ColumnLayout extends BaseIvrLayout {

    public ColumnLayout(Context context, JSONObject style, JSONObject meta) {
        super(context);
        ivrVariables.style = new StyleApplier();
        initView(this, ivrVariables);
        applyDefaultLayout();
        ivrVariables.style.applyStyle(this, style);
        bindAction(context, this, ivrVariables, meta);
    }

    public void applyDefaultLayout() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.width = 0;
        params.matchConstraintPercentWidth = 1;
        // widthPercent 100 puts this layout on a row of its own in bindViews. Width 0 with percent
        // 1 stretches it across its constraints.
        ivrVariables.style.widthPercent = 100;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.setMarginStart(0);
        params.setMarginEnd(0);
        params.topMargin = 0;
        params.bottomMargin = 0;
        setLayoutParams(params);
        setPaddingRelative(0, 0, 0, 0);
        ivrVariables.style.verticalAlignment = 1;
    }
}
