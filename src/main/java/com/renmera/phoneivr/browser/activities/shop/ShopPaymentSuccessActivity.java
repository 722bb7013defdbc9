/*
 * Shows a payment-success screen by inflating its content into the shared shop template before the
 * base onCreate, with no further logic.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.os.Bundle;

import com.renmera.phoneivr.R;

import app.base.ToolbarActivity;

public class ShopPaymentSuccessActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_template);
        inflateLayoutStub(R.layout.content_shop_payment_success);
        super.onCreate(savedInstanceState);
    }
}
