package sign;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;

import jc.a_2;

import kc.p_2;

import xb.i_2;

/**
 * Gets the ViewModelStore from the lazily resolved store owner. It must only be called once the
 * owner can be reached.
 */
public final class ViewModelStoreProvider extends p_2<ViewModelStore> implements a_2<ViewModelStore> {

    final i_2 storeOwnerLazy;

    public ViewModelStoreProvider(i_2 storeOwnerLazy) {
        super(0);
        this.storeOwnerLazy = storeOwnerLazy;
    }

    @Override
    public final ViewModelStore a() {
        return FragmentViewModelLazyKt.a(storeOwnerLazy).I();
    }
}
