package app.evtevo;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackUtilsKt {
    /**
     * Pops child entries until one remains, keeping the root screen in place.
     */
    public static final void popAllBackStack(BaseRootFragment $this$popAllBackStack) {
        Intrinsics.checkNotNullParameter($this$popAllBackStack, "<this>");
        while ($this$popAllBackStack.getChildFragmentManager().getBackStackEntryCount() > 1) {
            $this$popAllBackStack.getChildFragmentManager().popBackStackImmediate();
        }
    }
}
