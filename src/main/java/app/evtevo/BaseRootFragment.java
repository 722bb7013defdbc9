/*
 * Base for root fragments that keep their own child back stack inside the root_fragment layout and
 * take over the system back press. A back callback is enabled while the fragment is shown and is
 * registered against the view lifecycle. It calls navigateBack, which pops the child stack first,
 * then the activity's stack, and finishes the activity when neither holds more than one entry.
 */
package app.evtevo;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.renmera.phoneivr.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseRootFragment extends Fragment {
    private final OnBackPressedCallback backPressedCallback;

    public BaseRootFragment() {
        super(R.layout.root_fragment);
        // Starts enabled unless the fragment is already hidden; onHiddenChanged keeps it in step
        // after that.
        backPressedCallback = new OnBackPressedCallback(!isHidden()) {
            @Override
            public void handleOnBackPressed() {
                BaseRootFragment.this.navigateBack();
            }
        };
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        backPressedCallback.setEnabled(!hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(lifecycleOwner, "viewLifecycleOwner");
        // Bound to the view lifecycle, so the callback is dropped when the view is destroyed and
        // added again with each new view.
        dispatcher.addCallback(lifecycleOwner, backPressedCallback);
    }

    public void navigateBack() {
        // A count of 1 is the root entry and is kept; for example, with 3 child entries, one back
        // press leaves 2.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStackImmediate();
        } else if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            requireActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            requireActivity().finish();
        }
    }
}
