/*
 * Only inflates its layout and has no logic, so reopening the app depends entirely on the alarm
 * scheduled before this screen appears.
 */
package com.renmera.phoneivr.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;

/**
 * Shown while the app closes itself after a new language or provider was chosen; the alarm set in
 * SettingsActivity.onSelect opens the main screen again.
 */
public class BeforeNewLanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_new_language);
    }
}
