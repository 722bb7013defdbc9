/*
 * A fragment that, on first creation, places HomeFragment2 into its nav_host_root_fragment
 * container through its child fragment manager and records the change on the back stack.
 */
package app.evtevo;

import android.os.Bundle;

import com.renmera.phoneivr.R;

public final class RootActivity extends BaseRootFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the child fragment manager restores HomeFragment2 itself, and adding it
        // again would stack a duplicate.
        if (savedInstanceState != null) return;

        var fragmentManager = getChildFragmentManager();

        var transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.nav_host_root_fragment, new HomeFragment2());
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
