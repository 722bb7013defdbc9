/*
 * Builds a Country for every region libphonenumber supports, labelled in the app's current
 * language, and shows them sorted by label. The adapter receives this activity and calls
 * returnCountry on a tap, which ends the picker with RESULT_OK.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CodeCountryAdapter;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.model.Country;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * Country picker for phone numbers: lists every region with a dial code; a tap returns the region
 * code (such as "IL") under "com.renmera.phoneivr.country".
 */
public class CodeCountryActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, the same order the other ToolbarActivity
        // screens here use.
        setContentView(R.layout.activity_code_country);
        super.onCreate(savedInstanceState);

        List<Country> countries = new ArrayList<>();
        // A fresh PhoneNumberUtil is created on each open and the region list is read from it.
        for (String region : PhoneNumberUtil.createInstance(getApplicationContext()).getSupportedRegions()) {
            countries.add(new Country(region, LocaleUtils.currentLanguage));
        }
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CodeCountryAdapter(this, AppHelper.sortByLabel(countries)));
    }

    /**
     * Sends back the chosen region code under the same extra key the caller reads, then closes the
     * picker.
     */
    public void returnCountry(String code) {
        Intent intent = new Intent();
        intent.putExtra("com.renmera.phoneivr.country", code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
