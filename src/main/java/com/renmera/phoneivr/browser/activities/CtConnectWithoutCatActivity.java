/*
 * A CtConnectActivity variant with no category choice: it hides the expandable category view,
 * skips the category spinner, and selects the first category's id when there is one.
 */
package com.renmera.phoneivr.browser.activities;

import android.os.Bundle;
import android.view.View;

import com.renmera.phoneivr.R;

import app.model.Category2;

public class CtConnectWithoutCatActivity extends CtConnectActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.expandable_categories).setVisibility(View.GONE);
    }

    @Override
    void onExtraParamsHook() {
        // With an empty list, selectedCategory keeps whatever value the parent gave it.
        Category2 firstCategory = null;
        if (categories.size() > 0) {
            firstCategory = categories.get(0);
        }
        if (firstCategory != null) {
            selectedCategory = firstCategory.getId();
        }
    }

    @Override
    void setupCategorySpinner() {
    }
}
