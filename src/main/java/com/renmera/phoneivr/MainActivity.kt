/*
 * Puts the home fragment into the container on first creation and starts the view model's loads
 * inside the activity's lifecycle scope. The country comes from the session if it is set, and
 * otherwise from the phone's network or SIM.
 */
package com.renmera.phoneivr

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.evtevo.HomeFragment
import app.helpers.SimHelper
import app.helpers.UserSession
import app.main.BaseActivity
import app.main.IvrViewModel
import kotlinx.coroutines.launch

/**
 * Host of the newer fragment UI: the home screen and every screen opened from it share the
 * activity's container (nav_host_fragment) and the activity-wide IvrViewModel. It loads the
 * directory of the chosen country (else the network's, else the SIM's) when it starts; after a
 * language or server change it is started afresh.
 */
class MainActivity : BaseActivity() {

    private val ivrViewModel: IvrViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added only on a first creation; after a configuration change the fragment manager
        // restores the fragment itself, so adding it again would make a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, HomeFragment())
                .commit()
        }
        // Example: an empty chosen country and a network iso of "KE" give "KE"; the SIM iso is
        // used only when both are empty.
        val iso = UserSession.countryIso.ifEmpty { SimHelper.networkIso.ifEmpty { SimHelper.simIso } }
        // The three calls run one after another in one coroutine, which is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            ivrViewModel.fetchCategories()
            ivrViewModel.reloadPhoneNumbers()
            ivrViewModel.setNetworkCountryIso(iso)
        }
    }
}
