/*
 * Gives the ViewModelStore of the owner held in the lazy and resolves that owner on the first
 * call. In CallAssistantFragment the owner is the fragment itself, so the view model is scoped to
 * that fragment.
 */
package about;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Lazy ownerLazy;

    public ViewModelStoreSupplier(Lazy ownerLazy) {
        super(0);
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
        // A new store for each call would lose the view model, so the owner's single store is
        // returned.
        return owner.getViewModelStore();
    }
}
