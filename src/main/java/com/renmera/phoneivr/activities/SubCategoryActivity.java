/*
 * Shows the subcategories of one category. It reads the category id and source from the intent,
 * looks the category up in AppData, titles the action bar with its localized name, and puts a
 * SubCategoryFragment2 in fr_container. If either extra is missing or no category matches the id,
 * the screen stays empty.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.os.Bundle;

import com.renmera.phoneivr.R;

import app.base.ToolbarActivity;
import app.dialer.SubCategoryFragment2;
import app.data.AppData;
import app.helpers.LocaleUtils;
import app.api2.FragmentTransactor;
import app.model.Category;

public class SubCategoryActivity extends ToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // this layout in place.
        setContentView(R.layout.activity_sub_category);
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("id") && extras.containsKey("source")) {
                final String id = extras.getString("id");
                final String source = extras.getString("source");
                final Category category = (Category) AppData.getInstance().getCEntries().get(id);
                if (category != null) {
                    final String title = LocaleUtils.getLocalizedText(category.getName());
                    getSupportActionBar().setTitle(title);

                    showCategoryFragment(id, source);
                }
            }
        }
    }

    protected void showCategoryFragment(String categoryId, String source) {
        FragmentTransactor.getInstance().replaceFragment(
                getSupportFragmentManager(),
                SubCategoryFragment2.newInstance(categoryId, source),
                R.id.fr_container,
                false
        );
    }

    // event handlers
    @Override
    public void onBackPressed() {
        // Back-stack entries are popped one at a time; only when the stack is empty does the
        // screen close, with RESULT_OK and an empty intent.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_OK, new Intent());
            super.onBackPressed();
        }
    }
}
