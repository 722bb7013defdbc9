/*
 * Leaf image view whose size is driven by setViewFontSize, which turns the font size into a square
 * width and height in dp. The view color becomes a color filter on the image. The image loads from
 * the url given to applyTextStyle. Background color, corners, borders and gradient all go onto the
 * background drawable, and the layout methods do nothing because the view has no children.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;
import app.drawable.ColorableBackground;
import ui.style.StyleApplier;

import org.json.JSONObject;

/**
 * Image view sized by the font size; the view color tints the image.
 */

public class IvrImageView extends AppCompatImageView implements ViewStyler {
    public ViewState variables;

    public IvrImageView(Context context, JSONObject style, JSONObject meta) {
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
        params.setMarginStart(AppHelper.dpToPx(5));
        params.setMarginEnd(AppHelper.dpToPx(5));
        variables.style.verticalAlignment = 2;
        // Gravity 2 puts this view in secondViews, so BaseIvrLayout centers it in its row.
        variables.style.gravity = 2;
        setLayoutParams(params);
        setAdjustViewBounds(true);
        // The default size of 20 gives a 20dp square until the style changes it.
        setViewFontSize(20);
    }

    @Override
    public void setViewColor(int color) {
        this.setColorFilter(color);
    }

    @Override
    public void setViewFontSize(int size) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.matchConstraintDefaultWidth = 0;
        params.matchConstraintDefaultHeight = 0;
        params.width = AppHelper.dpToPx(size);
        // widthPercent 0 means the view uses no row width in bindViews, so it joins the current
        // row whenever scale is not negative.
        variables.style.widthPercent = 0;
        params.height = AppHelper.dpToPx(size);
        setLayoutParams(params);
    }

    @Override
    public void prepareView(View _this) {
        return;
    }

    @Override
    public void applyTextStyle(View v, ViewState state, String url) {
        // The url argument is loaded as an image or GIF into this view; v and state are not used.
        ImageLoader.getInstance().loadImageOrGif(url, this);
    }

    @Override
    public void setBackgroundColor(View v, int color) {
        ShapeDrawable shapeDrawable = getGradientDrawable(this);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);

        setBackground(shapeDrawable);
    }

    @Override
    public void setCornerRadius(View v, int radius) {
        // Each of these setters edits the drawable returned by getGradientDrawable and sets it
        // again as the background.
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
