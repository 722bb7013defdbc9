/*
 * Drives the cart tab through one product's life: it is added from the menu, its count is raised
 * from the cart row, and then it is removed. Along the way the test checks the cart total, the
 * cart badge, and the stock the menu shows afterwards. The cart fragment is looked up by its tag
 * once the tab is selected, and that one view is reused for every step.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static com.renmera.phoneivr.browser.activities.shop.ShopTest.openShopMenu;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.row;
import static com.renmera.phoneivr.browser.activities.shop.ShopTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.utils.views.TextViewCounter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopMoreCartTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theCartTabRepricesACountAndRemovingTheLastItemEmptiesIt() throws Exception {
        ShopActivity shop = openShopMenu();
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        BottomNavigationView tabs = shop.findViewById(R.id.nav_view);
        tabs.setSelectedItemId(R.id.navigation_cart);
        // The fragment tagged cartFragment is only looked up after the cart tab has been selected.
        View cart = shop.getSupportFragmentManager().findFragmentByTag("cartFragment").getView();
        RecyclerView list = cart.findViewById(R.id.products);
        // The list must be shown and hold its single row before the total or the row's counter is
        // read.
        waitFor(shop, () -> list.isShown() && list.getChildCount() == 1);
        TextView total = cart.findViewById(R.id.bottomLayout).findViewById(R.id.price);
        assertEquals("ILS 36", total.getText().toString());

        // Incrementing the row's counter reprices at once: 2 × 36 gives ILS 72, and the badge
        // counts units rather than lines, so it reads 2.
        list.getChildAt(0).<TextViewCounter>findViewById(R.id.counter).increment();
        assertEquals("ILS 72", total.getText().toString());
        assertEquals(2, tabs.getBadge(R.id.navigation_cart).getNumber());

        // Wait again so the row, rebound after repricing, is laid out before its remove button is
        // clicked.
        waitFor(shop, () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        waitFor(shop, () -> cart.findViewById(R.id.empty).isShown());
        assertFalse(cart.findViewById(R.id.bottomLayout).isShown());
        // Emptying the cart removes the badge altogether rather than setting it to zero.
        assertNull(tabs.getBadge(R.id.navigation_cart));
        // Both soups go back to the stock the menu shows.
        tabs.setSelectedItemId(R.id.navigation_menu);
        waitFor(shop, () -> ShopTest.text(shop, "Fish soup") != null);
        // With both units returned, the stock label reads the full 10 again.
        assertEquals(shop.getString(R.string.Quantity) + " 10",
                row(shop, "Fish soup").<TextView>findViewById(R.id.outOfStock).getText().toString());
    }
}
