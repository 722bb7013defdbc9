/*
 * Resolves the views of a home screen whose root is a DrawerLayout. These are a bottom app bar and
 * a project navigation bar, a burger menu icon, a floating action button, a fragment container, a
 * navigation view, a profile image, a search text view and a top bar. bind finds each by id in a
 * fixed order, casts the root to DrawerLayout part-way through, and passes that root twice, as
 * rootView and as drawerLayout. A missing id ends in a NullPointerException naming it, so a
 * returned binding has all eleven fields set.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.CustomBottomNavigationBar;

/**
 * View binding for the home layout: holds its child views, looked up by id.
 */
public final class HomeBinding {

    /**
     * A DrawerLayout, unlike the ConstraintLayout roots of the other bindings here, so bind fails
     * with ClassCastException when given any other root.
     */
    @NonNull private final DrawerLayout rootView;

    @NonNull public final BottomAppBar bottomAppBar;
    @NonNull public final CustomBottomNavigationBar bottomNavigationBar;
    @NonNull public final ImageView burgerMenu;
    /**
     * The root itself, the same object as rootView, not a child found by id.
     */
    @NonNull public final DrawerLayout drawerLayout;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final FragmentContainerView homeFragmentContainer;
    @NonNull public final NavigationView navigationView;
    @NonNull public final ShapeableImageView profile;
    @NonNull public final TextView searchView;
    /**
     * A child ConstraintLayout found by id, so top_bar must be declared as a ConstraintLayout in
     * the layout.
     */
    @NonNull public final ConstraintLayout topBar;

    /**
     * Private, so only bind creates instances. It copies every argument into its field without
     * checks.
     */
    private HomeBinding(
        @NonNull DrawerLayout rootView,
        @NonNull BottomAppBar bottomAppBar,
        @NonNull CustomBottomNavigationBar bottomNavigationBar,
        @NonNull ImageView burgerMenu,
        @NonNull DrawerLayout drawerLayout,
        @NonNull FloatingActionButton fab,
        @NonNull FragmentContainerView homeFragmentContainer,
        @NonNull NavigationView navigationView,
        @NonNull ShapeableImageView profile,
        @NonNull TextView searchView,
        @NonNull ConstraintLayout topBar
    ) {
        this.rootView = rootView;
        this.bottomAppBar = bottomAppBar;
        this.bottomNavigationBar = bottomNavigationBar;
        this.burgerMenu = burgerMenu;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.homeFragmentContainer = homeFragmentContainer;
        this.navigationView = navigationView;
        this.profile = profile;
        this.searchView = searchView;
        this.topBar = topBar;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches below view. The
     * result type is inferred from the local variable, so a mismatched view class under a matching
     * id raises ClassCastException on that line. The annotation suppresses Android lint's
     * ResourceType check for the method.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static HomeBinding bind(@NonNull View view) {
        // Reassigned before each lookup so that, after the first null, it holds the id that failed
        // and the message can name it.
        int id;
        id = R.id.bottomAppBar;
        BottomAppBar bottomAppBar = ViewBindings.findChildViewById(view, id);
        if (bottomAppBar != null) {
            id = R.id.bottomNavigationBar;
            CustomBottomNavigationBar bottomNavigationBar = ViewBindings.findChildViewById(view, id);
            if (bottomNavigationBar != null) {
                id = R.id.burger_menu;
                ImageView burgerMenu = ViewBindings.findChildViewById(view, id);
                if (burgerMenu != null) {
                    // The cast comes after three lookups and leaves id as R.id.burger_menu. A root
                    // that is not a DrawerLayout fails here only once those three children were
                    // found.
                    DrawerLayout drawerLayout = (DrawerLayout) view;
                    id = R.id.fab;
                    FloatingActionButton fab = ViewBindings.findChildViewById(view, id);
                    if (fab != null) {
                        id = R.id.home_fragment_container;
                        FragmentContainerView homeFragmentContainer = ViewBindings.findChildViewById(view, id);
                        if (homeFragmentContainer != null) {
                            id = R.id.navigation_view;
                            NavigationView navigationView = ViewBindings.findChildViewById(view, id);
                            if (navigationView != null) {
                                id = R.id.profile;
                                ShapeableImageView profile = ViewBindings.findChildViewById(view, id);
                                if (profile != null) {
                                    id = R.id.search_view;
                                    TextView searchView = ViewBindings.findChildViewById(view, id);
                                    if (searchView != null) {
                                        id = R.id.top_bar;
                                        // The last of nine lookups. Reaching it means every
                                        // earlier view, and the cast, succeeded.
                                        ConstraintLayout topBar = ViewBindings.findChildViewById(view, id);
                                        if (topBar != null) {
                                            // drawerLayout fills both the rootView and
                                            // drawerLayout parameters.
                                            return new HomeBinding(
                                                drawerLayout,
                                                bottomAppBar,
                                                bottomNavigationBar,
                                                burgerMenu,
                                                drawerLayout,
                                                fab,
                                                homeFragmentContainer,
                                                navigationView,
                                                profile,
                                                searchView,
                                                topBar
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with no navigation_view in the tree, the lookups through
        // home_fragment_container and the cast succeed, id becomes R.id.navigation_view, that
        // lookup returns null, and the message carries that id's resource name. The profile,
        // search and top bar lookups never run.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
