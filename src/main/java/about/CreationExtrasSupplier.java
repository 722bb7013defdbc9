/*
 * Supplies the CreationExtras for the lazily created view model. A non-null result from the given
 * producer wins; otherwise the owner's default extras are used, or an empty set if the owner
 * offers none.
 */
package about;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasSupplier extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Lazy ownerLazy;

    public CreationExtrasSupplier(Function0 extrasProducer, Lazy ownerLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;

        Function0 extrasProducer = this.extrasProducer;
        // CallAssistantFragment passes a null producer, so for it control always goes to the owner
        // lookup below.
        if (extrasProducer != null && (extras = (CreationExtras) extrasProducer.invoke()) != null) {
            return extras;
        }

        // Reading the lazy resolves the owner on first use.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.ownerLazy.getValue());
        HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }
}
