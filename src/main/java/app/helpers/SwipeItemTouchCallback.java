/*
 * Drives drag-to-reorder and swipe gestures on a RecyclerView for ItemTouchHelper and passes the
 * results to a SwipeMoveListener. Gestures stay disabled until setItemTouchListener supplies a
 * listener. View holders that implement DragStateListener are told when a gesture selects them and
 * when their view is cleared.
 */
package app.helpers;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchCallback extends ItemTouchHelper.Callback {

    private SwipeMoveListener listener;

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-zero state means a swipe (1) or a drag (2) has begun. Idle (0) arrives when the
        // gesture ends, and that case is left to clearView.
        if (actionState != 0 && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        this.listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    public void setItemTouchListener(SwipeMoveListener swipeMoveListener) {
        this.listener = swipeMoveListener;
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity because onChildDraw fades the view while swiping; without this, a
        // recycled holder would keep the faded alpha.
        viewHolder.itemView.setAlpha(1.0f);
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemCleared();
        }
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 15 is UP|DOWN|LEFT|RIGHT (1|2|4|8) as drag directions; the swipe directions argument is
        // 0.
        return makeMovementFlags(15, 0);
    }

    public boolean isLongPressDragEnabled() {
        return this.listener != null;
    }

    public boolean isItemViewSwipeEnabled() {
        return this.listener != null;
    }

    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState != 1) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // Balayage : l'élément s'estompe à mesure qu'il se déplace
        viewHolder.itemView.setAlpha(1.0f - (Math.abs(dX) / ((float) viewHolder.itemView.getWidth())));
        viewHolder.itemView.setTranslationX(dX);
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false keeps a holder from being moved over one of another view type, so only
        // same-type moves reach the listener.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
