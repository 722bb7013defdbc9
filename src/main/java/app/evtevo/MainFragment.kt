/*
 * onViewCreated binds the layout, installs RootActivity as the child root fragment once, and wires
 * the bars and the drawer. Screens opened from the top bar, the bottom bar or the drawer go
 * through open into the activity's nav_host_fragment. Each gets a back stack entry named after its
 * class. The profile button chooses between the profile and sign-up screens from the saved sign-in
 * state at the moment of the tap.
 */
package app.evtevo

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.avatar.ProfileFragment
import app.binding.HomeBinding
import app.dialer.NumberKeyPadFragment
import com.renmera.phoneivr.R
import com.renmera.phoneivr.helpers.PreferenceHelper

/**
 * The home screen of the newer UI: the top bar (drawer button, search field, profile picture) over
 * the IVR tabs, the keypad button on the bottom bar, and the drawer. The tabs live in their own
 * root fragment, so category pages opened from them keep their own back stack; the screens opened
 * from the bars replace this one in the activity's container.
 */
class MainFragment : Fragment(R.layout.main_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = HomeBinding.bind(view)
        // A recreated view keeps the root fragment the child manager restored.
        if (childFragmentManager.findFragmentById(R.id.home_fragment_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.home_fragment_container, RootActivity())
                .commit()
        }
        binding.burgerMenu.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.searchView.setOnClickListener { open(SearchFragment()) }
        binding.fab.setOnClickListener { open(NumberKeyPadFragment()) }
        binding.profile.setOnClickListener {
            val signedIn = PreferenceHelper.INSTANCE.isSignedIn(PreferenceHelper.getPreferences(requireContext()))
            open(if (signedIn) ProfileFragment() else onboarding.SignUpFragment())
        }
        binding.bottomNavigationBar.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Back to the tabs, dropping the category pages opened over them.
                R.id.navigation_home -> (childFragmentManager.findFragmentById(R.id.home_fragment_container)
                        as? BaseRootFragment)?.let { BackStackUtilsKt.popAllBackStack(it) }
                R.id.navigation_coupons -> open(coupons.CouponsFragment())
            }
            // Only Home stays selected in the bar; the coupons item opens its screen without
            // becoming the selected item.
            item.itemId == R.id.navigation_home
        }
        binding.navigationView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            when (item.itemId) {
                R.id.navigation_settings -> open(about.SettingsFragment())
                R.id.navigation_coupons -> open(coupons.CouponsFragment())
            }
            // Returning false leaves no drawer item shown as selected.
            false
        }
    }

    /** Puts the screen over this one in the activity's container; back returns here. */
    private fun open(fragment: Fragment) {
        // The replace goes through the activity's manager, so it swaps out this fragment's view,
        // bars included. The same fade runs on entering and on going back.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.nav_host_fragment, fragment)
            .addToBackStack(fragment::class.simpleName)
            .commit()
    }
}
