/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is added to the container when
 * needed and removed when destroyed. The view itself is the key object, so isViewFromObject is an
 * identity check.
 */
package adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.ivr.view.ScaledImageView;

import java.util.List;

public class PageAdapter extends PagerAdapter {
    private List<View> pages;

    public PageAdapter(List<View> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page must be a ScaledImageView or this cast throws. A page can only be added while
        // it has no parent.
        ScaledImageView view = (ScaledImageView) pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no adapter state for restore.
        return null;
    }

}
