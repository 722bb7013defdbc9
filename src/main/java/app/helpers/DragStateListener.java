/*
 * Hooks that SwipeItemTouchCallback calls on view holders when a gesture starts and when it is
 * cleared.
 */
package app.helpers;

public interface DragStateListener {
    void onItemCleared();

    void onItemSelected();
}
