/*
 * Reads the IVR id from the launching intent and shows AboutIvrFragment for it in the nav host
 * container.
 */
package com.renmera.phoneivr.ivr

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.main.BaseActivity
import com.renmera.phoneivr.R

class AboutIvrActivity : BaseActivity() {

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        // A missing ivr_id extra throws IllegalStateException, so the activity never opens without
        // an id.
        val ivrId = intent.getStringExtra("ivr_id")
                ?: error("ivr id not found")

        showFragment(ivrId)
    }

    private fun showFragment(ivrId: String) {
        // The transaction waits until the lifecycle reaches CREATED, and it is suspended again if
        // the lifecycle falls below that state.
        lifecycleScope.launchWhenCreated {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.nav_host_fragment, AboutIvrFragment.newInstance(ivrId))
                commit()
            }
        }
    }

    // AboutIvrFragment asks for the contacts permissions through this activity, so the answer is
    // handed on to it, as ContactsActivity does.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }

    companion object
}
