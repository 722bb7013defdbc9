package app.evtevo;

import app.base2.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Thin layer over BaseFragment that only forwards the layout and menu flag.
 */
public abstract class LayoutFragment extends BaseFragment {
    // Default-arguments constructor: bit 2 of the mask makes hasOptionsMenu fall back to false.
    public LayoutFragment(int contentLayoutId, boolean hasOptionsMenu, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: a mask of 2 with true passed in still yields false.
        this(contentLayoutId, (defaultsMask & 2) != 0 ? false : hasOptionsMenu);
    }

    public LayoutFragment(int contentLayoutId, boolean hasOptionsMenu) {
        super(contentLayoutId, hasOptionsMenu);
    }

    // The flag left out falls back to false, as the default-arguments constructor does.
    public LayoutFragment(int contentLayoutId) {
        this(contentLayoutId, false);
    }
}
