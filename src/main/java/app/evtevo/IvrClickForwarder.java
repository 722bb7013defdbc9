/*
 * Wraps a String callback as a raw Kotlin Function1 of arity one; invoke casts its argument to
 * String, rejects null, forwards it and returns Unit.
 */
package app.evtevo;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class IvrClickForwarder extends Lambda implements Function1 {

    final Function1<String, Unit> onIvrClicked;

    IvrClickForwarder(Function1<? super String, Unit> onIvrClicked) {
        super(1);
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    public final void forward(String it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        onIvrClicked.invoke(it);
    }

    @Override
    public Object invoke(Object p1) {
        forward((String) p1);
        return Unit.INSTANCE;
    }
}
