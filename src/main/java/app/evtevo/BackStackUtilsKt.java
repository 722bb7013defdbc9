/*
 * Pops a root fragment's child back stack immediately, one entry at a time, until only its first
 * entry is left.
 */
package app.evtevo;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackUtilsKt {
    public static final void popAllBackStack(BaseRootFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        while (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
            fragment.getChildFragmentManager().popBackStackImmediate();
        }
    }
}
