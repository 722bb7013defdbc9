/*
 * Navigation helpers: popping goes through the back dispatcher, and makeTop clears the activity
 * back stack, then shows a fragment in nav_host_fragment after a one-second delay once the
 * activity is resumed.
 */
@file:JvmName("BaseFragmentKt")

package app.base2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.renmera.phoneivr.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Fragment.popBackStackFragment() {
    requireActivity().onBackPressedDispatcher.onBackPressed()
}


fun Fragment.makeTop(fragment: Fragment) {
    val activity = requireActivity()
    activity.makeTop(fragment)
}

fun FragmentActivity.makeTop(fragment: Fragment) {
    // popBackStackImmediate runs synchronously, so the count drops on each pass until every entry
    // is gone.
    while (supportFragmentManager.backStackEntryCount > 0) {
        supportFragmentManager.popBackStackImmediate()
    }
    lifecycleScope.launch {
        delay(1000)
        withResumed {
            val tx = supportFragmentManager.beginTransaction()
            tx.setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
            tx.replace(R.id.nav_host_fragment, fragment)
            tx.addToBackStack(null)
            tx.commit()
        }
    }
}
