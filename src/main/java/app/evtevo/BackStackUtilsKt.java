package app.evtevo;

import kc.o_2;

public final class BackStackUtilsKt {
    /**
     * Pops child entries until one remains, keeping the root screen in place.
     */
    public static final void popAllBackStack(BaseRootFragment $this$popAllBackStack) {
        o_2.f($this$popAllBackStack, "<this>");
        while ($this$popAllBackStack.u0().t0() > 1) {
            $this$popAllBackStack.u0().k1();
        }
    }
}
