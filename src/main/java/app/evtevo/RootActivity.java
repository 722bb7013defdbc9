package app.evtevo;

import android.os.Bundle;

import com.renmera.phoneivr.R;

/**
 * Hosts the root fragment container and shows HomeFragment2 in it.
 */
public final class RootActivity extends BaseRootFragment {

    @Override
    public void z1(Bundle savedInstanceState) {
        super.z1(savedInstanceState);

        var fragmentManager = u0();

        var transaction = fragmentManager.q();

        // Replaces whatever is in the container and adds the change to the back stack without a
        // name; it is committed asynchronously.
        transaction.s(R.id.nav_host_root_fragment, new HomeFragment2());
        transaction.g(null);
        transaction.i();
    }
}
