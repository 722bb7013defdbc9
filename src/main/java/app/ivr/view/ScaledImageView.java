/*
 * Leaf image view that sizes itself to its image, keeps the aspect ratio through adjustViewBounds,
 * and loads that image from the url given to applyTextStyle. Background color, corners, borders
 * and gradient all go onto the background drawable. The layout methods are empty because the view
 * has no children.
 */
package app.ivr.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.ImageLoader;
import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;
import app.drawable.ColorableBackground;
import ui.style.StyleApplier;

import org.json.JSONObject;

/**
 * Image view that wraps its content and keeps the image's aspect ratio.
 */

public class ScaledImageView extends AppCompatImageView implements ViewStyler {
    public ViewState variables;

    public ScaledImageView(Context context, JSONObject style, JSONObject meta) {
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
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Both sides wrap content. Unlike IvrImageView, no fixed size, gravity or widthPercent is
        // set here, so any of these must come from the style.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        // adjustViewBounds lets the wrapped bounds follow the image's aspect ratio.
        setAdjustViewBounds(true);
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
        // Each background setter edits the drawable returned by getGradientDrawable and sets it
        // again, so color, corners and borders build up on the same background.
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
