package app.evtevo;

import androidx.fragment.app.v0_2;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kc.p_2;

import xb.i_2;

public final class CreationExtrasProvider extends p_2<n0.a_2> implements jc.a_2<n0.a_2> {
    final jc.a_2 extrasProducer;
    final i_2 lazy;

    public CreationExtrasProvider(jc.a_2 extrasProducer, i_2 lazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.lazy = lazy;
    }

    @Override
    public final n0.a_2 a() {
        n0.a_2 extras;
        jc.a_2 producer = this.extrasProducer;
        // Falls back, in order, to the explicit producer, then the owner's default extras, then
        // the empty extras.
        if (producer == null || (extras = (n0.a_2) producer.a()) == null) {
            ViewModelStoreOwner owner = v0_2.a(this.lazy);
            HasDefaultViewModelProviderFactory defaultsOwner = owner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) owner : null;
            if (defaultsOwner != null) {
                extras = defaultsOwner.w();
            } else {
                extras = n0.a_2.a_3.b;
            }
        }
        return extras;
    }
}
