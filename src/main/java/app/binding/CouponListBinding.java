/*
 * Resolves four child views of a coupon list screen by id, a RecyclerView, an empty-state Group, a
 * header and an image, and wraps them with the root in a binding built only by the static bind
 * method. A missing id ends in a NullPointerException that names it.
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
 * View binding for the coupon list layout: holds its child views, looked up by id.
 */
public final class CouponListBinding {

    /**
     * The bound view cast to ConstraintLayout; unlike several sibling bindings, there is no public
     * field exposing it.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final RecyclerView couponList;
    /**
     * A ConstraintLayout Group: setting its visibility affects every view it references.
     */
    @NonNull public final Group emptyGroup;
    @NonNull public final TextView header;
    @NonNull public final ImageView image;

    private CouponListBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RecyclerView couponList,
        @NonNull Group emptyGroup,
        @NonNull TextView header,
        @NonNull ImageView image
    ) {
        this.rootView = rootView;
        this.couponList = couponList;
        this.emptyGroup = emptyGroup;
        this.header = header;
        this.image = image;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static CouponListBinding bind(@NonNull View view) {
        int id;
        id = R.id.coupon_list;
        RecyclerView couponList = ViewBindings.findChildViewById(view, id);
        if (couponList != null) {
            id = R.id.empty_group;
            Group emptyGroup = ViewBindings.findChildViewById(view, id);
            if (emptyGroup != null) {
                id = R.id.header;
                TextView header = ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    id = R.id.image;
                    ImageView image = ViewBindings.findChildViewById(view, id);
                    if (image != null) {
                        // Here the root is cast only after all four lookups succeed, so a missing
                        // view is reported before a root of the wrong type.
                        return new CouponListBinding(
                            (ConstraintLayout) view,
                            couponList,
                            emptyGroup,
                            header,
                            image
                        );
                    }
                }
            }
        }
        // id still holds the last id tried, which is the one whose lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
