/*
 * Turns any Function0 into one that yields a ViewModelStoreOwner by casting what it returns; a
 * result that isn't an owner throws ClassCastException at invoke.
 */
package about;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreOwnerSupplier extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    final Function0 ownerSupplier;

    public StoreOwnerSupplier(Function0 ownerSupplier) {
        super(0);
        this.ownerSupplier = ownerSupplier;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // CallAssistantFragment wraps this in a lazy, so the cast runs once.
        return (ViewModelStoreOwner) this.ownerSupplier.invoke();
    }
}
