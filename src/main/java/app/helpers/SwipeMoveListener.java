/*
 * Receives a dragged item's old and new positions, or a swiped item's position.
 */
package app.helpers;

public interface SwipeMoveListener {
    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
