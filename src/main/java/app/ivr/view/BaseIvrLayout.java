/*
 * Builds rows of child views inside a ConstraintLayout and sets their constraints. bindViews packs
 * each incoming view into the last row of its parent while the parent's remaining width percentage
 * (scale) allows, and otherwise opens a new row. prepareView later walks those rows and calls
 * layoutChildren on each non-empty one. layoutChildren attaches children at the start, the end and
 * the center, and hangs each row below a bottom barrier left by the row before it in
 * ivrVariables.barrier. Children of a CollapsibleGroup are hidden and collected into its Group as
 * they are added, and its buttons get a click handler that toggles that Group. renderRange lets a
 * subclass lay out only a slice of rows and queue the rest on a background thread, which sleeps
 * and then posts the next slice to the main thread.
 */
package app.ivr.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helpers.AppHelper;
import app.ui.ViewGroups;
import app.ui.ViewHolderInfo;
import app.ui.ViewState;
import app.ui.ViewStyler;

import com.renmera.phoneivr.browser.NewBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base class for IVR layouts that arrange their child views in rows.
 */

public abstract class BaseIvrLayout extends ConstraintLayout implements ViewStyler {
    /**
     * Per-view state that parents read through getIVRBaseViewVariables: the rows in children, the
     * free row width in scale, the style, and the barrier of the last laid-out row.
     */
    public ViewState ivrVariables;

    /**
     * Background threads shared by all layouts, used only to wait before a later chunk of rows is
     * posted back to the main thread.
     */
    private static final Executor renderPool = Executors.newCachedThreadPool();
    /**
     * Posts delayed row chunks back to the main thread, where views can be added to the layout.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseIvrLayout(Context context) {
        super(context);
        this.ivrVariables = new ViewState();
    }

    @Override
    public void bindViews(View layout, View v) {
        //puts v into the last row of layout while that row has room left,
        //otherwise starts a new row for it

        if (layout != null) {
            ViewState layoutVariables = ((ViewStyler) layout).getIVRBaseViewVariables();
            ViewState variables = ((ViewStyler) v).getIVRBaseViewVariables();

            // The view fits when the parent's remaining percentage covers its widthPercent. For
            // example, with scale 60 a 40% view joins the row and leaves 20, and a further 40%
            // view opens a new row. This branch reads the last entry of children, so it expects a
            // row to exist already.
            if (layoutVariables.scale >= variables.style.widthPercent) {
                //push to existing row in layout
                ViewGroups _groups = layoutVariables.children.get(layoutVariables.children.size() - 1);
                layoutVariables.scale -= variables.style.widthPercent;
                // Gravity 1, 2 and 3 pick the start, centered and end lists that layoutChildren
                // lays out. Any other value still uses up width but places the view in no list.
                switch (variables.style.gravity) {
                    case 1:
                        _groups.firstViews.add(v);
                        break;
                    case 2:
                        _groups.secondViews.add(v);
                        break;
                    case 3:
                        _groups.thirdViews.add(v);
                        break;
                }
            } else {//start a new row
                ViewGroups _groups = new ViewGroups();

                switch (variables.style.gravity) {
                    case 1:
                        _groups.firstViews.add(v);
                        break;
                    case 2:
                        _groups.secondViews.add(v);
                        break;
                    case 3:
                        _groups.thirdViews.add(v);
                        break;
                }

                layoutVariables.children.add(_groups);
                // A new row is charged with this view's width straight away. A 100% view leaves 0,
                // so the next view with a nonzero width starts another row.
                layoutVariables.scale = 100 - variables.style.widthPercent;
            }
        }
    }

    /**
     * Lays out rows start through end-1 of list, then queues the next slice on renderPool if rows
     * remain. End comes before start in the parameter list. For example, with total 25 and end 10,
     * rows 0 to 9 are laid out now, and the next call is queued with end 10 and next end 20.
     */
    protected void renderRange(View view, ViewStyler styler, List<ViewGroups> list, int end, int start, int total) {
        for (int i = start; i < end; i++) {
            ViewGroups groups1 = list.get(i);

            if (groups1.firstViews.size() > 0 || groups1.secondViews.size() > 0 || groups1.thirdViews.size() > 0) {
                // The chunk's end is passed as totalRows, so the single-row check in
                // layoutChildren sees the chunk size, while rowIndex stays the absolute index.
                styler.layoutChildren(view, groups1, i, end);
            }
        }

        //the remaining rows are rendered later, up to ten at a time
        if (end < total) {
            int next_end = Math.min(end + 10, total);
            // The next slice is queued only after the current rows are added. It runs on a pooled
            // thread that waits before posting back to the main thread.
            renderPool.execute(() -> scheduleChunk(view, styler, list, next_end, end, total));
        }

        if (view instanceof CollapsibleGroup) {
            CollapsibleGroup collapsible = (CollapsibleGroup) view;
            // Referenced ids are reset after every chunk because childIds keeps growing as
            // bindChildClick hides more children.
            collapsible.group.setReferencedIds(AppHelper.toIntArray(collapsible.childIds));
        }
    }

    /**
     * Lays out all rows at once and in order, since each row after the first attaches below the
     * barrier left by the row before it.
     */
    @Override
    public void prepareView(View view) {
        ViewStyler styler = (ViewStyler) view;
        ViewState variables = styler.getIVRBaseViewVariables();
        List<ViewGroups> list = variables.children;
        int len = list.size();


        for (int i = 0; i < len; i++) {
            ViewGroups groups = list.get(i);

            if (groups.firstViews.size() > 0 || groups.secondViews.size() > 0 || groups.thirdViews.size() > 0) {
                styler.layoutChildren(view, groups, i, len);
            }
        }

        if (view instanceof CollapsibleGroup) {
            CollapsibleGroup collapsible = (CollapsibleGroup) view;
            collapsible.group.setReferencedIds(AppHelper.toIntArray(collapsible.childIds));
            // After the referenced ids change, invalidate asks for a redraw of the collapsible
            // layout.
            collapsible.invalidate();
        }
    }

    /**
     * Takes effect only when the parent is a CollapsibleGroup. A ButtonLayout child gets the group
     * as its container plus a click handler; any other child is hidden and recorded so the group's
     * Group can show it later. The call comes after addView, so the recorded id is the one used in
     * the constraints.
     */
    private void bindChildClick(BaseIvrLayout collapsibleLayout, View v) {
        if (collapsibleLayout instanceof CollapsibleGroup) {
            CollapsibleGroup group = (CollapsibleGroup) collapsibleLayout;
            if (v instanceof ButtonLayout) {
                ButtonLayout buttonLayout = (ButtonLayout) v;
                buttonLayout.container = group;
                v.setOnClickListener(view -> onChildClick(group, buttonLayout, view));
            } else {
                v.setVisibility(View.GONE);
                group.childIds.add(v.getId());
                group.childViews.add(v);
            }
        }
    }

    /**
     * Runs on the main thread. It feeds the values back into renderRange through ViewHolderInfo's
     * getters, and renderRange may queue a further chunk.
     */
    private void renderChunk(View view, ViewStyler styler, List<ViewGroups> list, int next_start, int current_end, int total) {
        final ViewHolderInfo info = new ViewHolderInfo(view, styler, list, next_start, current_end, total);
        renderRange(info.getView(), info.getStyler(), info.getChildViews(), info.getRow(), info.getColumn(), info.getSpan());
    }

    /**
     * Runs on a renderPool thread: it waits two seconds, then posts the chunk to the main thread.
     * An interrupt is printed and the chunk is still posted, only sooner.
     */
    private void scheduleChunk(View view, ViewStyler styler, List<ViewGroups> list, int next_start, int current_end, int total) {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mainHandler.post(() -> renderChunk(view, styler, list, next_start, current_end, total));
    }

    /**
     * Shows every child the Group references, then posts a refresh event through the button.
     */
    private static void revealChild(CollapsibleGroup collapsibleGroup, ButtonLayout buttonLayout) {
        collapsibleGroup.group.setVisibility(View.VISIBLE);
        buttonLayout.notifyRefresh();
    }

    /**
     * Runs on renderPool2: it waits half a second, then posts revealChild to the button's
     * main-thread handler. An interrupt only shortens the wait.
     */
    private static void delayReveal(ButtonLayout buttonLayout, CollapsibleGroup group) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        buttonLayout.uiHandler.post(() -> revealChild(group, buttonLayout));
    }

    /**
     * The context must be a NewBrowserActivity, or the cast throws. A statistic with the button's
     * text and label is recorded only when the group is about to be shown.
     */
    private void onChildClick(CollapsibleGroup group, ButtonLayout buttonLayout, View v) {
        //up to six hidden children are toggled at once, larger groups are shown after a short delay
        if (group.childViews.size() <= 6) {
            // Here visible is true when the group is currently hidden and is about to be shown.
            boolean visible = group.group.getVisibility() == View.GONE;
            if (visible) {
                ((NewBrowserActivity) getContext()).onAddStatistic(buttonLayout.getIVRBaseViewVariables().text, buttonLayout.getIVRBaseViewVariables().label, "");
            }
            group.group.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if (group.group.getVisibility() == View.GONE) {
            ((NewBrowserActivity) getContext()).onAddStatistic(buttonLayout.getIVRBaseViewVariables().text, buttonLayout.getIVRBaseViewVariables().label, "");
            // A tap event is posted first, and the Group becomes visible about 500 ms later. For
            // example, a group with eight hidden children goes: tap, tap event, reveal, refresh
            // event.
            buttonLayout.notifyTap();
            buttonLayout.renderPool2.execute(() -> delayReveal(buttonLayout, group));
            return;
        }
        // Hiding is immediate whatever the group size.
        group.group.setVisibility(View.GONE);
    }

    /**
     * Adds one row's children to the layout in three passes: start-side views from firstViews,
     * end-side views from thirdViews, then centered views from secondViews, which need both sides
     * placed first. Each child is prepared before it is added, so a nested layout builds its own
     * rows first.
     */
    @Override
    public void layoutChildren(View firstGroup, ViewGroups row, int rowIndex, int totalRows) {
        BaseIvrLayout layout = (BaseIvrLayout) firstGroup;
        List<View> leftChildren = row.firstViews;
        List<View> middleChildren = row.secondViews;
        List<View> rightChildren = row.thirdViews;
        // This is the barrier from the previous row, or null for the first row. It is read before
        // this row replaces it at the end of the method.
        View previousGroup = layout.ivrVariables.barrier;

        List<Integer> ids = new ArrayList<>();

        int leftCount = leftChildren.size();
        // middleCount counts thirdViews and rightCount counts secondViews, and the loops below use
        // them that way.
        int middleCount = rightChildren.size();
        int rightCount = middleChildren.size();

        View previousRight = null;
        View previousMiddle = null;

        for (int i = 0; i < leftCount; i++) {
            View child = leftChildren.get(i);
            ViewStyler childStyler = (ViewStyler) child;
            ViewState childState = childStyler.getIVRBaseViewVariables();
            childState.style.applyImage(child, ivrVariables);
            childStyler.prepareView(child);
            ConstraintLayout.LayoutParams childParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            // The first start-side view touches the parent start, and each later one attaches to
            // the end of the one before, so they run left to right in list order.
            if (i == 0) {
                childParams.startToStart = layout.getId();
            } else {
                childParams.startToEnd = previousRight.getId();
            }
            // All three passes share this vertical rule: a lone row is centered between the parent
            // top and bottom, a later row hangs below the previous barrier, and any other view is
            // pinned to the parent top.
            if (totalRows == 1) {
                childParams.topToTop = layout.getId();
                childParams.bottomToBottom = layout.getId();
            } else if (rowIndex != 0 && previousGroup != null) {
                childParams.topToBottom = previousGroup.getId();
            } else {
                childParams.topToTop = layout.getId();
            }

            layout.addView(child);
            ids.add(child.getId());
            previousRight = child;
            bindChildClick(layout, child);
        }

        for (int i = 0; i < middleCount; i++) {
            View child = rightChildren.get(i);
            ViewStyler childStyler = (ViewStyler) child;
            ViewState childState = childStyler.getIVRBaseViewVariables();
            childState.style.applyImage(child, ivrVariables);
            childStyler.prepareView(child);
            ConstraintLayout.LayoutParams childParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();
            // Each end-side view is pinned to the parent end. The previous one is then unpinned
            // (-1 means unset) and ends at the new view's start instead, so the list reads left to
            // right with its last view on the edge.
            if (i == 0) {
                childParams.endToEnd = layout.getId();
                previousMiddle = child;
            } else {
                ConstraintLayout.LayoutParams previousChildParams = (ConstraintLayout.LayoutParams) previousMiddle.getLayoutParams();
                previousChildParams.endToEnd = -1;
                previousChildParams.endToStart = -1;
                childParams.endToEnd = layout.getId();
                previousChildParams.endToStart = child.getId();
            }
            if (totalRows == 1) {
                childParams.topToTop = layout.getId();
                childParams.bottomToBottom = layout.getId();
            } else if (rowIndex != 0 && previousGroup != null) {
                childParams.topToBottom = previousGroup.getId();
            } else {
                childParams.topToTop = layout.getId();
            }

            layout.addView(child);
            ids.add(child.getId());
            previousMiddle = child;
            bindChildClick(layout, child);
        }

        View previousLeft = null;

        for (int i = 0; i < rightCount; i++) {
            View child = middleChildren.get(i);
            ViewStyler childStyler = (ViewStyler) child;
            ViewState childState = childStyler.getIVRBaseViewVariables();
            childState.style.applyImage(child, ivrVariables);
            childStyler.prepareView(child);
            ConstraintLayout.LayoutParams childParams = (ConstraintLayout.LayoutParams) child.getLayoutParams();

            if (i == 0) {
                // Centered children start from the last start-side child and end at the innermost
                // end-side child, or at the parent edges when a side is empty.
                childParams.horizontalChainStyle = 2;

                if (previousRight == null) {
                    childParams.startToStart = layout.getId();
                } else {
                    childParams.startToEnd = previousRight.getId();
                }
                if (previousMiddle == null) {
                    childParams.endToEnd = layout.getId();
                } else {
                    // previousMiddle only shows whether any end-side view exists; the end target
                    // is always the first of them.
                    childParams.endToStart = rightChildren.get(0).getId();
                }
            } else {
                // Each later centered view joins the chain after the previous one, which is
                // unpinned from its end target and now ends at the new view's start.
                ConstraintLayout.LayoutParams previousChildParams = (ConstraintLayout.LayoutParams) previousLeft.getLayoutParams();
                previousChildParams.endToStart = -1;
                previousChildParams.endToEnd = -1;
                childParams.startToEnd = previousLeft.getId();
                if (previousMiddle == null) {
                    childParams.endToEnd = layout.getId();
                } else {
                    childParams.endToStart = rightChildren.get(0).getId();
                }
                previousChildParams.endToStart = child.getId();
            }

            if (totalRows == 1) {
                childParams.topToTop = layout.getId();
                childParams.bottomToBottom = layout.getId();
            } else if (rowIndex != 0 && previousGroup != null) {
                childParams.topToBottom = previousGroup.getId();
            } else {
                childParams.topToTop = layout.getId();
            }

            layout.addView(child);
            ids.add(child.getId());
            previousLeft = child;
            bindChildClick(layout, child);
        }

        // Only rows in a multi-row pass get a barrier. Type 3 is a bottom barrier over this row's
        // views, stored so the next row attaches beneath the lowest of them.
        if (totalRows > 1) {
            Barrier b = new Barrier(layout.getContext());
            b.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            b.setId(generateViewId());
            b.setReferencedIds(AppHelper.toIntArray(ids));
            b.setType(3);
            layout.addView(b);
            layout.ivrVariables.barrier = b;
        }
    }

    @Override
    public ViewState getIVRBaseViewVariables() {
        return ivrVariables;
    }
}
