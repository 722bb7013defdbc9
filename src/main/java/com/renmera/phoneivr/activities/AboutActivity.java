/*
 * Hosts AboutFragment in the main navigation container and has no logic of its own.
 */
package com.renmera.phoneivr.activities;

import android.os.Bundle;

import com.renmera.phoneivr.R;

import about.AboutFragment;
import app.main.BaseActivity;

/**
 * The about screen of the main menu: shows AboutFragment (version, SIM carrier, contact lines).
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it would build a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host_fragment, new AboutFragment())
                    .commit();
        }
    }
}
