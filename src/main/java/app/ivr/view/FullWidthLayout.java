/*
 * Root layout that fills its parent and renders its rows in slices of ten through renderRange.
 * Later slices arrive on the main thread after a delay.
 */
package app.ivr.view;

import app.ui.ViewGroups;
import app.ui.ViewStyler;
import app.helpers.AppHelper;
import ui.style.StyleApplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Layout that fills its parent and renders its rows ten at a time.
 */

public class FullWidthLayout extends BaseIvrLayout {

    /**
     * This constructor leaves ivrVariables.style unset; only the other constructor creates a
     * StyleApplier.
     */
    public FullWidthLayout(Context context) {
        super(context);
    }

    public FullWidthLayout(Context context, JSONObject style, JSONObject meta) {
        super(context);
        ivrVariables.style = new StyleApplier();
        initView(this, ivrVariables);
        applyDefaultLayout();
        ivrVariables.style.applyStyle(this, style);
        bindAction(context, this, ivrVariables, meta);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Height switches to MATCH_PARENT after the style is applied, so this value replaces the
        // WRAP_CONTENT default.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void applyDefaultLayout() {
        // Creates fresh params rather than casting the existing ones, and pads every side by 1dp.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginStart(0);
        params.setMarginEnd(0);
        params.topMargin = 0;
        params.bottomMargin = 0;
        int offset = AppHelper.dpToPx(1);
        setPaddingRelative(offset, offset, offset, offset);
        setLayoutParams(params);
    }

    @Override
    public void prepareView(View v) {
        ViewStyler _this = (ViewStyler) v;

        List<ViewGroups> list = _this.getIVRBaseViewVariables().children;
        int _max = list.size();
        // Lays out rows 0 to min(size,10)-1 now. For example, 25 rows give 10 now, then 10 to 19
        // and 20 to 24 after further delays. An empty list lays out nothing and queues nothing.
        renderRange(v, _this, list, Math.min(_max, 10), 0, _max);
    }
}
