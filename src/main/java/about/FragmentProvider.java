/*
 * Returns the fragment captured at construction on every call. AboutFragment uses it as the
 * producer that OwnerProvider turns into the view model owner, so the fragment is its own
 * ViewModelStoreOwner.
 */
package about;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final /* synthetic */ Fragment $this_viewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_viewModels = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.$this_viewModels;
    }
}
