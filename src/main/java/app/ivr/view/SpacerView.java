/*
 * Empty leaf view that only takes up space in a row. It has no content and no children, so its
 * layout methods do nothing. Its background color, corners, borders and gradient go onto the
 * background drawable.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;
import app.drawable.ColorableBackground;
import ui.style.StyleApplier;

import org.json.JSONObject;

/**
 * Spacer space holder view
 */

public class SpacerView extends View implements ViewStyler {
    public ViewState variables;

    public SpacerView(Context context, JSONObject style, JSONObject meta) {
        super(context);
        variables = new ViewState();
        variables.style = new StyleApplier();
        initView(this,variables);
        resetSize();
        variables.style.applyStyle(this, style);
        bindAction(context, this, variables, meta);
    }

    public void resetSize() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        // In ConstraintLayout a size of 0 means match constraint, so the spacer's size comes from
        // its constraints and style rather than from content.
        params.height = 0;
        params.width = 0;
        setLayoutParams(params);
    }

    @Override
    public void prepareView(View _this) {
        // Nothing to prepare, since the spacer never holds rows of children.
        return;
    }

    @Override
    public void setBackgroundColor(View v, int color) {
        // The color is set on the drawable's paint, then the drawable is set again as the
        // background.
        ShapeDrawable shapeDrawable = getGradientDrawable(this);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        setBackground(shapeDrawable);
    }

    @Override
    public void setCornerRadius(View v, int radius) {
        ColorableBackground shapeDrawable = getGradientDrawable(this);
        shapeDrawable.setCornerRadius(radius);

        setBackground(shapeDrawable);
    }

    @Override
    public void setBorderWidth(View v, int width) {
        ColorableBackground shapeDrawable = getGradientDrawable(this);
        shapeDrawable.setBorderWidth(width);

        setBackground(shapeDrawable);
    }

    @Override
    public void setBorderColor(View v, int color) {
        ColorableBackground shapeDrawable = getGradientDrawable(this);
        shapeDrawable.setBorderColor(color);

        setBackground(shapeDrawable);
    }

    @Override
    public void applyGradient(View v, JSONObject kv) {
        setBackground(buildGradientBackground(this,kv));
    }

    @Override
    public void layoutChildren(View firstGroup, ViewGroups row, int i, int len) {

    }

    @Override
    public void bindViews(View layout, View v) {

    }

    @Override
    public void setViewAlpha(View view, float a) {
        setAlpha(a);
    }

    @Override
    public ViewState getIVRBaseViewVariables() {
        return variables;
    }
}
