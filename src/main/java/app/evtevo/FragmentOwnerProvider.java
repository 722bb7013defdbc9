package app.evtevo;

import androidx.fragment.app.Fragment;

import kc.p_2;

/**
 * Supplies this fragment as the ViewModel store owner.
 */
public final class FragmentOwnerProvider extends p_2<Fragment> implements jc.a_2<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment a() {
        return this.fragment;
    }
}
