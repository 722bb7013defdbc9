/*
 * Calls the wrapped function and casts its result to ViewModelStoreOwner, so a producer that
 * returns a fragment can act as the owner source; a result that is not an owner throws
 * ClassCastException.
 */
package app.evtevo;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Lambda;

public final class OwnerProvider extends Lambda<ViewModelStoreOwner> implements kotlin.jvm.functions.Function0<ViewModelStoreOwner> {
    final kotlin.jvm.functions.Function0 provider;

    public OwnerProvider(kotlin.jvm.functions.Function0 provider) {
        super(0);
        this.provider = provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
