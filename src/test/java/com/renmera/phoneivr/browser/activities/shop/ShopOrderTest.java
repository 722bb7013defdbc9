/*
 * Follows the whole checkout flow, then its edge cases. A product is given a size and an extra,
 * taken through the cart, given delivery details and an address from the map, billed with a
 * coupon, and paid after signing in midway. The backend's stored order is then compared with what
 * the screens showed. The other tests cover clearing a coupon, rating an order from the history,
 * refusing an unchecked coupon, and opening on a rating from a notification. Results of started
 * activities are fed back by hand, so queued intents are cleared before each intent the test means
 * to read.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.next;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShop;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShopMenu;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.post;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.row;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.signIn;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.text;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.SignInActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.helpers.Prefs;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void anOrderWithASizeAnExtraAndACouponIsBilledAsShownUnderTheUserWhoSignsInAtCheckOut() throws Exception {
        // Signed out, so checkout has to send the user to sign in; the country code gives the +972
        // dial prefix checked later.
        Prefs.setSignedIn(RuntimeEnvironment.getApplication(), false);
        UserSession.countryCode = "IL";
        ShopActivity shop = openShopMenu();
        // The chosen size's price stands for the product's, and the extra adds to it.
        row(shop, "Grilled fish").performClick();
        ShopProductActivity fish = next(shop, ShopProductActivity.class);
        // The base size shows ILS 80; selecting index 1 makes that size's price the product price,
        // 100, and the Salad extra adds 10 to reach 110.
        waitFor(fish, () -> "ILS 80".equals(fish.<TextView>findViewById(R.id.price).getText().toString()));
        fish.<Spinner>findViewById(R.id.properties).setSelection(1);
        waitFor(fish, () -> "ILS 100".equals(fish.<TextView>findViewById(R.id.price).getText().toString()));
        text(fish, "Salad").performClick();
        assertEquals("ILS 110", fish.<TextView>findViewById(R.id.price).getText().toString());
        fish.findViewById(R.id.add).performClick();
        shop.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_cart);
        // The continue button exists only once the cart tab is shown and laid out.
        waitFor(shop, () -> shop.findViewById(R.id.continueOrder).isShown());
        View cart = shop.getSupportFragmentManager().findFragmentByTag("cartFragment").getView();
        assertEquals("ILS 110", cart.findViewById(R.id.bottomLayout).<TextView>findViewById(R.id.price).getText().toString());
        shop.findViewById(R.id.continueOrder).performClick();

        // Delivery to an address chosen on the map.
        ShopPreOrderActivity details = next(shop, ShopPreOrderActivity.class);
        // The details screen is ready once both branches have been added as radio buttons.
        waitFor(details, () -> details.<RadioGroup>findViewById(R.id.branches).getChildCount() == 2);
        assertEquals("+972", details.<TextView>findViewById(R.id.phoneCodeField).getText().toString());
        details.findViewById(R.id.location).performClick();
        // Peeked, not taken, so the same intent can be passed back to receiveResult.
        Intent map = shadowOf(details).peekNextStartedActivityForResult().intent;
        assertEquals(ShopMapsActivity.class.getName(), map.getComponent().getClassName());
        // The map screen's result supplies the address text and its coordinates under these keys.
        shadowOf(details).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("com.renmera.phoneivr.browser.shop.address", "5 Harbour Rd, Jaffa")
                .putExtra("com.renmera.phoneivr.browser.shop.lat", 32.05).putExtra("com.renmera.phoneivr.browser.shop.lng", 34.75));
        details.<EditText>findViewById(R.id.fullNameField).setText("Noa Bar");
        details.<EditText>findViewById(R.id.numberField).setText("502345678");
        details.<CheckBox>findViewById(R.id.termsCheckBox).setChecked(true);
        // Clears the queued map request, so the next started activity read is the checkout.
        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.continueOrder).performClick();

        Intent checkOut = shadowOf(details).getNextStartedActivity();
        ActivityController<ShopOrderActivity> controller = Robolectric.buildActivity(ShopOrderActivity.class, checkOut).setup();
        ShopOrderActivity order = controller.get();
        // The checkout screen writes the price with the shekel sign, where the menu and cart use
        // ILS.
        assertEquals("₪ 110", order.<TextView>findViewById(R.id.price).getText().toString());
        assertNotNull(text(order, "5 Harbour Rd, Jaffa"));
        order.<EditText>findViewById(R.id.couponField).setText("WELCOM10");
        order.findViewById(R.id.checkCoupon).performClick();
        // The coupon takes 10% off: 110 − 11 gives ₪ 99.
        waitFor(order, () -> "₪ 99".equals(order.<TextView>findViewById(R.id.price).getText().toString()));
        text(order, "Credit card").performClick();
        order.<CheckBox>findViewById(R.id.termsCheckBox).setChecked(true);
        // Because the user is signed out, paying starts sign-in with request code 1002 instead of
        // the payment page.
        order.findViewById(R.id.goToPayment).performClick();

        // The user signs in on the way; the order goes out as that user.
        ShadowActivity.IntentForResult signInRequest = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(1002, signInRequest.requestCode);
        // Cleared so the payment intent, started after sign-in, is the next one read.
        shadowOf(order).clearNextStartedActivities();
        // The provider is set up before the sign-in screen is built, since that screen uses the
        // library it initialises.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInRequest.intent).setup().get();
        signIn.<EditText>findViewById(R.id.emailField).setText("sam@example.com");
        signIn.<EditText>findViewById(R.id.passwordField).setText("pass1234");
        signIn.findViewById(R.id.actionButton).performClick();
        waitFor(signIn, signIn::isFinishing);
        // Read after sign-in has finished, because that is when the sign-in screen sets the
        // session's user.
        String user = UserSession.userId;
        // The sign-in screen's own result code and intent go back to the checkout under the
        // original request.
        shadowOf(order).receiveResult(signInRequest.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // The payment page starts only after the order has been placed, so the test waits for it.
        waitFor(order, () -> shadowOf(order).peekNextStartedActivity() != null);
        Intent payment = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertTrue(payment.getDataString().startsWith(TestBackend.baseUrl() + "pay/"));
        // The payment URL ends in the order id, which is then looked up in the user's history.
        int id = Integer.parseInt(payment.getData().getLastPathSegment());
        JsonObject sent = null;
        for (JsonElement o : post("GetShopOrdersHistory", "{\"user_id\": \"" + user + "\", \"shop_id\": 1}").getAsJsonArray("data")) {
            if (o.getAsJsonObject().get("order_id").getAsInt() == id) sent = o.getAsJsonObject();
        }
        assertNotNull(sent);
        // The fish at 110, 10% off with the coupon, and 15 for the delivery.
        assertEquals(110.0, sent.getAsJsonArray("items").get(0).getAsJsonObject().get("price").getAsDouble(), 0.001);
        // 110 − 11 + 15 = 114: the discount comes off the item while the delivery fee is added on
        // top, and the item line keeps its full 110.
        assertEquals(114.0, sent.get("price").getAsDouble(), 0.001);
        assertEquals("5 Harbour Rd, Jaffa", sent.getAsJsonObject("delivery_details").get("address").getAsString());

        // Back from the payment page, the shop opens on its history, which lists the order.
        controller.pause().resume();
        Intent history = shadowOf(order).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(3, history.getIntExtra("extra_open_for", 0));
        ShopActivity orders = Robolectric.buildActivity(ShopActivity.class, history).setup().get();
        // The history lists the order as # followed by its id.
        waitFor(orders, () -> text(orders, "#" + id) != null);
    }

    @Test
    public void clearingACheckedCouponShowsThePriceWithoutTheDiscountAgain() throws Exception {
        // Sets the country code, which the details screen uses to prefill the dial prefix.
        UserSession.countryCode = "IL";
        ShopActivity shop = openShopMenu();
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        shop.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_cart);
        waitFor(shop, () -> shop.findViewById(R.id.continueOrder).isShown());
        shop.findViewById(R.id.continueOrder).performClick();
        ShopPreOrderActivity details = next(shop, ShopPreOrderActivity.class);
        waitFor(details, () -> details.<RadioGroup>findViewById(R.id.branches).getChildCount() == 2);
        // Choosing pickup and a branch avoids the map step, so the only started activity left is
        // the checkout.
        details.findViewById(R.id.pickUp).performClick();
        text(details, "3 Beach St, Tel Aviv").performClick();
        details.<EditText>findViewById(R.id.fullNameField).setText("Noa Bar");
        details.<EditText>findViewById(R.id.numberField).setText("502345678");
        details.<CheckBox>findViewById(R.id.termsCheckBox).setChecked(true);
        // Cleared so next reads the checkout rather than an earlier queued intent.
        shadowOf(details).clearNextStartedActivities();
        details.findViewById(R.id.continueOrder).performClick();

        ShopOrderActivity order = next(details, ShopOrderActivity.class);
        TextView price = order.findViewById(R.id.price);
        String full = price.getText().toString();
        order.<EditText>findViewById(R.id.couponField).setText("WELCOM10");
        order.findViewById(R.id.checkCoupon).performClick();
        // The discounted price is only known once the check returns, so the test waits for any
        // change.
        waitFor(order, () -> !full.equals(price.getText().toString()));
        order.<EditText>findViewById(R.id.couponField).setText("");
        // Emptying the field restores the full price at once, with no wait.
        assertEquals(full, price.getText().toString());
    }

    @Test
    public void theHistoryListsTheUsersOrderAndRatesIt() throws Exception {
        String user = signIn("rater@example.com");
        // item_type 1 marks a plain product line; two units are ordered.
        post("createShopOrder", "{\"user_id\": \"" + user + "\", \"shop_id\": 1, \"order_type\": 1, \"payment_type\": 1,"
                + " \"order_data\": [{\"item_type\": 1, \"product_id\": 211, \"quantity\": 2}]}");
        ShopActivity shop = openShop(1, 3);
        // rateOrder appears only after the history row is made, hence the null check.
        waitFor(shop, () -> shop.findViewById(R.id.rateOrder) != null && shop.findViewById(R.id.rateOrder).isShown());
        shop.findViewById(R.id.rateOrder).performClick();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.<RatingBar>findViewById(R.id.rateBar).setRating(4);
        rate.<EditText>findViewById(R.id.commentField).setText("Hot and quick");
        rate.findViewById(R.id.submit).performClick();
        // The toast text confirms that the backend accepted the rating before the history is read
        // again.
        waitFor(shop, () -> "Thank you for your rating".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rated = post("GetShopOrdersHistory", "{\"user_id\": \"" + user + "\", \"shop_id\": 1}").getAsJsonArray("data").get(0).getAsJsonObject();
        // The stored rating is the 4 set on the bar.
        assertEquals(4, rated.getAsJsonObject("rating").get("rate").getAsInt());
    }

    @Test
    public void checkOutRefusesAnUncheckedCouponAndSendsASignedOutUserToSignIn() throws Exception {
        // Writes the signed-in flag as false straight into the app's preferences file.
        RuntimeEnvironment.getApplication().getSharedPreferences(Definitions.ivrPrefsName, Context.MODE_PRIVATE)
                .edit().putBoolean("is_signed_in", false).commit();
        ShopActivity shop = openShopMenu();
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        Intent intent = new Intent(shop, ShopOrderActivity.class)
                .putExtra("activities.shop.ShopOrderActivity.order", "{\"shop_id\": 1, \"order_type\": 1, \"address\": \"3 Beach St, Tel Aviv\"}")
                .putExtra("activities.shop.ShopOrderActivity.price", 36.0);
        ShopOrderActivity order = Robolectric.buildActivity(ShopOrderActivity.class, intent).setup().get();
        TextInputLayout coupon = order.findViewById(R.id.couponLayout);
        order.<EditText>findViewById(R.id.couponField).setText("FIVE");
        order.findViewById(R.id.checkCoupon).performClick();
        // A code the check refuses shows an error on the coupon layout.
        assertEquals(order.getString(R.string.Please_enter_a_valid_coupon_code), String.valueOf(coupon.getError()));
        text(order, "Cash").performClick();
        order.<CheckBox>findViewById(R.id.termsCheckBox).setChecked(true);
        order.findViewById(R.id.goToPayment).performClick();
        // Paying with coupon text that has not passed a check is refused with a different error,
        // and nothing is started.
        assertEquals(order.getString(R.string.Please_check_the_coupon), String.valueOf(coupon.getError()));
        assertNull(shadowOf(order).getNextStartedActivity());

        // With the coupon field empty the check no longer blocks; since the user is signed out,
        // sign-in is requested with code 1002.
        order.<EditText>findViewById(R.id.couponField).setText("");
        order.findViewById(R.id.goToPayment).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(1002, signIn.requestCode);
    }

    @Test
    public void anOrderNotificationOpensTheShopOnThatOrdersRating() throws Exception {
        String user = signIn("notified@example.com");
        int orderId = post("createShopOrder", "{\"user_id\": \"" + user + "\", \"shop_id\": 1, \"order_type\": 1, \"payment_type\": 1,"
                + " \"order_data\": [{\"item_type\": 1, \"product_id\": 211, \"quantity\": 1}]}").getAsJsonObject("data").get("order_id").getAsInt();
        // The extras NotificationHelper puts on an order's notification.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)
                .putExtra("extra_shop_id", 1).putExtra("extra_open_for", 2).putExtra("extra_order_id", orderId);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The shop's and the history's loading dialogs come first; the rating comes once the shop's data has arrived.
        waitFor(shop, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rateBar) != null);
    }
}
