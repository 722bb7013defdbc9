package sign;

import androidx.fragment.app.Fragment;

import jc.a_2;

import kc.p_2;

/**
 * Callback with no arguments that returns the fragment it was given. It is the root of the store
 * owner lookup.
 */
public final class FragmentProvider extends p_2<Fragment> implements a_2<Fragment> {
    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    final Fragment fragment;

    @Override
    public final Fragment a() {
        return fragment;
    }
}
