/*
 * Returns the fragment it was built with on every call, so the fragment can act as the deferred
 * source of a view model owner.
 */
package app.evtevo;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Lambda;

public final class FragmentOwnerProvider extends Lambda<Fragment> implements kotlin.jvm.functions.Function0<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
