package app.evtevo;

import androidx.lifecycle.ViewModelStoreOwner;

import kc.p_2;

/**
 * Defers to the wrapped provider; the cast assumes it returns a ViewModelStoreOwner.
 */
public final class OwnerProvider extends p_2<ViewModelStoreOwner> implements jc.a_2<ViewModelStoreOwner> {
    final jc.a_2 provider;

    public OwnerProvider(jc.a_2 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner a() {
        return (ViewModelStoreOwner) this.provider.a();
    }
}
