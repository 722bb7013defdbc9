/*
 * Runs one-step fragment transactions on a given FragmentManager: it either removes a fragment or
 * replaces a container's contents, optionally adding a back-stack entry.
 */
package app.api2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayDeque;
import java.util.Deque;

public class FragmentTransactor {
    private static final FragmentTransactor instance = new FragmentTransactor();
    private final Deque<Object> pending = new ArrayDeque<>();

    private FragmentTransactor() {
    }

    public static FragmentTransactor getInstance() {
        return instance;
    }

    public void removeFragment(FragmentManager fm, Fragment f) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction
                .remove(f)
                .commit();
    }

    /**
     * The fragment is tagged with its class's simple name so findFragmentByTag can find it later,
     * and the back-stack entry has no name. commit schedules the change rather than applying it at
     * once.
     */
    public void replaceFragment(FragmentManager fm, Fragment f, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = fm.beginTransaction();

        if (addToBackStack) {
            transaction = transaction.addToBackStack(null);
        }
        transaction
                .replace(containerId, f, f.getClass().getSimpleName())
                .commit();
    }
}
