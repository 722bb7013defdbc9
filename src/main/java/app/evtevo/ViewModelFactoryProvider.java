package app.evtevo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.v0_2;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kc.o_2;
import kc.p_2;

import xb.i_2;

/**
 * Prefers the owner's default factory; if the owner has none, it falls back to the fragment's
 * default factory.
 */
public final class ViewModelFactoryProvider extends p_2<ViewModelProvider.Factory> implements jc.a_2<ViewModelProvider.Factory> {
    final Fragment fragment;
    final i_2 lazy;

    public ViewModelFactoryProvider(Fragment fragment, i_2 lazy) {
        super(0);
        this.fragment = fragment;
        this.lazy = lazy;
    }

    @Override
    public final ViewModelProvider.Factory a() {
        ViewModelProvider.Factory factory;
        ViewModelStoreOwner owner = v0_2.a(this.lazy);
        HasDefaultViewModelProviderFactory defaultsOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        // Covers an owner without default factory support and an owner whose factory is null.
        if (defaultsOwner == null || (factory = defaultsOwner.v()) == null) {
            factory = this.fragment.v();
            o_2.e(factory, "defaultViewModelProviderFactory");
        }
        return factory;
    }
}
