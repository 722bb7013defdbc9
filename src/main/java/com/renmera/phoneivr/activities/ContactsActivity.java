/*
 * Hosts ContactsFragment and passes every permission result on to the attached fragments.
 */
package com.renmera.phoneivr.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.fragments.ContactsFragment;

import app.base.ToolbarActivity;

/**
 * The phone's contacts (ContactsFragment), opened from the main screen's menu.
 */
public class ContactsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, as in the other ToolbarActivity screens.
        setContentView(R.layout.activity_contacts);
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentLayout, new ContactsFragment())
                    .commit();
        }
    }

    /**
     * The fragment asks for the contacts permissions through this activity, so the answer is
     * handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment receives every result, so each must check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
