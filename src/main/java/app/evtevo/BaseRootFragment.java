package app.evtevo;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.renmera.phoneivr.R;

import kc.o_2;

/**
 * Root container for a tab-like flow: hosts its own child back stack and handles the system back
 * button itself.
 */
public abstract class BaseRootFragment extends Fragment {
    private final OnBackPressedCallback backPressedCallback;

    public BaseRootFragment() {
        super(R.layout.root_fragment);
        // Starts enabled only if the fragment is not already hidden when constructed.
        backPressedCallback = new OnBackPressedCallback(!k1()) {
            @Override
            public void b() {
                BaseRootFragment.this.navigateBack();
            }
        };
    }

    @Override
    public void J1(boolean hidden) {
        super.J1(hidden);
        // A hidden root must not consume back presses meant for the visible one.
        backPressedCallback.setEnabled(!hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        o_2.f(view, "view");
        super.onViewCreated(view, savedInstanceState);
        OnBackPressedDispatcher dispatcher = B2().e();
        LifecycleOwner lifecycleOwner = e1();
        o_2.e(lifecycleOwner, "viewLifecycleOwner");
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // re-added on recreation.
        dispatcher.addCallback(lifecycleOwner, backPressedCallback);
    }

    public void navigateBack() {
        // Pops the child stack first, then the parent's, and finishes the activity only when both
        // hold at most one entry.
        if (u0().t0() > 1) {
            u0().k1();
        } else if (B2().z0().t0() > 1) {
            B2().z0().k1();
        } else {
            B2().finish();
        }
    }
}
