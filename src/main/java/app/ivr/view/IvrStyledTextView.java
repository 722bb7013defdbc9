/*
 * A text view that is itself the styled element, so its text, font, color, alpha and background
 * setters act on this view directly. The constructor sets defaults before applying the JSON style.
 * It then turns off constrained height on the resulting layout params and binds the action. It
 * takes no children, so the grouping and layout hooks do nothing.
 */
package app.ivr.view;

import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.drawable.ColorableBackground;

import org.json.JSONObject;

import ui.style.StyleApplier;

public class IvrStyledTextView extends AppCompatTextView implements ViewStyler  {
	public ViewState viewVariables = new ViewState();

	public IvrStyledTextView(Context context, JSONObject style, JSONObject actionJSON) {
		super(context);
		viewVariables.style = new StyleApplier();
		initView(this, viewVariables);
		applyDefaults();
		viewVariables.style.applyStyle(this, style);
		// Read after styling, so the constrainedHeight change lands on whatever params the style
		// left.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) this.getLayoutParams();
		lp.constrainedHeight = false;
		bindAction(context, this, viewVariables, actionJSON);
	}

	/**
	 * Wraps and centres the text. widthPercent 0 means a parent's bindViews subtracts nothing from
	 * its scale for this view, and the params must already be ConstraintLayout params.
	 */
	public void applyDefaults() {
		ViewGroup.MarginLayoutParams p = (ConstraintLayout.LayoutParams) this.getLayoutParams();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		viewVariables.style.widthPercent = 0;
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(p);
	}

	@Override
	public void bindViews(View parentView, View childView) {
	}

	@Override
	public void setViewFontSize(int size) {
		// The one-argument setTextSize uses scaled pixels, so 14 means 14sp.
		this.setTextSize(size);
	}

	@Override
	public void setViewText(String viewText) {
		this.setText(viewText);
	}

	@Override
	public void applyGradient(View v, JSONObject gradient) {
		Drawable drawable = buildGradientBackground(this, gradient);
		this.setBackground(drawable);
	}

	@Override
	public void setFontFamily(String fontFamily, int style) {
		// Each of the three font setters builds a whole Typeface from family and style, so
		// whichever runs last decides the font.
		this.setTypeface(Typeface.create(fontFamily, style));
	}

	@Override
	public void setFontWeight(String fontFamily, int style) {
		this.setTypeface(Typeface.create(fontFamily, style));
	}

	@Override
	public void setFontStyle(String fontFamily, int style) {
		this.setTypeface(Typeface.create(fontFamily, style));
	}

	@Override
	public void setBorderColor(View v, int borderColor) {
		// Each background setter fetches this view's shape drawable, changes one property and sets
		// it as the background again. The v argument is ignored and this view is used, as in
		// applyGradient.
		ColorableBackground samplePokemonViewBackground = getGradientDrawable(this);
		samplePokemonViewBackground.setBorderColor(borderColor);
		this.setBackground(samplePokemonViewBackground);
	}

	@Override
	public void setBackgroundColor(View v, int color) {
		ShapeDrawable samplePokemonViewBackground = getGradientDrawable(this);
		// The fill color is set through the drawable's Paint.
		samplePokemonViewBackground.getPaint().setColor(color);
		this.setBackground(samplePokemonViewBackground);
	}

	@Override
	public void setBorderWidth(View v, int borderWidth) {
		ColorableBackground samplePokemonViewBackground = getGradientDrawable(this);
		samplePokemonViewBackground.setBorderWidth(borderWidth);
		this.setBackground(samplePokemonViewBackground);
	}

	@Override
	public void setCornerRadius(View v, int radius) {
		ColorableBackground samplePokemonViewBackground = getGradientDrawable(this);
		samplePokemonViewBackground.setCornerRadius(radius);
		this.setBackground(samplePokemonViewBackground);
	}

	@Override
	public ViewState getIVRBaseViewVariables() {
		return viewVariables;
	}

	@Override
	public void setViewAlpha(View v, float alpha) {
		this.setAlpha(alpha);
	}

	@Override
	public void layoutChildren(View root, ViewGroups group1, int groupNo, int totalGroups) {
	}

	@Override
	public void setViewColor(int color) {
		this.setTextColor(color);
	}

	@Override
	public void prepareView(View refIvrBaseView) {
	}

}
