/*
 * Starts this root fragment's child stack with MainFragment, only on first creation, since a
 * restored state already holds that entry.
 */
package app.evtevo;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.renmera.phoneivr.R;

public final class HomeFragment extends BaseRootFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_host_root_fragment, new MainFragment());
            // This first entry is the one that navigateBack and popAllBackStack leave in place.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
