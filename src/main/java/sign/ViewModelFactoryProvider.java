package sign;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import jc.a_2;

import kc.o_2;
import kc.p_2;

import xb.i_2;

/**
 * Uses the owner's default factory when the owner provides one that is not null. Otherwise it
 * falls back to the fragment's own default factory.
 */
public final class ViewModelFactoryProvider extends p_2<ViewModelProvider.Factory> implements a_2<ViewModelProvider.Factory> {

    final Fragment fragment;

    final i_2 storeOwnerLazy;

    public ViewModelFactoryProvider(Fragment fragment, i_2 storeOwnerLazy) {
        super(0);
        this.fragment = fragment;
        this.storeOwnerLazy = storeOwnerLazy;
    }

    @Override
    public final ViewModelProvider.Factory a() {
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        ViewModelStoreOwner storeOwner = FragmentViewModelLazyKt.a(storeOwnerLazy);
        HasDefaultViewModelProviderFactory defaultViewModelProvider = (storeOwner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (defaultViewModelProvider != null) {
            defaultViewModelProviderFactory = defaultViewModelProvider.v();
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory;
            }
        }
        defaultViewModelProviderFactory = fragment.v();
        // Throws if the fragment factory is null, so a null factory never reaches the ViewModel
        // lookup.
        o_2.e(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
