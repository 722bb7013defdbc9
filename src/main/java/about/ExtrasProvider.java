/*
 * Supplies the CreationExtras used to build the view model. It returns the explicit producer's
 * result when that is non-null. Otherwise it uses the owner's default extras, or
 * CreationExtras.Empty when the owner offers no defaults. AboutFragment passes a null producer, so
 * the owner path is the one it uses.
 */
package about;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final /* synthetic */ Function0 $extrasProducer;
    final /* synthetic */ Lazy $ownerProducer$delegate;

    public ExtrasProvider(Function0 function0, Lazy lazy) {
        super(0);
        this.$extrasProducer = function0;
        this.$ownerProducer$delegate = lazy;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 function0 = this.$extrasProducer;
        // A producer that returns null is treated as absent and falls through to the owner.
        if (function0 != null && (creationExtras = (CreationExtras) function0.invoke()) != null) {
            return creationExtras;
        }
        // Reading the shared lazy here may be what first resolves the owner.
        ViewModelStoreOwner owner = ((ViewModelStoreOwner) this.$ownerProducer$delegate.getValue());
        HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
        if (hasDefaultViewModelProviderFactory != null) {
            creationExtras = hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
        } else {
            creationExtras = CreationExtras.Empty.INSTANCE;
        }
        return creationExtras;
    }
}
