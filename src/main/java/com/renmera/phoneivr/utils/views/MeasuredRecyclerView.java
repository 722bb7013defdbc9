/*
 * Limits the list's height to at most 240 dp by replacing the incoming height spec with an AT_MOST
 * spec before normal measuring.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppHelper;

public class MeasuredRecyclerView
        extends RecyclerView {

    public MeasuredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int newHeight = AppHelper.dpToPx(240);
        // The parent's height constraint is discarded, even an exact one. The width spec is passed
        // through unchanged.
        int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
