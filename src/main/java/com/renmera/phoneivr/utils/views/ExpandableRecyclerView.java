/*
 * Shows a two-level list of headers and their children in a RecyclerView, where clicking a header
 * inserts or removes its children in place. ExpandableAdapter keeps one expanded flag per header
 * index. It works out the item count, and whether each flat position is a header or a child, by
 * walking the headers in order. expand and collapse compute where a header's children start in the
 * flat list and notify only that range. The view accepts only this adapter type and saves the
 * flags alongside the RecyclerView's own state so they survive recreation.
 */
package com.renmera.phoneivr.utils.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class ExpandableRecyclerView
        extends RecyclerView {
    public ExpandableRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Clip-to-padding is disabled so items can draw into the padding area. The default item
     * animator animates the ranges that expand and collapse insert or remove.
     */
    private void init() {
        setClipToPadding(false);
        setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State this class did not produce goes straight to RecyclerView.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            // The saved flags are applied only if an adapter is already attached when state is
            // restored. The cast holds because setAdapter accepts nothing else.
            if (getAdapter() != null) {
                ((ExpandableAdapter) getAdapter()).setExpandedStates(savedState.expandedStates);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        if (getAdapter() != null) {
            // Stores the adapter's own flag array, not a copy made here.
            savedState.expandedStates = ((ExpandableAdapter) getAdapter()).getExpandedStates();
        }
        return savedState;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is rejected as well, because null never passes instanceof.
        if (!(adapter instanceof ExpandableAdapter)) {
            throw new IllegalArgumentException("adapter has to be of type ExpandableRecyclerView.Adapter");
        }
        super.setAdapter(adapter);
    }

    /**
     * CVH and GVH are the child and header holder types, and C and G are further type parameters.
     * Each flat position is either a header or one child of an expanded header.
     */
    public static abstract class ExpandableAdapter<CVH extends RecyclerView.ViewHolder, GVH extends RecyclerView.ViewHolder, C, G>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Maps a header index to its expanded flag. Missing keys read as false, so every header
         * starts collapsed.
         */
        private SparseBooleanArray expandedStates;
        private ChildClickListener childClickListener;
        private ToggleListener toggleListener;

        protected ExpandableAdapter() {
            expandedStates = new SparseBooleanArray();
        }

        /**
         * The toggle listener hears about the click before the state changes. The holder's
         * onExpanded or onCollapsed runs after the rows have been notified.
         */
        private void dispatchHeaderClick(final int headerPos, final RecyclerView.ViewHolder holder, final View v) {
            //togglelistener
            if (toggleListener != null) {
                toggleListener.onHeaderToggle(headerPos);
            }

            //toggle expansion
            if (isExpanded(headerPos)) {
                collapse(headerPos);
                if (holder instanceof ExpandableViewHolder) {
                    ((ExpandableViewHolder) holder).onCollapsed();
                }
            } else {
                expand(headerPos);
                if (holder instanceof ExpandableViewHolder) {
                    ((ExpandableViewHolder) holder).onExpanded();
                }
            }
        }

        private void dispatchChildClick(final int headerPos, final int childPos, final View v) {
            if (childClickListener != null) {
                childClickListener.onChildClick(headerPos, childPos);
            }
        }

        public abstract int getHeaderCount();

        public abstract int getChildCount(int headerPos);

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Walks the headers, using up one position per header and, for an expanded header, one
            // per child until position falls inside a group. Example: header 0 collapsed, header 1
            // expanded with 2 children. Position 3 gives 2 after header 0, then 1 after header 1's
            // row, and 1 < 2, so it binds child (1, 1).
            int expandablePos = 0;
            for (int i = 0; i <= getHeaderCount(); i++) {
                if (position > 0 && !isExpanded(i)) {
                    position--;
                    continue;
                }
                if (position > 0 && isExpanded(i)) {
                    position--;
                    if (position < getChildCount(i)) {
                        expandablePos = i;

                        //bind child if position is still inside
                        bindChildViewHolder((CVH) holder, expandablePos, position);
                        return;
                    } else {
                        //decrement
                        position -= getChildCount(i);
                        continue;
                    }
                }
                if (position == 0) {
                    expandablePos = i;

                    //bind header
                    bindHeaderViewHolder((GVH) holder, expandablePos);
                    return;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 means a header. Any other type is passed on to createChildViewHolder.
            return viewType == 0
                    ? createHeaderViewHolder(parent)
                    : createChildViewHolder(parent, viewType);
        }

        //CREATE A HEADER VIEWHOLDER HERE
        protected abstract GVH createHeaderViewHolder(ViewGroup parent);

        //CREATE A CHILD VIEWHOLDER HERE
        protected abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

        /**
         * The click listener captures the header index rather than the adapter position, so
         * inserting or removing children elsewhere does not invalidate it.
         */
        public void bindHeaderViewHolder(final GVH holder, final int headerPos) {
            if (holder instanceof ExpandableViewHolder) {
                ((ExpandableViewHolder) holder).bindExpandedState(isExpanded(headerPos));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchHeaderClick(headerPos, holder, v);
                }
            });
        }

        /**
         * Captures the header and child indices for the click callback.
         */
        public void bindChildViewHolder(final CVH holder, final int headerPos, final int childPos) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchChildClick(headerPos, childPos, v);
                }
            });
        }

        private SparseBooleanArray getExpandedStates() {
            return expandedStates;
        }

        void setExpandedStates(SparseBooleanArray expandedStates) {
            this.expandedStates = expandedStates;
        }

        public void setChildClickListener(ChildClickListener childClickListener) {
            this.childClickListener = childClickListener;
        }

        public void setToggleListener(ToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        void collapse(int headerPos) {
            if (!isExpanded(headerPos)) {
                return;
            }

            // Counts one row for each earlier header plus its children if it is expanded. Example:
            // header 0 collapsed and header 1 expanded with 2 children put header 2 at flat
            // position 4. The flag of headerPos itself is not used here.
            int absoluteheaderPos = 0;
            for (int i = 0; i < headerPos; i++) {
                absoluteheaderPos++;
                if (isExpanded(i)) {
                    absoluteheaderPos += getChildCount(i);
                }
            }

            // Children occupy the rows directly after their header, so the removed range starts
            // one past it.
            notifyItemRangeRemoved(absoluteheaderPos + 1, getChildCount(headerPos));
            expandedStates.put(headerPos, false);
        }

        void expand(int headerPos) {
            if (isExpanded(headerPos)) {
                return;
            }

            int absoluteheaderPos = 0;
            for (int i = 0; i < headerPos; i++) {
                absoluteheaderPos++;
                if (isExpanded(i)) {
                    absoluteheaderPos += getChildCount(i);
                }
            }

            // Inserts getChildCount(headerPos) rows right after the header, then records the
            // header as expanded.
            notifyItemRangeInserted(absoluteheaderPos + 1, getChildCount(headerPos));
            expandedStates.put(headerPos, true);
        }

        private boolean isExpanded(int headerPos) {
            // Returns false for a header that was never toggled.
            return expandedStates.get(headerPos);
        }

        @Override
        public int getItemCount() {
            int itemCount = 0;
            // Example: three headers with only header 1 expanded and holding 2 children gives 1 +
            // 3 + 1 = 5 items.
            for (int i = 0; i < getHeaderCount(); i++) {
                itemCount += isExpanded(i)
                        ? 1 + getChildCount(i)
                        : 1;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the same walk as onBindViewHolder. It returns 0 where that method would bind a
            // header and 1 where it would bind a child.
            for (int i = 0; i <= getHeaderCount(); i++) {
                if (position > 0 && !isExpanded(i)) {
                    position--;
                    continue;
                }
                if (position > 0 && isExpanded(i)) {
                    position--;
                    if (position < getChildCount(i)) {
                        return 1;
                    } else {
                        //decrement to get to the next itemgroup
                        position = position - getChildCount(i);
                        continue;
                    }
                }
                if (position == 0) {
                    return 0;
                }
            }
            // A position the walk does not resolve is reported as a child.
            return 1;
        }
    }

    /**
     * Header holders that extend this class get the current expanded flag when bound and a
     * callback after each toggle.
     */
    public static abstract class ExpandableViewHolder
            extends RecyclerView.ViewHolder {

        public ExpandableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindExpandedState(boolean expaned);

        public abstract void onExpanded();

        public abstract void onCollapsed();
    }

    public static class SavedState
            implements Parcelable {
        static final SavedState EMPTY_STATE;
        public final static Creator<SavedState> CREATOR;

        static {
            // The empty subclass gives a unique sentinel object that stands for a missing super
            // state.
            EMPTY_STATE = new SavedState() {
            };
            CREATOR = new Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };
        }

        Parcelable superState;
        SparseBooleanArray expandedStates;

        SavedState() {
            this.superState = null;
        }

        private SavedState(Parcel in) {
            Parcelable superState = in.readParcelable(ExpandableRecyclerView.class.getClassLoader());
            // A null super state read from a parcel is replaced by the sentinel.
            this.superState = superState != null ? superState : EMPTY_STATE;
            expandedStates = in.readSparseBooleanArray();
        }

        SavedState(Parcelable superState) {
            // The sentinel is converted back to null, so RecyclerView never receives it as its own
            // state.
            this.superState = superState != EMPTY_STATE ? superState : null;
        }

        Parcelable getSuperState() {
            return superState;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes the super state, then the flags, in the same order the parcel constructor reads
         * them.
         */
        public void writeToParcel(Parcel out, int flags) {
            out.writeParcelable(superState, flags);
            out.writeSparseBooleanArray(expandedStates);
        }
    }

    /**
     * Receives the header index and the child index within that header.
     */
    public interface ChildClickListener {
        void onChildClick(int headerPos, int childPos);
    }

    /**
     * Called on every header click, before the expand or collapse happens.
     */
    public interface ToggleListener {

        void onHeaderToggle(int headerPos);
    }
}
