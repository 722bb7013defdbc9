/*
 * Supplies the CreationExtras for a lazily created view model. An explicit provider wins when it
 * is set and returns non-null. Otherwise the store owner is resolved and its default extras are
 * used if it offers them, with the empty set as the last fallback.
 */
package sign;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements kotlin.jvm.functions.Function0<CreationExtras> {

    final Lazy storeOwnerLazy;
    final kotlin.jvm.functions.Function0 provider;

    public CreationExtrasProvider(kotlin.jvm.functions.Function0 provider, Lazy storeOwnerLazy) {
        super(0);
        this.provider = provider;
        this.storeOwnerLazy = storeOwnerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        kotlin.jvm.functions.Function0 extrasProvider = provider;
        if (extrasProvider != null && (extras = (CreationExtras) extrasProvider.invoke()) != null) {
            return extras;
        }
        // The owner is resolved only on this path. SignInFragment passes a null provider, so it
        // always ends up here.
        ViewModelStoreOwner storeOwner = ((ViewModelStoreOwner) storeOwnerLazy.getValue());
        HasDefaultViewModelProviderFactory defaultViewModelProvider = (storeOwner instanceof HasDefaultViewModelProviderFactory) ? (HasDefaultViewModelProviderFactory) storeOwner : null;
        if (defaultViewModelProvider != null) {
            extras = defaultViewModelProvider.getDefaultViewModelCreationExtras();
        } else {
            extras = CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }
}
