/*
 * Immutable pair of an intent and its label. getIntent and toIntent return the same instance, so a
 * change a caller makes to it shows through both.
 */
package app.model;

import android.content.Intent;

/**
 * A navigation app that can show a place, as MapNavigator offers it: the intent that opens it and
 * the app's name for the chooser.
 */
public class NavigationIntent {
    private final Intent intent;
    private final String label;

    public NavigationIntent(Intent intent, String label) {
        this.intent = intent;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Intent getIntent() {
        return intent;
    }

    public Intent toIntent() {
        return intent;
    }
}
