/*
 * Hosts ProductsFragment inside the shop template's container. The fragment is added only on first
 * creation, because the fragment manager restores it after recreation.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.os.Bundle;

import com.renmera.phoneivr.R;

import app.base.ToolbarActivity;

import products.ProductsFragment;

public class ShopProductsActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_template);
        setContentLayout(R.layout.products_activity);
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, ProductsFragment.newInstance()).commitNow();
        }
    }
}
