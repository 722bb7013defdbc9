/*
 * Picks the ViewModelProvider.Factory for the lazy view model. It uses the owner's default factory
 * when the owner offers a non-null one, and otherwise the default factory of the fragment that
 * created the lazy. In AboutFragment the owner is that same fragment, so both paths ask the
 * fragment for its factory. That factory can build AndroidViewModel subclasses from their
 * Application argument.
 */
package about;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final /* synthetic */ Fragment $this_createViewModelLazy;
    final /* synthetic */ Lazy $ownerProducer$delegate;

    public FactoryProvider(Fragment fragment, Lazy lazy) {
        super(0);
        this.$this_createViewModelLazy = fragment;
        this.$ownerProducer$delegate = lazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        // The owner comes from the lazy shared with StoreProvider, so the factory and the store
        // belong to the same owner.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$ownerProducer$delegate.getValue());
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (hasDefaultViewModelProviderFactory != null) {
            defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.getDefaultViewModelProviderFactory();
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory;
            }
        }
        defaultViewModelProviderFactory = this.$this_createViewModelLazy.getDefaultViewModelProviderFactory();
        // Fails immediately rather than returning a null factory to the lazy.
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
