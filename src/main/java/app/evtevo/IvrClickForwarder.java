package app.evtevo;

import jc.l_2;

import kc.p_2;

import xb.x_2;

/**
 * Wraps the one-argument callback and passes each IVR id on unchanged.
 */
final class IvrClickForwarder extends p_2 implements l_2 {

    final l_2<String, x_2> onIvrClicked;

    IvrClickForwarder(l_2<? super String, x_2> onIvrClicked) {
        super(1);
        this.onIvrClicked = (l_2<String, x_2>) onIvrClicked;
    }

    public final void forward(String it) {
        kc.o_2.f(it, "it");
        onIvrClicked.k(it);
    }

    @Override
    public Object k(Object p1) {
        forward((String) p1);
        return x_2.a;
    }
}
