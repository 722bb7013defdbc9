/*
 * Builds a paged carousel from ScaledImageView children and turns its pages on a timer. The
 * constructor styles the view. prepareView walks the parent's child groups and hands each
 * non-empty group to layoutChildren, which prepares every child, keeps the images as pages and
 * calls setupCarousel. setupCarousel builds the adapter, picks a forward or backward task from
 * scrollDirection and posts it on a Handler. A page listener pauses the task during drags and
 * resyncs the next page after any page change. Direction is read when the task is built, while the
 * delay is read on each post.
 */
package app.ivr.view;

import app.ui.ViewGroups;
import app.ui.ViewState;
import app.ui.ViewStyler;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import adapter.PageAdapter;

import app.ivr.base.BaseCarousel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ui.style.StyleApplier;

public class AutoScrollCarousel extends BaseCarousel implements ViewStyler {
	public ViewState viewVariables = new ViewState();
	/**
	 * Index of the page the next timer tick will show. The tasks advance it after each scroll, and
	 * onPageSelected resets it from the page actually shown.
	 */
	private int currentPage = 0;
	private Handler handler;
	private Runnable autoScrollTask;
	private int lastPage;
	private int pageCount;
	/**
	 * Delay in milliseconds between automatic page changes, and the wait after a scroll ends;
	 * setViewSpeed replaces it.
	 */
	private long autoScrollDelay = 3000; // 3 seconds
	/**
	 * 1 scrolls forward and 2 scrolls backward; any other value makes setupCarousel build no new
	 * task.
	 */
	private int scrollDirection = 1;

	/**
	 * Defaults are set before the JSON style so the style can override them, and the action is
	 * bound last.
	 */
	public AutoScrollCarousel(Context context, JSONObject style, JSONObject actionJSON) {
		super(context);
		viewVariables.style = new StyleApplier();
		initView(this, viewVariables);
		this.applyDefaults();
		viewVariables.style.applyStyle(this, style);
		this.bindAction(context, this, viewVariables, actionJSON);
	}

	/**
	 * Replaces the adapter with one page per view in images, then builds and schedules the
	 * auto-scroll task for the current scrollDirection.
	 */
	private void setupCarousel(List<View> images) {
		PageAdapter adapter = new PageAdapter(images);
		this.setAdapter(adapter);
		pageCount = adapter.getCount();
		// With 4 pages, pageCount is 4 and lastPage is 3.
		lastPage = pageCount - 1;
		// The old task is cancelled on the old Handler before that Handler is replaced, or it
		// would keep posting itself.
		if (handler != null && autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
		}
		handler = new Handler();

		// Adjust autoScrollTask based on scrollDirection
		switch (scrollDirection) {
			case 1:
				// Page 0 shows first, so the first tick moves to page 1. With 4 pages the ticks
				// show 1, 2 and 3, then currentPage reaches 4 and resets to 0, and the cycle
				// repeats.
				currentPage = 1;
				autoScrollTask = new Runnable() {
					@Override
					public void run() {
						// Reset to the first page if the last page is reached
						if (currentPage == pageCount) {
							currentPage = 0;
						}
						// Scroll to the next page
						setCurrentItem(currentPage++, true);
						// The task reposts itself, so it keeps running until a removeCallbacks
						// call cancels it.
						handler.postDelayed(this, autoScrollDelay);
					}
				};
				break;
			case 2:
				// Jumps to the last page without animation, so the first tick moves to pageCount -
				// 2. With 4 pages, page 3 shows at once and the ticks show 2, 1 and 0; once
				// currentPage drops to -1 it wraps to 3.
				currentPage = pageCount - 2;
				setCurrentItem(lastPage, false);
				autoScrollTask = new Runnable() {
					@Override
					public void run() {
						// Wrap around to the last page once the first page has been passed
						if (currentPage == -1) {
							currentPage = lastPage;
						}
						// Scroll to the previous page
						setCurrentItem(currentPage--, true);
						handler.postDelayed(this, autoScrollDelay);
					}
				};
				break;
			default:
				break;
		}
		// Remove any existing callbacks and start the task
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, autoScrollDelay);

		// Set up a listener to pause auto-scrolling when the user interacts with the pager
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						// Resume auto-scrolling when the pager is idle
						handler.removeCallbacks(autoScrollTask);
						handler.postDelayed(autoScrollTask, autoScrollDelay);
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						// Pause auto-scrolling when the user is dragging
						handler.removeCallbacks(autoScrollTask);
						break;
					case ViewPager.SCROLL_STATE_SETTLING:
						// User has lifted the finger, wait a bit before auto-scrolling
						handler.removeCallbacks(autoScrollTask);
						handler.postDelayed(autoScrollTask, autoScrollDelay);
						break;
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Continue from the page now shown, in the configured direction
				if (scrollDirection == 2) {
					// Keeps the timer in step with swipes: after landing on page 2, the next
					// forward tick shows 3 and the next backward tick shows 1.
					currentPage = position - 1;
				} else {
					currentPage = position + 1;
				}
			}
		});
	}

	/**
	 * Subtracts the child's widthPercent from the parent's scale (100 minus 30 leaves 70), then
	 * adds the child to the parent's last group by gravity 1, 2 or 3. Both views must be
	 * ViewStylers and the parent needs at least one group. Any other gravity still reduces the
	 * scale but adds the child nowhere.
	 */
	@Override
	public void bindViews(View parentView, View childView) {
		if (parentView != null) {
			ViewState pvv = ((ViewStyler) parentView).getIVRBaseViewVariables();
			ViewState cvv = ((ViewStyler) childView).getIVRBaseViewVariables();
			List<ViewGroups> groups = pvv.children;
			ViewGroups ivrg = groups.get(groups.size() - 1);
			pvv.scale = pvv.scale - cvv.style.widthPercent;
			int gravity = cvv.style.gravity;
			List<View> groupViews = null;
			switch (gravity) {
				case 1:
					groupViews = ivrg.firstViews;
					break;
				case 2:
					groupViews = ivrg.secondViews;
					break;
				case 3:
					groupViews = ivrg.thirdViews;
					break;
			}
			if (groupViews != null) {
				groupViews.add(childView);
			}
		}
	}

	@Override
	public ViewState getIVRBaseViewVariables() {
		return viewVariables;
	}

	/**
	 * Asks root, not this view, to lay out each group holding at least one child, passing the
	 * group's index and the total count.
	 */
	@Override
	public void prepareView(View root) {
		ViewStyler viewStyler = (ViewStyler) root;
		ViewState parentViewVariables = viewStyler.getIVRBaseViewVariables();
		List<ViewGroups> groups = parentViewVariables.children;
		int count = groups.size();
		for (int i = 0; i < count; i++) {
			ViewGroups group = groups.get(i);
			if (group.firstViews.size() > 0 || group.secondViews.size() > 0 || group.thirdViews.size() > 0) {
				viewStyler.layoutChildren(root, group, i, count);
			}
		}
	}

	/**
	 * Prepares every child with this carousel's state. Only ScaledImageView children become pages,
	 * taken in the order first, third, then second views.
	 */
	@Override
	public void layoutChildren(View root, ViewGroups group1, int groupNo, int totalGroups) {
		List<View> lg = group1.firstViews;
		List<View> rg = group1.secondViews;
		List<View> cg = group1.thirdViews;
		List<View> images = new ArrayList<>();
		int lgSize = lg.size();
		int cgSize = cg.size();
		int rgSize = rg.size();

		for (int i = 0; i < lgSize; i++) {
			View child = lg.get(i);
			ViewState cvv = ((ViewStyler) child).getIVRBaseViewVariables();
			cvv.style.applyImage(child, viewVariables);
			((ViewStyler) child).prepareView(child);
			if(child instanceof ScaledImageView){
				images.add(child);
			}
		}

		for (int i = 0; i < cgSize; i++) {
			View child = cg.get(i);
			ViewState cvv = ((ViewStyler) child).getIVRBaseViewVariables();
			cvv.style.applyImage(child, viewVariables);
			((ViewStyler) child).prepareView(child);
			if(child instanceof ScaledImageView){
				images.add(child);
			}
		}

		for (int i = 0; i < rgSize; i++) {
			View child = rg.get(i);
			ViewState cvv = ((ViewStyler) child).getIVRBaseViewVariables();
			cvv.style.applyImage(child, viewVariables);
			((ViewStyler) child).prepareView(child);
			if(child instanceof ScaledImageView){
				images.add(child);
			}
		}

		// Each call replaces the adapter, so the pages come from the last group laid out.
		this.setupCarousel(images);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-reposting task while the view is detached.
		if (autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
		}
	}
	@Override
	public void setViewSpeed(float speed) {
		// Converts seconds to milliseconds, so 2.5 becomes 2500; the change applies from the next
		// post.
		autoScrollDelay = (long) (speed * 1000);
	}
	@Override
	public void setViewDirection(int direction) {
		// After setupCarousel this only changes onPageSelected, not which task runs.
		scrollDirection = direction;
	}

	/**
	 * Sets the carousel to its parent's full width: 2 selects ConstraintLayout's percent width
	 * mode, and 100% is set on both the params and the recorded style. Height wraps the pages, and
	 * the params must already be ConstraintLayout params.
	 */
	public void applyDefaults() {
		ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) this.getLayoutParams();
		p.matchConstraintDefaultWidth = 2;
		p.matchConstraintPercentWidth = 1.0f;
		this.viewVariables.style.widthPercent = 100.0f;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.setLayoutParams(p);
	}
}
