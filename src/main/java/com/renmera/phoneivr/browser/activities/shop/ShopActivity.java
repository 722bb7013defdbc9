/*
 * Main screen for one shop. It reads the shop id, order id and open mode from the intent, then
 * posts them to the shop endpoint. The response is copied into public static fields (currency,
 * payment methods, delivery text, location, terms links, business name, logo) that other screens
 * read, and into instance fields that decide the route. A closed shop forwards to the
 * working-hours screen and finishes. An open shop gets a bottom bar that hides and shows the menu,
 * cart and history fragments, all added to one container. It also gets a drawer whose header
 * handles sign-in and whose items open the account, about and contact screens. Static cart state
 * is cleared when the activity finishes.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;

import app.api2.RequestManager;
import app.main.BaseActivity;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;
import app.shop.ShopHistoryFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.SignAccountActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cart.CartFragment;

import app.shop.menu.MenuFragment;

import app.shop2.CartManager;

public class ShopActivity extends BaseActivity {

    /**
     * Keyed by int and shared across screens; updateCartBadge sums every entry, and onDestroy
     * clears it when the activity is finishing.
     */
    public static SparseArray<CartManager> cartItemsByShop = new SparseArray<>();
    public static String currency = "";
    public static String currencySign = "";
    public static String country = "";
    /**
     * Read by ShopAboutActivity. It is only overwritten when the response has a non-empty
     * "delivery" object, so otherwise it keeps the previous shop's text.
     */
    public static String deliveryDescription = "";
    public static String termsLink = "";
    public static String generalTermsLink = "";
    /**
     * Static, so the id read from the intent is visible to other classes, and the last shop opened
     * wins.
     */
    public static int shopId;
    public static LatLng shopLocation;
    /**
     * Emptied and refilled on each response, so callers holding this list see it change in place.
     */
    public static List<Integer> paymentMethods = new ArrayList<>();
    static String businessName = "";
    static String logoUrl = "";
    /**
     * Defaults to false, so a response without data routes to the working-hours path.
     */
    private boolean open = false;
    private int shopCategory;
    /**
     * From the intent, default 1: 3 opens on the history tab, 2 also opens the order in orderId,
     * and any other value stays on the menu.
     */
    private int openFor;
    private int orderId;
    private JSONArray categoryList = null;
    private JSONArray workingHours = null;
    private Toolbar toolbar;
    private BottomNavigationView bottomNav;
    private MenuFragment menuFragment;
    /**
     * Cart and history exist from construction; menuFragment is only built in setupUi because it
     * needs categoryList.
     */
    private final CartFragment cartFragment = new CartFragment();
    private final ShopHistoryFragment historyFragment = new ShopHistoryFragment();
    /**
     * The fragment currently shown; switchFragment hides it, so it must be set before the first
     * switch, which setupUi does.
     */
    private Fragment currentFragment;
    private String categoryName = "";
    private NavigationView navigationView;
    private Group signInGroup;
    private DialogFragment loadingDialog;

    private final Response.Listener<JSONObject> responseListener =
            response -> handleShopResponse(response);
    private final Response.ErrorListener errorListener = error -> handleShopError(error);

    // The shop is closed: show its working hours instead and leave this screen
    private void openWorkingHours() {
        // Hours travel as a JSON string extra. With no hours a toast appears instead, and this
        // screen finishes in both cases.
        if (workingHours != null) {
            Intent intent = new Intent(this, ShopWorkingHoursActivity.class);
            intent.putExtra("browser.activities.shop.working.hours", workingHours.toString());
            intent.putExtra("browser.activities.shop.business.name", businessName);
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT)
                    .show();
        }

        finish();
    }

    /**
     * Writes statics read by the drawer header and the working-hours intent; missing keys give "".
     */
    private void setBusinessInfo(JSONObject jData) {
        // get business name
        businessName = jData.optString("name", "");

        // get logo
        logoUrl = jData.optString("logo", "");
    }

    private void setCategoryList(JSONObject jData) {
        categoryList = jData.optJSONArray("category_list");
    }

    private void setCategory(JSONObject jData) {
        shopCategory = jData.optInt("shop_category", 0);

        categoryName = jData.optString("category_name", "");
    }

    private void setCurrency(JSONObject jData) {
        currency = jData.optString("currency", "");
        currencySign = jData.optString("currency_sign", "");
    }

    private void setShopLocation(JSONObject jData) {
        // Missing coordinates give LatLng(0, 0).
        shopLocation = new LatLng(jData.optDouble("lat", 0D), jData.optDouble("lng", 0D));
    }

    private void setDelivery(JSONObject jData) {

        JSONObject delivery = jData.optJSONObject("delivery");


        // A missing or empty delivery object leaves deliveryDescription unchanged.
        if (delivery != null && delivery.length() > 0) {
            deliveryDescription = delivery.optString("description", "");
        }
    }

    /**
     * Order matters here. menuFragment is created and stored as currentFragment before
     * setupFragments adds it. The history switch then hides that menu fragment.
     */
    private void setupUi() {

        bottomNav.setVisibility(View.VISIBLE);
        currentFragment = menuFragment = MenuFragment.newInstance(categoryList);
        NavHostFragment navHost = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        setupFragments();

        // Mode 3 only selects and shows history. Mode 2 also forces the pending adds to run so
        // openOrder can act on an attached fragment.
        if (openFor == 3) {
            bottomNav.setSelectedItemId(R.id.navigation_history);
            setTitleRes(R.string.History);
            switchFragment(historyFragment);
        } else if (openFor == 2) {
            bottomNav.setSelectedItemId(R.id.navigation_history);
            setTitleRes(R.string.History);
            switchFragment(historyFragment);
            // The history is added by a transaction still pending; its dialog needs it attached.
            getSupportFragmentManager().executePendingTransactions();
            historyFragment.openOrder(false, 0F, "", orderId);
        }

        // The custom item listener is set after setupWithNavController, so it replaces the one
        // NavigationUI installs. Tab taps therefore go through hide/show switching.
        if (navHost != null) {
            androidx.navigation.NavController navController = navHost.getNavController();
            androidx.navigation.ui.NavigationUI.setupWithNavController(bottomNav, navController);
            bottomNav.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));
            setTitle(categoryName);
        }

        // The toggle is only registered as a drawer listener; the burger icon set in onCreate is
        // the home indicator.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.Open_Drawer,
                R.string.Close_Drawer);
        drawer.addDrawerListener(toggle);


        androidx.navigation.ui.AppBarConfiguration mAppBarConfiguration
                = new androidx.navigation.ui.AppBarConfiguration.Builder().setOpenableLayout(drawer)
                .build();
        if (navHost != null) {
            androidx.navigation.NavController navController = navHost.getNavController();

            androidx.navigation.ui.NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
            androidx.navigation.ui.NavigationUI.setupWithNavController(navigationView, navController);

        }
        // Must be looked up before hideAccountMenu or showAccountMenu run, since both change its
        // visibility.
        signInGroup = navigationView.getHeaderView(0)
                .findViewById(R.id.signInGroup);
        if (!Prefs.isSignedIn(MyApplication.getAppContext())) {
            hideAccountMenu();
        }
        navigationView.getHeaderView(0).findViewById(R.id.signIn)
                .setOnClickListener(view -> onSignInClick(drawer, view));
        navigationView.getHeaderView(0).findViewById(R.id.action).setOnClickListener(
                view -> onActionClick(drawer, view));


        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.name))
                .setText(businessName);
        ImageView logo = navigationView.getHeaderView(0).findViewById(R.id.logo);
        // The logo path is appended to the base URL for the current urlIndex; an empty logo leaves
        // just the base URL.
        ImageLoader.getInstance()
                .loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + logoUrl, logo);
        navigationView.setNavigationItemSelectedListener(item -> onDrawerItemSelected(item));


    }

    private void setGeneralTermsLink(JSONObject jData) {
        generalTermsLink = jData.optString("general_transaction_terms_link", "");
    }

    private void setOpen(JSONObject jData) {
        open = jData.optBoolean("open", false);
    }

    /**
     * optInt returns 0 for entries that are not numbers, so [1,"x",3] becomes [1,0,3]. A missing
     * or empty array leaves the list empty.
     */
    private void setPaymentMethods(JSONObject jData) {
        paymentMethods.clear();
        JSONArray availablePayments = jData.optJSONArray("payments_available");
        if (availablePayments != null && availablePayments.length() > 0) {
            for (int i = 0; i < availablePayments.length(); i++) {
                paymentMethods.add(availablePayments.optInt(i));
            }
        }
    }

    private void setCountry(JSONObject jData) {
        country = jData.optString("country", "");
    }

    private void setTermsLink(JSONObject jData) {
        termsLink = jData.optString("terms_link", "");
    }

    private void setWorkingHours(JSONObject jData) {
        workingHours = jData.optJSONArray("working_hours");
    }

    /**
     * Three separate commits: cart and history are added hidden, and menu is added visible last.
     * Commits run later, not at once.
     */
    private void setupFragments() {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.nav_host_fragment, cartFragment, "cartFragment")
                .hide(cartFragment)
                .commit();
        fm.beginTransaction()
                .add(R.id.nav_host_fragment, historyFragment, "historyFragment")
                .hide(historyFragment)
                .commit();
        fm.beginTransaction().add(R.id.nav_host_fragment, menuFragment, "menuFragment").commit();
    }

    /**
     * Open with categories builds the UI. Open without categories shows a toast and finishes.
     * Closed goes to working hours, which with no hours also shows a toast and finishes.
     */
    private void routeByOpenState() {
        if (open) {
            if (categoryList != null) {
                setupUi();
            } else {
                Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            openWorkingHours();
        }
    }

    /**
     * Signed in: shows the account item and hides the sign-in prompt in the header.
     * hideAccountMenu does the reverse.
     */
    private void showAccountMenu() {
        navigationView.getMenu().findItem(R.id.navigation_my_account).setVisible(true);
        signInGroup.setVisibility(View.GONE);
    }

    private void hideAccountMenu() {
        navigationView.getMenu().findItem(R.id.navigation_my_account).setVisible(false);
        signInGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The back type defaults to 2, so only an explicit 1 from the account screen hides the account
     * menu.
     */
    private void handleSignAccountBack(Intent data) {
        if (data != null
                && data.getIntExtra("SignAccountActivity.back.type", 2) == 1) {
            hideAccountMenu();
        }
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }

    /**
     * Uses the static shopId set by readIntent, so readIntent must run before the request is
     * built.
     */
    private String buildRequestBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("shop_id", shopId);
            body.put("language", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    private String getApiUrl() {
        return Definitions.shopActionUrls[Definitions.urlIndex];
    }

    /**
     * Defaults: shop 0, order 0, mode 1 when extras are absent.
     */
    private void readIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            shopId = intent.getIntExtra("extra_shop_id", 0);
            orderId = intent.getIntExtra("extra_order_id", 0);
            openFor = intent.getIntExtra("extra_open_for", 1);
        }

    }

    /**
     * Returns early once the activity is destroyed, because the callback can arrive after it is
     * gone and would dismiss and build UI on a dead screen. On success the server message is read
     * but not shown, since a toast needs !success. A null or empty "data" keeps the static fields
     * from earlier, while open stays false.
     */
    private void handleShopResponse(JSONObject response) {
        if (isDestroyed()) return;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean success = false;
        if (response != null) {
            success = response.optBoolean("success", false);
            if (success) {
                message = response.optString("message", "");
                JSONObject jData = response.optJSONObject("data");
                if (jData != null && jData.length() > 0) {
                    setCategoryList(jData);
                    setCurrency(jData);
                    setPaymentMethods(jData);
                    setCategory(jData);
                    setBusinessInfo(jData);
                    setWorkingHours(jData);
                    setOpen(jData);
                    setShopLocation(jData);
                    setCountry(jData);
                    setDelivery(jData);
                    setTermsLink(jData);
                    setGeneralTermsLink(jData);
                }
            }
        }

        if (!message.equals("") && !success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT)
                    .show();
        }
        // The dialog is dismissed before routing, because routing may finish this activity.
        loadingDialog.dismiss();
        routeByOpenState();
    }

    private void handleShopError(VolleyError error) {
        if (isDestroyed()) return;
        loadingDialog.dismiss();

        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    /**
     * Returning true marks the tapped item selected. Cart refreshes before it is shown; history
     * refreshes after.
     */
    private boolean onBottomNavItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_menu) {
            setTitle(categoryName);
            switchFragment(menuFragment);
            return true;
        } else if (itemId == R.id.navigation_cart) {
            cartFragment.refresh();
            setTitleRes(R.string.Cart);
            switchFragment(cartFragment);
            return true;
        } else if (itemId == R.id.navigation_history) {
            setTitleRes(R.string.History);
            switchFragment(historyFragment);
            historyFragment.refresh();
            return true;
        }
        return false;
    }

    private void onSignInClick(DrawerLayout drawer, View view) {
        // Both sign-in paths use 1001, which onActivityResult sends to handleSignInResult.
        AppHelper.openSignInForResult(this, 1001);
        drawer.closeDrawer(Gravity.START);
    }

    private void onActionClick(DrawerLayout drawer, View view) {
        AppHelper.openSignInAsUser(this, 1001);
        drawer.closeDrawer(Gravity.START);
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.navigation_my_account) {
            startActivityForResult(new Intent(this, SignAccountActivity.class),
                    1003);
            return true;
        } else if (itemId == R.id.navigation_about_us) {
            Intent intent = new Intent(this, ShopAboutActivity.class);
            intent.putExtra("browser.activities.shop.extra.shop.id", shopId);
            startActivity(intent);
            return true;
        } else if (itemId == R.id.navigation_contact_us) {
            Intent intent = new Intent(this, ShopContactUsActivity.class);
            intent.putExtra("browser.activities.shop.extra.shop.id", shopId);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Hide and show happen in one transaction, so there is never a moment with both or neither
     * visible.
     */
    private void switchFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(currentFragment)
                .show(fragment)
                .commit();
        currentFragment = fragment;
    }

    public void setTitleRes(int title) {
        toolbar.setTitle(title);
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /**
     * Recounts the badge from the static carts, then reloads the cart fragment.
     */
    public void resetCart() {
        updateCartBadge();
        cartFragment.refresh();
    }

    public void refreshMenu() {
        menuFragment.refresh();
    }

    /**
     * Uses a different extra key from handleSignAccountBack; a back type of 1 means signed in and
     * shows the account item.
     */
    public void handleSignInResult(Intent data) {
        if (data != null && data.getIntExtra("signinactivity.back.type", 2) == 1) {
            showAccountMenu();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result, including the codes handled below.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1001
                || requestCode == 1002) {
            handleSignInResult(data);
        } else if (requestCode == 1003) {
            handleSignAccountBack(data);
        } else if (requestCode == 1004) {
            if (Prefs.isSignedIn(MyApplication.getAppContext())) {
                showAccountMenu();
            } else {
                hideAccountMenu();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: this screen builds its fragments again from the intent.
        super.onCreate(null);
        setContentView(R.layout.activity_navigation_dr);

        inflateLayoutStub(R.layout.content_shop);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_menu);
        }

        bottomNav = findViewById(R.id.nav_view);
        navigationView = findViewById(R.id.nav_view_burger);
        readIntent();
        // readIntent runs first because the request body reads shopId; the dialog exists before
        // either callback can fire.
        loadingDialog = AppHelper.showProgressDialog(this);
        RequestManager.getInstance()
                .postJsonBodyWithHeaders(null, buildRequestBody(), responseListener, errorListener,
                        getApiUrl(), buildHeaders());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cart state is static, so leaving the shop clears every cart to keep items from carrying
        // into the next shop; a screen recreated by a configuration change keeps them.
        if (!isFinishing()) return;
        CartManager.clearAll();
        if (cartItemsByShop != null) {
            cartItemsByShop.clear();
        }
    }

    /**
     * Sums item counts over all carts, for example 2 and 3 give a badge of 5. A total of 0 removes
     * the badge instead of showing zero.
     */
    public void updateCartBadge() {
        int count = 0;
        for (int i = 0; i < cartItemsByShop.size(); i++) {
            count += cartItemsByShop.valueAt(i)
                    .getCount();
        }
        if (count > 0) {
            bottomNav.getOrCreateBadge(R.id.navigation_cart).setNumber(count);
        } else {
            bottomNav.removeBadge(R.id.navigation_cart);
        }
    }
}
