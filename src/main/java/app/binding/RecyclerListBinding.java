/*
 * Wraps a layout whose root is itself a RecyclerView, so bind does no child lookups and stores the
 * cast root as both rootView and recyclerView.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding for a layout whose root is a single RecyclerView.
 */
public final class RecyclerListBinding {

    @NonNull private final RecyclerView rootView;

    @NonNull public final RecyclerView recyclerView;

    private RecyclerListBinding(
        @NonNull RecyclerView rootView,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // Rejects a null argument with a NullPointerException whose message is rootView; a root
        // that is not a RecyclerView instead fails on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RecyclerView recyclerView = (RecyclerView) rootView;
        return new RecyclerListBinding(
            recyclerView,
            recyclerView
        );
    }
}
