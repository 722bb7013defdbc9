/*
 * Resolves a fragment container and a tab RecyclerView from a ConstraintLayout root, and keeps the
 * root as both the private rootView and the public layout. bind checks the two ids in order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.renmera.phoneivr.R;

/**
 * View binding for the coupon tabs layout: holds its child views, looked up by id.
 */
public final class CouponTabsBinding {

    @NonNull private final ConstraintLayout rootView;

    @NonNull public final FragmentContainerView couponsFragmentsContainer;
    /**
     * Same object as rootView: the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull public final ConstraintLayout layout;
    @NonNull public final RecyclerView tabList;

    private CouponTabsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull FragmentContainerView couponsFragmentsContainer,
        @NonNull ConstraintLayout layout,
        @NonNull RecyclerView tabList
    ) {
        this.rootView = rootView;
        this.couponsFragmentsContainer = couponsFragmentsContainer;
        this.layout = layout;
        this.tabList = tabList;
    }

    @SuppressLint("ResourceType")
    @NonNull
    public static CouponTabsBinding bind(@NonNull View view) {
        int id;
        id = R.id.coupons_fragments_container;
        FragmentContainerView couponsFragmentsContainer = ViewBindings.findChildViewById(view, id);
        if (couponsFragmentsContainer != null) {
            // Cast after the container lookup succeeds; a root of another class fails here with
            // ClassCastException.
            ConstraintLayout layout = (ConstraintLayout) view;
            id = R.id.tab_list;
            RecyclerView tabList = ViewBindings.findChildViewById(view, id);
            if (tabList != null) {
                return new CouponTabsBinding(
                    layout,
                    couponsFragmentsContainer,
                    layout,
                    tabList
                );
            }
        }
        // Example: if tab_list is missing, id was set to R.id.tab_list just before its null
        // lookup, so the message names tab_list.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
