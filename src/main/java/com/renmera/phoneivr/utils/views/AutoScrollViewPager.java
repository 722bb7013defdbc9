/*
 * Advances the pager on a main-thread Handler. schedule posts scrollTask after the interval, and
 * scrollToNext moves one page and schedules again. Four flags decide whether anything is posted,
 * and all must allow it. Page changes and drags arrive through the handle methods, and video
 * endings through the MediaPlayer callbacks.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BannerPagerAdapter;

/**
 * Banner pager that moves to the next page every interval and wraps to the first after the last.
 * The host forwards page selection and scroll-state changes; dragging holds the scroll, and a
 * video banner that ends or fails moves on at once.
 */
public class AutoScrollViewPager extends ViewPager implements BannerPagerAdapter.BannerEventListener {

    private static final long DEFAULT_INTERVAL = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollToNext;
    /**
     * Delay in milliseconds between moves; a new value applies from the next schedule.
     */
    private long interval = DEFAULT_INTERVAL;
    /**
     * Gives the page count only when no adapter is set.
     */
    private List<?> banners = new ArrayList<>();
    /**
     * Starts false, so nothing scrolls until startAutoScroll or resumeAutoScroll.
     */
    private boolean enabled = false;
    private boolean stopped = false;
    private boolean paused = false;
    private boolean dragging = false;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setBanners(List<?> banners) {
        this.banners = banners != null ? banners : new ArrayList<>();
    }

    public void startAutoScroll() {
        enabled = true;
        stopped = false;
        paused = false;
        schedule();
    }

    /**
     * Stop and pause both cancel the pending move. Either flag keeps later schedule calls from
     * posting until start or resume clears it.
     */
    public void stopAutoScroll() {
        stopped = true;
        handler.removeCallbacks(scrollTask);
    }

    public void pauseAutoScroll() {
        paused = true;
        handler.removeCallbacks(scrollTask);
    }

    public void resumeAutoScroll() {
        enabled = true;
        stopped = false;
        paused = false;
        schedule();
    }

    public boolean isAutoScrollStopped() {
        return stopped;
    }

    public boolean isAutoScrollPaused() {
        return paused;
    }

    public boolean isAutoScrollEnabled() {
        return enabled;
    }

    /**
     * A page chosen by hand or by the timer gets a full interval before the next move.
     */
    public void handlePageSelected(int position) {
        schedule();
    }

    public void handlePageStateChanged(int state) {
        // SCROLL_STATE_SETTLING neither cancels nor schedules; the idle state that follows, or the
        // page selection, posts the next move.
        dragging = state == SCROLL_STATE_DRAGGING;
        if (dragging) {
            handler.removeCallbacks(scrollTask);
        } else if (state == SCROLL_STATE_IDLE) {
            schedule();
        }
    }

    public void handleScrollStateChanged(int state) {
        handlePageStateChanged(state);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Moves on without waiting for the interval, but scrollToNext still does nothing while
        // stopped, paused or dragged.
        scrollToNext();
    }

    @Override
    public void onError(MediaPlayer player, int what, int extra) {
        scrollToNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flags are kept, so after reattaching nothing moves until something calls schedule
        // again, such as resume or a page selection.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private boolean running() {
        return enabled && !stopped && !paused && !dragging;
    }

    private void schedule() {
        // Removing first means at most one move is ever pending, however often this is called.
        handler.removeCallbacks(scrollTask);
        if (running()) {
            handler.postDelayed(scrollTask, interval);
        }
    }

    private int pageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter != null ? adapter.getCount() : banners.size();
    }

    private void scrollToNext() {
        int count = pageCount();
        // With one page, or while held, it only reschedules. schedule posts nothing unless
        // running, so a held pager goes quiet until released.
        if (!running() || count < 2) {
            schedule();
            return;
        }
        // For example, with 3 pages, page 2 gives 0 and jumps, while page 0 gives 1 and slides.
        int next = (getCurrentItem() + 1) % count;
        // Wrapping back to the first page jumps instead of sliding across every page.
        setCurrentItem(next, next != 0);
        schedule();
    }
}
