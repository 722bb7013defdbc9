/*
 * Robolectric tests of the shop opened from an IVR page, run against the local test backend.
 * shopScreen taps the shop's button on the page, checks that the started intent targets
 * ShopActivity and builds that activity from it. openShop and openShopMenu start the screen and
 * wait for its menu. waitFor runs the main looper and lays the window out at phone size on every
 * pass, so lists bind their rows. text and row then find views by their shown text. signIn and
 * post call the backend over HTTP with the token header the app sends. The cart lives in the
 * static ShopActivity.cartItemsByShop, so it outlives a recreated screen, and the tests read it
 * directly.
 */
package com.renmera.phoneivr.browser.activities.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.action.IvrPage;
import app.helpers.Prefs;
import app.helpers.UserSession;
import app.shop2.CartManager;
import com.renmera.phoneivr.utils.views.TextViewCounter;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Taps shop N's button on the IVR page opened from the launcher and starts the screen it opens. */
    static ShopActivity openShop(int id, int openFor) throws Exception {
        return shopScreen(id, openFor).setup().get();
    }

    /** The screen that shop N's button on the IVR page opened from the launcher opens, not started yet. */
    static ActivityController<ShopActivity> shopScreen(int id, int openFor) throws Exception {
        NewBrowserActivity ivr = IvrPage.open();
        // Shop numbers count from 1, while page elements count from 0, so shop 1 is element 0.
        IvrPage.click(ivr, IvrPage.element("shop", id - 1));
        Intent intent = shadowOf(ivr).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        // The open-for value is added to the captured intent before the activity is built, so the
        // screen reads it as if the page had set it.
        intent.putExtra("extra_open_for", openFor);
        return Robolectric.buildActivity(ShopActivity.class, intent);
    }

    static ShopActivity openShopMenu() throws Exception {
        ShopActivity shop = openShop(1, 1);
        // The menu is ready once the "Fish soup" row is shown.
        waitFor(shop, () -> text(shop, "Fish soup") != null);
        return shop;
    }

    /** Runs the main looper, laying the screen out at phone size so lists make their rows, until the condition holds. */
    static void waitFor(AppCompatActivity activity, BooleanSupplier condition) {
        MainLooper.idleUntil(() -> {
            View root = activity.getWindow().getDecorView();
            // Exact measure specs of 480 by 2400 give the window a fixed size on every pass, since
            // the RecyclerViews make rows only for the space they are laid out in.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2400);
            return condition.getAsBoolean();
        });
        // idleUntil can return when its time runs out, so the condition is checked again and fails
        // with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The shown text view of the screen with exactly this text, or null. */
    static TextView text(AppCompatActivity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    private static TextView text(View view, String text) {
        // A hidden view and everything under it are skipped, so only text the user could see is
        // found.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match in that order wins when several views
        // show the same text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    static View row(AppCompatActivity activity, String text) {
        View v = text(activity, text);
        // Climbs from the found text view to the list row that holds it. The text must be shown
        // and must sit inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static <T extends AppCompatActivity> T next(AppCompatActivity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric records the started intent without starting it, so the next screen is built
        // and set up from that intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs a user in at the backend and keeps them signed in, as the sign-in screen does. */
    static String signIn(String email) throws Exception {
        // Signs in with type "3" and reads the new id from the data object of the answer.
        String userId = post("SignInUser", "{\"email\": \"" + email + "\", \"type\": \"3\"}").getAsJsonObject("data").get("user_id").getAsString();
        // Kept as the app's sign-in keeps it.
        UserSession.userId = userId;
        Prefs.setUserId(RuntimeEnvironment.getApplication(), userId);
        Prefs.setSignedIn(RuntimeEnvironment.getApplication(), true);
        return userId;
    }

    static JsonObject post(String route, String json) throws Exception {
        // Every route sits under "api/1/" of the backend's base URL and carries the Token header.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.baseUrl() + "api/1/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Token", Definitions.jniString);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here on an error status, so a failed call ends
        // the test instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void theIvrShopActionOpensTheShopOnItsMenu() throws Exception {
        ShopActivity shop = openShopMenu();
        assertEquals("Restaurant", shop.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        // The bottom navigation is shown when the shop opens on its menu.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.nav_view).getVisibility());
        // Fish soup costs 36 after 10% off, so 40 is struck through.
        assertNotNull(text(shop, "ILS 36"));
        assertNotNull(text(shop, "ILS 40"));
        assertNotNull(text(shop, "Out of stock"));
        // The shop's name is read from the header of the side menu.
        TextView name = shop.<NavigationView>findViewById(R.id.nav_view_burger).getHeaderView(0).findViewById(R.id.name);
        assertEquals("Sea View Kitchen", name.getText().toString());
    }

    /** Turned, the shop builds its screen again from its intent and keeps the cart. */
    @Test
    public void aRecreatedShopShowsItsMenuAndKeepsTheCart() throws Exception {
        ActivityController<ShopActivity> controller = shopScreen(1, 1).setup();
        ShopActivity shop = controller.get();
        waitFor(shop, () -> text(shop, "Fish soup") != null);
        // One soup goes into the cart before the screen is recreated.
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        controller.recreate();
        ShopActivity again = controller.get();
        waitFor(again, () -> text(again, "Fish soup") != null);
        // The static cart still holds one entry after recreation, so the add was neither lost nor
        // repeated.
        assertEquals(1, ShopActivity.cartItemsByShop.size());
    }

    /** Answers that arrive after the shop is left, the shop's own, its menu's and its history's, change nothing. */
    @Test
    public void answersArrivingAfterTheShopIsLeftAreDropped() throws Exception {
        signIn("late@example.com");
        // A screen that is created and destroyed without being started leaves its first requests
        // unanswered, so their answers arrive after it is gone.
        shopScreen(1, 1).create().destroy();
        ActivityController<ShopActivity> controller = shopScreen(1, 1).setup();
        ShopActivity shop = controller.get();
        waitFor(shop, () -> text(shop, "Fish soup") != null);
        // Opens the Deals category and then the history tab, so requests for the menu and the
        // history are still out when the screen is destroyed.
        row(shop, "Deals").performClick();
        shop.<BottomNavigationView>findViewById(R.id.nav_view).setSelectedItemId(R.id.navigation_history);
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // Idles for a second of wall-clock time so all late answers are delivered. With no
        // assertion, the test passes when handling them throws nothing.
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void productsOfTheMenuSubMenusAndBundlesGoIntoTheCart() throws Exception {
        ShopActivity shop = openShopMenu();
        BottomNavigationView tabs = shop.findViewById(R.id.nav_view);
        row(shop, "Fish soup").findViewById(R.id.add).performClick();
        // The cart tab's badge counts 1 after the first add.
        assertEquals(1, tabs.getBadge(R.id.navigation_cart).getNumber());

        // Drinks has sub-menus: Hot opens its own list of products.
        row(shop, "Drinks").performClick();
        waitFor(shop, () -> text(shop, "Hot") != null);
        row(shop, "Hot").performClick();
        // Hot is a sub-menu, so it opens ShopProductsActivity titled with the sub-menu's name
        // rather than listing in the shop.
        ShopProductsActivity hot = next(shop, ShopProductsActivity.class);
        waitFor(hot, () -> text(hot, "Coffee") != null);
        assertEquals("Hot", hot.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        row(hot, "Coffee").findViewById(R.id.add).performClick();

        // A bundle is chosen on the product's own screen; it can be added once each part is chosen.
        row(shop, "Deals").performClick();
        // Until its answer comes, a category not loaded yet lists nothing, not the one shown before.
        RecyclerView menuProducts = shop.getSupportFragmentManager().findFragmentByTag("menuFragment").requireView().findViewById(R.id.products);
        // Read right after the click, before the Deals answer has arrived.
        assertEquals(0, menuProducts.getAdapter().getItemCount());
        waitFor(shop, () -> text(shop, "Lunch deal") != null);
        row(shop, "Lunch deal").performClick();
        ShopProductActivity deal = next(shop, ShopProductActivity.class);
        waitFor(deal, () -> text(deal, "Lemonade") != null);
        // The add button stays disabled until a choice is made for each part of the bundle.
        assertFalse(deal.findViewById(R.id.add).isEnabled());
        text(deal, "Fish soup").performClick();
        text(deal, "Lemonade").performClick();
        deal.findViewById(R.id.add).performClick();
        // The bundle's cart entry sits at index 2 and holds both chosen parts, with product 221
        // second.
        CartManager bundle = ShopActivity.cartItemsByShop.valueAt(2);
        assertEquals(2, bundle.getBundleItems().size());
        assertEquals(221, bundle.getBundleItems().get(1).getProductId());

        tabs.setSelectedItemId(R.id.navigation_cart);
        waitFor(shop, () -> text(shop, "Lunch deal") != null);
        assertNotNull(text(shop, "Coffee"));
        // The cart tab lists the bundle and the coffee and shows the total of ILS 138.
        assertNotNull(text(shop, "ILS 138"));
    }

    @Test
    public void theProductScreenPricesTheChosenCountAndAddsIt() throws Exception {
        ShopActivity shop = openShopMenu();
        row(shop, "Fish soup").performClick();
        ShopProductActivity soup = next(shop, ShopProductActivity.class);
        assertEquals("ILS 36", soup.<TextView>findViewById(R.id.price).getText().toString());
        assertEquals("ILS 40", soup.<TextView>findViewById(R.id.oldPrice).getText().toString());
        soup.<TextViewCounter>findViewById(R.id.counter).increment();
        // The counter goes from 1 to 2, so both prices double: 36 × 2 = 72 and 40 × 2 = 80.
        assertEquals("ILS 72", soup.<TextView>findViewById(R.id.price).getText().toString());
        assertEquals("ILS 80", soup.<TextView>findViewById(R.id.oldPrice).getText().toString());
        soup.findViewById(R.id.add).performClick();
        CartManager soups = ShopActivity.cartItemsByShop.valueAt(0);
        assertEquals(2, soups.getCount());
        // The cart entry keeps count 2 and the unit price of 36, not the 72 shown on the screen.
        assertEquals(36, soups.getPrice(), 0.001);
        // After the add, the stock label reads the Quantity string followed by 8.
        assertEquals(soup.getString(R.string.Quantity) + " 8", soup.<TextView>findViewById(R.id.outOfStock).getText().toString());
    }
}
