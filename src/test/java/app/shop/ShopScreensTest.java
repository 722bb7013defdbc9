/*
 * Walks the shop screen as a signed-in user. It seeds one order at the backend, opens the shop and
 * adds the first menu product to the cart. It then rates the order from the history tab and checks
 * that the backend stored the rating. Tabs are found through their fragment tags, and every wait
 * polls until the fragment's list has rows.
 */
package app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.evtevo.NewUi;
import app.helpers.Prefs;
import app.helpers.UserSession;

@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The cart's list has the menu's ids too, so views are looked up in their tab. */
    private static <T extends View> T inTab(ShopActivity shop, String tag, int id) {
        Fragment tab = shop.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null while the tab's fragment is not yet added or has no view, so the polling
        // lambdas can simply call it again.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(id);
    }

    @Test
    public void theMenuAddsToTheCartAndTheHistoryRatesAnOrder() throws Exception {
        String userId = NewUi.signIn("tal@example.com", "Tal Shaked", "+972501234569");
        // UserSession and the signed-in flag are set directly, so the shop sees the user without a
        // sign-in screen.
        UserSession.userId = userId;
        Prefs.setSignedIn(RuntimeEnvironment.getApplication(), true);
        // Creates one order for product 101 in shop 1, which the history tab must later show as
        // its single row.
        NewUi.post("createShopOrder", "{\"shop_id\":\"1\",\"user_id\":\"" + userId + "\",\"payment_type\":1,\"order_type\":1,"
                + "\"order_data\":[{\"product_id\":\"101\",\"quantity\":1}]}");
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("extra_shop_id", 1)).setup().get();

        // Menu: the first category's products; adding one fills the cart.
        NewUi.idleUntil(() -> {
            RecyclerView products = inTab(shop, "menuFragment", R.id.products);
            return products != null && products.getChildCount() > 0;
        });
        RecyclerView products = inTab(shop, "menuFragment", R.id.products);
        assertEquals("Grilled fish", ((TextView) products.getChildAt(0).findViewById(R.id.name)).getText().toString());
        products.getChildAt(0).findViewById(R.id.add).performClick();
        // After the single add, the cart map holds exactly one entry.
        assertEquals(1, ShopActivity.cartItemsByShop.size());

        // History: the user's order; rating it reaches the server.
        ((BottomNavigationView) shop.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_history);
        NewUi.idleUntil(() -> {
            RecyclerView history = inTab(shop, "historyFragment", R.id.historyList);
            // The history list must also be shown, not just filled, so the wait ends only after
            // the tab switch has taken effect.
            return history != null && history.isShown() && history.getChildCount() == 1;
        });
        RecyclerView history = inTab(shop, "historyFragment", R.id.historyList);
        history.getChildAt(0).findViewById(R.id.rateOrder).performClick();
        // Clicking rate opens an AlertDialog with a rating bar, a comment field and a submit
        // button.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rateBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.commentField)).setText("Fresh and hot");
        dialog.findViewById(R.id.submit).performClick();
        // The dialog closing marks the end of the submit.
        NewUi.idleUntil(() -> !dialog.isShowing());
        // Reads the order history straight from the backend; the first order must now be flagged
        // as rated.
        assertTrue(NewUi.post("GetShopOrdersHistory", "{\"shop_id\":\"1\",\"user_id\":\"" + userId + "\"}")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("is_rated").getAsBoolean());
    }
}
