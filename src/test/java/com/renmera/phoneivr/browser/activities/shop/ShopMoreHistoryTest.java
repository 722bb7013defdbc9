/*
 * Covers the history tab of shop 1, which opens on it with openFor 3. A signed-out user sees a
 * sign-in prompt; the sign-in result is fed back to the shop by hand, and the prompt gives way to
 * the list. An order that was created and rated at the backend beforehand shows its review
 * read-only. Both tests depend on Prefs and the backend agreeing on who is signed in.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShop;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.post;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.signIn;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.material.navigation.NavigationView;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.activities.SignInActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.helpers.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ShopMoreHistoryTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aSignedOutUserSignsInFromTheHistoryTab() throws Exception {
        // Marks the user signed out, so the history tab shows its sign-in prompt instead of
        // orders.
        Prefs.setSignedIn(RuntimeEnvironment.getApplication(), false);
        ShopActivity shop = openShop(1, 3);
        View history = shop.getSupportFragmentManager().findFragmentByTag("historyFragment").getView();
        waitFor(shop, () -> history.findViewById(R.id.signIn).isShown());
        history.findViewById(R.id.signIn).performClick();
        // peek leaves the request queued; its intent is later handed to receiveResult, so the
        // result goes back to the same request.
        ShadowActivity.IntentForResult request = shadowOf(shop).peekNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());

        // Stores a new user as signed in, so when the shop handles the result it finds someone
        // signed in.
        signIn("hila@example.com");
        // The result intent carries the back-type extra with value 1, which is the form this test
        // hands back to the shop.
        shadowOf(shop).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("signinactivity.back.type", 1));
        // No orders yet: the prompt gives way to the empty list, and the drawer offers the account.
        waitFor(shop, () -> history.findViewById(R.id.empty).isShown());
        assertFalse(history.findViewById(R.id.signIn).isShown());
        assertTrue(shop.<NavigationView>findViewById(R.id.nav_view_burger).getMenu().findItem(R.id.navigation_my_account).isVisible());
    }

    @Test
    public void aRatedOrderShowsItsReviewWithoutSubmit() throws Exception {
        // Creates one order for product 211 and rates it 5 at the backend before the shop opens,
        // so the history loads it already rated.
        String user = signIn("yael@example.com");
        int orderId = post("createShopOrder", "{\"user_id\": \"" + user + "\", \"shop_id\": 1, \"order_type\": 1, \"payment_type\": 1,"
                + " \"order_data\": [{\"product_id\": 211, \"quantity\": 1}]}").getAsJsonObject("data").get("order_id").getAsInt();
        post("shopRateOrder", "{\"user_id\": \"" + user + "\", \"order_id\": " + orderId + ", \"rating\": 5, \"comment\": \"Lovely\"}");
        ShopActivity shop = openShop(1, 3);
        // rateOrder exists only once a history row has been made, so null is checked before
        // isShown.
        waitFor(shop, () -> shop.findViewById(R.id.rateOrder) != null && shop.findViewById(R.id.rateOrder).isShown());
        shop.findViewById(R.id.rateOrder).performClick();
        AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rating is a float, so it is compared with a small tolerance.
        assertEquals(5, review.<RatingBar>findViewById(R.id.rateBar).getRating(), 0.01);
        // A rated order's dialog is read-only: the bar is disabled and submit is gone.
        assertFalse(review.findViewById(R.id.rateBar).isEnabled());
        assertEquals("Lovely", review.<EditText>findViewById(R.id.commentField).getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.submit).getVisibility());
    }
}
