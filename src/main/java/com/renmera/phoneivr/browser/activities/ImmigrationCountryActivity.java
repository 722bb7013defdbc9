/*
 * Lists the countries passed in through an intent bundle, filters them as the user types in a
 * search view, and returns the chosen country's iso value to the caller as the activity result.
 * The adapter starts with the full list; each query change refills one reused filtered list and
 * hands it to the adapter.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.ArrayList;

import app.adapter.ImmigrationCountryAdapter;
import app.model.Country;

public class ImmigrationCountryActivity extends AppCompatActivity {
    private ArrayList<Country> countries;
    private ArrayList<Country> filteredCountries = new ArrayList<>();
    private ImmigrationCountryAdapter countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immigration_county);

        Bundle bundle = getIntent().getBundleExtra("com.renmera.phoneivr.immigration.bundle");
        // The bundle extra must be present, and its countries entry is read as an ArrayList of
        // Country.
        countries = (ArrayList<Country>) bundle.getSerializable("com.renmera.phoneivr.immigration.countries");

        setupCountryList(countries);

        SearchView search = findViewById(R.id.countrySearch);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the name, so "an" matches
                // "Japan". An empty query matches every country and restores the full list.
                filteredCountries.clear();
                for (int i = 0; i < countries.size(); i++) {
                    Country elem = countries.get(i);
                    String name = countries.get(i).getName().toLowerCase();
                    if (name.contains(newText.toLowerCase())) {
                        filteredCountries.add(elem);
                    }
                }
                countryAdapter.updateCountries(filteredCountries);
                return false;
            }
        });
    }

    private void setupCountryList(ArrayList<Country> countries) {
        RecyclerView countryList = findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(this));
        countryList.addItemDecoration(
                new DividerItemDecoration(
                        this,
                        DividerItemDecoration.VERTICAL
                )
        );

        countryAdapter = new ImmigrationCountryAdapter(this, countries);
        countryList.setAdapter(countryAdapter);
    }

    /**
     * Sets RESULT_OK with the iso value under the country extra, then finishes.
     */
    public void returnCountry(String iso) {
        Intent i = new Intent();
        i.putExtra("com.renmera.phoneivr.immigration.country", iso);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Backing out still returns RESULT_OK, with an empty string as the country.
        returnCountry("");
        super.onBackPressed();
    }
}
