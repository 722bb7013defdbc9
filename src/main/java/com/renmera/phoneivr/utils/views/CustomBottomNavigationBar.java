/*
 * A BottomNavigationView that forces labels onto every item.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The home screen's bottom navigation bar; its labels are always shown.
 */
public class CustomBottomNavigationBar extends BottomNavigationView {

    public CustomBottomNavigationBar(Context context) {
        this(context, null);
    }

    public CustomBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LABELED shows every item's label, not just the selected one, whatever the item count.
        setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
    }
}
