/*
 * One callback with no arguments; it carries the signal, not the categories.
 */
package app.listeners;

/**
 * Implemented by the home tab: told by the main screen when the categories behind its featured
 * list have loaded, so the list can show.
 */
public interface FeaturedListListener {
    void onFeaturedListReady();
}
