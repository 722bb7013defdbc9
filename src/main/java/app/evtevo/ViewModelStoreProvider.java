package app.evtevo;

import androidx.fragment.app.v0_2;
import androidx.lifecycle.ViewModelStore;

import kc.p_2;

import xb.i_2;

/**
 * Resolves the owner lazily and returns its store, so the owner is looked up only on first use.
 */
public final class ViewModelStoreProvider extends p_2<ViewModelStore> implements jc.a_2<ViewModelStore> {
    final i_2 lazy;

    public ViewModelStoreProvider(i_2 lazy) {
        super(0);
        this.lazy = lazy;
    }

    @Override
    public final ViewModelStore a() {
        return v0_2.a(this.lazy).I();
    }
}
