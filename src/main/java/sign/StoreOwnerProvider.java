package sign;

import androidx.lifecycle.ViewModelStoreOwner;

import jc.a_2;

import kc.p_2;

/**
 * Gets its ViewModelStoreOwner from the wrapped callback each time it is called, with no caching
 * here.
 */
public final class StoreOwnerProvider extends p_2<ViewModelStoreOwner> implements a_2<ViewModelStoreOwner> {

    final a_2 provider;

    public StoreOwnerProvider(a_2 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner a() {
        return (ViewModelStoreOwner) provider.a();
    }
}
