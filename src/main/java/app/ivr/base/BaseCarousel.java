/*
 * Adds nothing to ViewPager beyond the constructor for building it in code; the adapter, the pages
 * and the scrolling come from subclasses.
 */
package app.ivr.base;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the IVR page's image carousel (AutoScrollCarousel): a pager built in code, whose pages
 * the subclass supplies and turns.
 */
public class BaseCarousel extends ViewPager {

    public BaseCarousel(Context context) {
        super(context);
    }
}
