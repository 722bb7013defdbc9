/*
 * Checks that choosing a count on a menu row and adding it lowers the stock that row shows. It
 * also checks that switching to another category and back keeps the lowered figure. The stock is
 * read relative to the backend's current value, because other test classes order from the same
 * shop.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShopMenu;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.row;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.text;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.utils.views.TextViewCounter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopMoreMenuTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * The Fish soup row's stock label; the row is looked up afresh on each call because rows are
     * rebound as data changes.
     */
    private static String stock(ShopActivity shop) {
        return row(shop, "Fish soup").<TextView>findViewById(R.id.outOfStock).getText().toString();
    }

    @Test
    public void theCountChosenOnAMenuRowLeavesTheStockAndStaysAfterAnotherCategory() throws Exception {
        ShopActivity shop = openShopMenu();
        // The stock as the backend has it now (other tests may have ordered some).
        int stock = Integer.parseInt(stock(shop).replaceAll("\\D", ""));
        row(shop, "Fish soup").<TextViewCounter>findViewById(R.id.counter).increment();
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        // One increment makes the count 2 before adding, so the badge shows 2.
        assertEquals(2, shop.<BottomNavigationView>findViewById(R.id.nav_view).getBadge(R.id.navigation_cart).getNumber());
        // For example, a stock of 10 gives the expected label Quantity 8.
        String left = shop.getString(R.string.Quantity) + " " + (stock - 2);
        waitFor(shop, () -> left.equals(stock(shop)));

        // Back on Mains, its products come from what was loaded, not fresh from the shop.
        row(shop, "Deals").performClick();
        waitFor(shop, () -> text(shop, "Lunch deal") != null);
        row(shop, "Mains").performClick();
        waitFor(shop, () -> text(shop, "Fish soup") != null);
        assertEquals(left, stock(shop));
    }
}
