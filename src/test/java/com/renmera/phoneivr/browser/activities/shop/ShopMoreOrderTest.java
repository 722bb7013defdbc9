/*
 * Places a cash pickup order from the checkout screen for a signed-in user and follows it through
 * to the backend. The test builds ShopOrderActivity directly from the extras the details screen
 * would pass, chooses cash, accepts the terms, and confirms. It then checks that the confirmation
 * opens the shop on its history and that the backend stored the price and branch.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShopMenu;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.post;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.row;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.signIn;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.text;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopMoreOrderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aCashOrderIsConfirmedAndTheShopOpensOnItsHistory() throws Exception {
        // Signing in first keeps checkout from sending the user to the sign-in screen.
        String user = signIn("oren@example.com");
        ShopActivity shop = openShopMenu();
        // Puts one soup in the cart, which the checkout screen bills at the 36 passed below.
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        // The extras the details screen hands on, for collecting at a branch.
        Intent intent = new Intent(shop, ShopOrderActivity.class)
                .putExtra("activities.shop.ShopOrderActivity.order", "{\"shop_id\": 1, \"order_type\": 1, \"address\": \"7 Port Rd, Jaffa\"}")
                .putExtra("activities.shop.ShopOrderActivity.price", 36.0);
        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
        text(order, "Cash").performClick();
        // Choosing cash relabels the payment button as completing the order.
        assertEquals(order.getString(R.string.Complete_the_order), order.<TextView>findViewById(R.id.goToPayment).getText().toString());
        order.<CheckBox>findViewById(R.id.termsCheckBox).setChecked(true);
        order.findViewById(R.id.goToPayment).performClick();

        // Waits for the dialog that has an ok button; an earlier dialog without one does not
        // count.
        waitFor(order, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog confirmed = ShadowDialog.getLatestDialog();
        confirmed.findViewById(R.id.ok).performClick();
        Intent history = shadowOf(order).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), history.getComponent().getClassName());
        // extra_open_for 3 is the history tab, the same value openShop uses for it.
        assertEquals(3, history.getIntExtra("extra_open_for", 0));
        // A fresh email means this user has exactly one order, so the first history entry is the
        // one just sent.
        JsonObject sent = post("GetShopOrdersHistory", "{\"user_id\": \"" + user + "\", \"shop_id\": 1}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(36.0, sent.get("price").getAsDouble(), 0.001);
        // With order_type 1 the address is stored under pickup_details as the branch.
        assertEquals("7 Port Rd, Jaffa", sent.getAsJsonObject("pickup_details").get("branch").getAsString());
    }
}
