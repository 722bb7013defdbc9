/*
 * Returns the ViewModelStore of the lazily resolved owner, where the created view model is kept
 * and later found again. Because the lazy is shared, the store comes from the same owner as the
 * factory and extras.
 */
package about;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final /* synthetic */ Lazy $ownerProducer$delegate;

    public StoreProvider(Lazy lazy) {
        super(0);
        this.$ownerProducer$delegate = lazy;
    }

    @Override
    public final ViewModelStore invoke() {
        return ((ViewModelStoreOwner) this.$ownerProducer$delegate.getValue()).getViewModelStore();
    }
}
