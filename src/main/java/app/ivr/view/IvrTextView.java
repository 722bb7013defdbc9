/*
 * A container from the base view whose inner TextView receives text, color, size, font and alpha
 * settings. Background, speed and direction go through the container's own methods. Construction
 * fetches the inner view, sets defaults, then applies the JSON style and action. It has no
 * children of its own.
 */
package app.ivr.view;

import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ivr.base.BaseIvrView;

import org.json.JSONObject;

import ui.style.StyleApplier;

public class IvrTextView extends BaseIvrView implements ViewStyler {
	private TextView textView;
	public ViewState viewVariables = new ViewState();

	public IvrTextView(Context context, JSONObject style, JSONObject actionJSON) {
		super(context);
		// The setters below dereference textView, so it is fetched before any defaults or style
		// are applied.
		textView = getTextView();
		viewVariables.style = new StyleApplier();
		initView(this, viewVariables);
		applyDefaults();
		viewVariables.style.applyStyle(this, style);
		bindAction(context, this, viewVariables, actionJSON);
	}

	@Override
	public void bindViews(View parentView, View childView) { }

	@Override
	public void setViewFontSize(int size) {
		textView.setTextSize(size);
	}

	/**
	 * Sets starting values that the later JSON style can change: wrap-content height, a fully
	 * transparent background, speed 3 and direction 1.
	 */
	public void applyDefaults() {

		ViewGroup.MarginLayoutParams p = (ConstraintLayout.LayoutParams) this.getLayoutParams();

		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(p);
		setBackgroundColor(this, Color.argb(0, 0, 0, 0));

		setViewSpeed(3f);
		setViewDirection(1);
	}

	@Override
	public void setViewText(String viewText) {
		textView.setText(viewText);
	}
	@Override
	public void setViewColor(int color) {
		textView.setTextColor(color);
	}
	@Override
	public ViewState getIVRBaseViewVariables() {
		return viewVariables;
	}
	@Override
	public void setFontFamily(String fontFamily, int style) {
		textView.setTypeface(Typeface.create(fontFamily,style));
	}
	@Override
	public void setFontWeight(String fontFamily, int style) {
		textView.setTypeface(Typeface.create(fontFamily,style));
	}
	@Override
	public void setFontStyle(String fontFamily, int style) {
		textView.setTypeface(Typeface.create(fontFamily,style));
	}
	@Override
	public void setViewSpeed(float speed) {
		this.setSpeed(speed);
	}
	@Override
	public void setViewDirection(int direction) {
		this.setDirection(direction);
	}

	@Override
	public void setViewAlpha(View v, float alpha) {
		// Only the inner text fades; the container's alpha is left unchanged.
		textView.setAlpha(alpha);
	}

	@Override
	public void prepareView(View refIvrBaseView) { }
	@Override
	public void layoutChildren(View root, ViewGroups group1, int groupNo, int totalGroups) { }
}
