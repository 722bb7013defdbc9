/*
 * Snaps a RecyclerView driven by a LinearLayoutManager to one of four gravities fixed at
 * construction. The snapping machinery calls findSnapView to choose a target from the visible
 * range, then calculateDistanceToFinalSnap for the remaining x/y scroll. Both route through
 * helpers whose start and end measurements swap when the layout was right-to-left at attach time.
 * If a listener is given, attachToRecyclerView adds a scroll listener that reports the first or
 * last completely visible position whenever scrolling goes idle.
 */
package app.snap;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

/**
 * A snap helper that takes gravity as parameter.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    /**
     * Always one of START, END, TOP or BOTTOM, as the constructor enforces.
     */
    private int gravity;
    private SnapPositionListener listener;

    /**
     * Created lazily from the first layout manager passed in and reused for every later call.
     */
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;

    /**
     * Set only for START or END gravity in attachToRecyclerView; for TOP and BOTTOM it stays false.
     */
    private boolean rtl;
    /**
     * Set true when findSnapView picks a view; cleared when the list starts settling or goes idle.
     */
    private boolean isSnapping;


    /**
     * @param gravity  gravity for snapping.
     *                 Supported values: {@link Gravity#TOP}, {@link Gravity#START}, {@link Gravity#END} and {@link Gravity#BOTTOM}
     */
    public GravitySnapHelper(int gravity, SnapPositionListener listener) {
        // START and END are the relative constants, so LEFT, RIGHT, CENTER or combined flags are
        // rejected here.
        if (gravity != Gravity.START
                && gravity != Gravity.END
                && gravity != Gravity.BOTTOM
                && gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.gravity = gravity;
        this.listener = listener;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    /**
     * Without rtl, returns the decorated end minus the padded end: with endAfterPadding 1000 and a
     * view ending at 900, the result is −100. With rtl, the call goes to distanceToEndWithRtl with
     * isRecursiveCall true, which then applies its own formula instead of bouncing back, so the
     * pair recurses at most once.
     */
    private int distanceToStartWithRtl(View targetView, OrientationHelper helper, boolean isRecursiveCall) {
        if (rtl && !isRecursiveCall) {
            return distanceToEndWithRtl(targetView, helper, true);
        }
        return helper.getDecoratedEnd(targetView)
                - helper.getEndAfterPadding();
    }

    /**
     * Without rtl, returns the decorated start minus the padded start; a view starting at 40 with
     * 16 px of padding gives 24. With rtl, it swaps to the other formula in the same way.
     */
    private int distanceToEndWithRtl(View targetView, OrientationHelper helper, boolean isRecursiveCall) {
        if (rtl && !isRecursiveCall) {
            return distanceToStartWithRtl(targetView, helper, true);
        }
        return helper.getDecoratedStart(targetView)
                - helper.getStartAfterPadding();
    }


    /**
     * Starts from the last visible item. Its visible fraction is (totalSpace − start)/size, or
     * end/size with rtl. For totalSpace 1000, start 700 and size 400 the fraction is 0.75, so that
     * view is chosen; at 0.5 or less the previous position's view is used. A zero-size view yields
     * infinity or NaN from the float division, not an exception.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int firstChildPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (firstChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChildPosition);
            float visibleChildFraction = (rtl ? (float) helper.getDecoratedEnd(child) : (float) (helper.getTotalSpace() - helper.getDecoratedStart(child))) / helper.getDecoratedMeasurement(child);
            boolean isChildStartPositionVisible = visibleChildFraction > 0.5f;
            // When findFirstCompletelyVisibleItemPosition() is 0, no view is returned, so no snap happens.
            boolean isLastItemOfVerticalList = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;

            // Once the first item is fully visible, no view is returned even if the fraction test
            // passed.
            if (isChildStartPositionVisible && !isLastItemOfVerticalList) {
                return child;
            } else if (isLastItemOfVerticalList) {
                return null;
            }
            return layoutManager.findViewByPosition(firstChildPosition - 1);
        }
        return null;
    }


    /**
     * Starts from the first visible item. Its fraction is end/size, or (totalSpace − start)/size
     * with rtl. An end of 300 with size 400 gives 0.75 and keeps that view; otherwise the next
     * position's view is used. Returns null once the last item is fully visible.
     */
    private View findEndView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            int lastChildPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            if (lastChildPosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View child = layoutManager.findViewByPosition(lastChildPosition);


            float visibleChildFraction = (rtl ? (float) (helper.getTotalSpace() - helper.getDecoratedStart(child)) : (float) (helper.getDecoratedEnd(child))) / helper.getDecoratedMeasurement(child);
            boolean isChildEndPositionVisible = visibleChildFraction > 0.5f;
            // A match between findLastCompletelyVisibleItemPosition() and getItemCount() - 1 means no view is returned.
            boolean isLastItemOfVerticalList = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1);

            if (isChildEndPositionVisible && !isLastItemOfVerticalList) {
                return child;
            } else if (isLastItemOfVerticalList) {
                return null;
            }
            return layoutManager.findViewByPosition(lastChildPosition + 1);
        }
        return null;
    }

    /**
     * START and TOP report the first completely visible position, END and BOTTOM the last.
     * NO_POSITION comes back when no item is fully visible or the layout manager is not linear.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START
                    || gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END
                    || gravity == Gravity.BOTTOM) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }

        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // A null argument skips both steps and leaves only the superclass call.
        if (recyclerView != null) {
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // Read only when attaching, so a later direction change is seen only if attachToRecyclerView runs
                // again.
                rtl = recyclerView.getContext().getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;
            }
            if (listener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * Created during construction, before attachToRecyclerView can register it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                isSnapping = false;
            }

            // Only the idle state reports a position. NO_POSITION, for example when one item is
            // larger than the viewport, is not passed on.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
                int position = getSnapPosition(recyclerView);
                if (position != RecyclerView.NO_POSITION) {
                    listener.onSnapPositionChange(position);
                }
                isSnapping = false;
            }
        }
    };

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // out[0] holds the horizontal and out[1] the vertical distance; an axis the layout manager
        // cannot scroll stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // START uses distanceToEndWithRtl. END, and TOP or BOTTOM on a horizontal list, use
            // distanceToStartWithRtl.
            if (gravity == Gravity.START) {
                out[0] = distanceToEndWithRtl(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = distanceToStartWithRtl(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            int localGravity = gravity;
            OrientationHelper helper = getVerticalHelper(layoutManager);

            // TOP uses distanceToEndWithRtl and every other gravity distanceToStartWithRtl; rtl
            // stays false for TOP and BOTTOM gravity, so those never swap.
            if (localGravity == Gravity.TOP) {
                out[1] = distanceToEndWithRtl(targetView, helper, false);
            } else {
                out[1] = distanceToStartWithRtl(targetView, helper, false);
            }
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Returns null, meaning no snap, for a non-linear layout manager. Otherwise START and TOP
        // use findEndView, and END and BOTTOM use findStartView.
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            switch (gravity) {
                case Gravity.START:
                    snapView = findEndView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.END:
                    snapView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.BOTTOM:
                    snapView = findStartView(layoutManager, getVerticalHelper(layoutManager));
                    break;
                case Gravity.TOP:
                    snapView = findEndView(layoutManager, getVerticalHelper(layoutManager));
                    break;
            }
        }
        isSnapping = snapView != null;
        return snapView;
    }

    public interface SnapPositionListener {
        void onSnapPositionChange(int position);
    }
}
