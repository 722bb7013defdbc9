/*
 * Adapts a no-argument function into one returning a ViewModelStoreOwner, casting on each call, so
 * a result that is not an owner throws ClassCastException.
 */
package sign;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {

    final Function0 provider;

    public StoreOwnerProvider(Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) provider.invoke();
    }
}
