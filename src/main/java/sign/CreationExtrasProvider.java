package sign;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kc.p_2;

import n0.a_2;

import xb.i_2;

/**
 * Uses the given extras first. If there are none, or they are null, it takes the owner's default
 * extras, and failing that an empty set.
 */
public final class CreationExtrasProvider extends p_2<a_2> implements jc.a_2<a_2> {

    final i_2 storeOwnerLazy;
    final jc.a_2 provider;

    public CreationExtrasProvider(jc.a_2 provider, i_2 storeOwnerLazy) {
        super(0);
        this.provider = provider;
        this.storeOwnerLazy = storeOwnerLazy;
    }

    @Override
    public final a_2 a() {
        a_2 extras;
        jc.a_2 extrasProvider = provider;
        if (extrasProvider != null && (extras = (a_2) extrasProvider.a()) != null) {
            return extras;
        }
        ViewModelStoreOwner storeOwner = FragmentViewModelLazyKt.a(storeOwnerLazy);
        HasDefaultViewModelProviderFactory defaultViewModelProvider = (storeOwner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (defaultViewModelProvider != null) {
            extras = defaultViewModelProvider.w();
        } else {
            extras = a_2.a_3.b;
        }

        return extras;
    }
}
