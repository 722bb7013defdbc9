/*
 * Resolves an empty-state Group, a header, an image and a RecyclerView by id from a
 * ConstraintLayout root. The root is exposed as layout and also held privately as rootView. bind
 * checks the four ids in a fixed order and returns a binding only if all are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renmera.phoneivr.R;

/**
 * View binding for a list layout with an empty-state group: holds its child views, looked up by id.
 */
public final class EmptyListBinding {

    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Group emptyGroup;
    @NonNull public final TextView header;
    @NonNull public final ImageView image;
    /**
     * The bound root itself, the same object as rootView, not a child found by id.
     */
    @NonNull public final ConstraintLayout layout;
    @NonNull public final RecyclerView recyclerView;

    private EmptyListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Group emptyGroup,
        @NonNull TextView header,
        @NonNull ImageView image,
        @NonNull ConstraintLayout layout,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.emptyGroup = emptyGroup;
        this.header = header;
        this.image = image;
        this.layout = layout;
        this.recyclerView = recyclerView;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static EmptyListBinding bind(@NonNull View view) {
        int id;
        id = R.id.empty_group;
        Group emptyGroup = ViewBindings.findChildViewById(view, id);
        if (emptyGroup != null) {
            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(view, id);
            if (header != null) {
                id = R.id.image;
                ImageView image = ViewBindings.findChildViewById(view, id);
                if (image != null) {
                    // Cast after the first three lookups; a non-ConstraintLayout root throws
                    // ClassCastException here, but only when those three views exist.
                    ConstraintLayout layout = (ConstraintLayout) view;
                    // This id is camelCase, unlike the snake_case ids above, so the layout must
                    // declare it as recyclerView exactly.
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                    if (recyclerView != null) {
                        return new EmptyListBinding(
                            layout,
                            emptyGroup,
                            header,
                            image,
                            layout,
                            recyclerView
                        );
                    }
                }
            }
        }
        // Example: if image is missing, empty_group and header are found, id becomes R.id.image,
        // that lookup returns null, and the exception names image. The cast and the recyclerView
        // lookup never run.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
