/*
 * Shows a shop menu as a horizontal strip of categories plus, below it, either a two-column grid
 * of subcategories or a list of products. The JSON array passed to newInstance is parsed into
 * categories once the view exists, and changing the selected category decides which lower list is
 * visible. Subcategory taps open ShopProductsActivity. Products for a leaf category are fetched
 * once by a Volley POST and cached per category id, and the static cartItems is pointed at the
 * shown category's products. Adding a product stores a copy in ShopActivity.cartItemsByShop and
 * refreshes the activity's cart badge.
 */
package app.shop.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HorizontalCategoryAdapter;
import app.adapter.ShopProductAdapter;
import app.adapter.VerticalCategoryAdapter;
import app.api2.RequestManager;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.shop2.Category;
import app.shop2.CartManager;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopProductsActivity;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment {
    /**
     * Static and shared, and reassigned rather than refilled: after a category change it refers to
     * that category's product array, the same object held in productCache and given to the
     * adapter.
     */
    public static SparseArray<CartManager> cartItems = new SparseArray<>();
    // Products already loaded, keyed by category id
    private final HashMap<Integer, SparseArray<CartManager>> productCache = new HashMap<>();
    private RecyclerView categoryRecycler;
    private RecyclerView subcategoryRecycler;
    private RecyclerView productsRecycler;

    private HorizontalCategoryAdapter categoryAdapter;
    private VerticalCategoryAdapter subcategoryAdapter;
    private ShopProductAdapter productAdapter;

    /**
     * Set by onCategoryChanged; cacheProducts keys its result by this id, so the cache entry goes
     * to whichever category is selected when the response arrives.
     */
    private Category selectedCategory;
    /**
     * Set only through newInstance and read by loadCategories in onViewCreated, so it must be set
     * before the view is created.
     */
    private JSONArray menuData;
    private List<Category> categories = new ArrayList<>();

    private DialogFragment loadingDialog;
    /**
     * Method references kept as fields so every request and adapter reuses the same listener
     * objects.
     */
    private final ShopProductAdapter.OnProductAddListener addToCartListener = this::addProductToCart;
    private final Response.Listener<JSONObject> productsSuccessListener = this::onProductsLoaded;
    private final Response.ErrorListener productsErrorListener = this::onProductsError;

    public MenuFragment() {
    }

    /**
     * Picks the endpoint from the URL array using the global index in effect at request time.
     */
    private String getApiUrl() {
        return Definitions.shopCategoryProductsUrls[Definitions.urlIndex];
    }
    /**
     * For category 12 the body is {"category_id":12,"language":<current language>}; the language
     * is read when the request is built.
     */
    private String buildProductsBody(int categoryId) {
        JSONObject body = new JSONObject();
        try {
            body.put("category_id", categoryId);
            body.put("language", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
    /**
     * Values are read from the global session on each call, so a request carries the user and
     * device ids current when it was sent.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }
    private void setMenuData(JSONArray data) {
        menuData = data;
    }

    /**
     * Rebinds every row, because a cart change can alter any product's displayed state.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        productAdapter.notifyDataSetChanged();
    }

    /** ShopActivity's name for refreshList, called when the cart changed. */
    public void refresh() {
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_menu, container, false);
    }

    /**
     * Clears the shared array in place, which also empties the cached entry and adapter data that
     * refer to that same object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cartItems != null) {
            cartItems.clear();
        }
    }

    /**
     * Runs each time the fragment becomes visible again; the cast requires the host activity to be
     * a ShopActivity.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (productAdapter != null) {
            productAdapter.setNavigating(false);
        }
        ((ShopActivity) requireActivity()).updateCartBadge();
    }

    private void setupCategoryList() {
        categoryRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new list is created here, and loadCategories later clears and refills this same list.
        categories = new ArrayList<>();
        categoryAdapter = new HorizontalCategoryAdapter(categories, this::onCategoryChanged);
        categoryRecycler.setAdapter(categoryAdapter);
    }
    private void setupSubcategoryList() {
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        subcategoryRecycler.setLayoutManager(layoutManager);
        subcategoryAdapter = new VerticalCategoryAdapter(new ArrayList<>(), this::openProductActivity);
        subcategoryRecycler.setAdapter(subcategoryAdapter);
    }
    private void setupProductList() {
        productsRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // Built with the static array that exists at setup time; later categories swap data in
        // through setProducts.
        productAdapter = new ShopProductAdapter(requireActivity(), cartItems, 1, addToCartListener, null);
        productsRecycler.setAdapter(productAdapter);
    }
    /**
     * For a category with submenus only the grid is shown and no products are requested. For a
     * leaf category with id 7, the first selection shows an empty list and fetches; later
     * selections reuse the cached array without a request.
     */
    private void onCategoryChanged() {
        selectedCategory = categoryAdapter.getSelectedItem();
        if (selectedCategory.getMenus().size() > 0) {
            subcategoryAdapter.setItems(selectedCategory.getMenus());
            productsRecycler.setVisibility(View.GONE);
            subcategoryRecycler.setVisibility(View.VISIBLE);
            return;
        }
        SparseArray<CartManager> cached = productCache.get(selectedCategory.getId());
        if (cached == null) {
            // Empties the list while the request runs so the previous category's products are not
            // shown under the new one.
            productAdapter.setProducts(new SparseArray<>());
            fetchProducts(selectedCategory.getId());
        } else {
            // Keeps the static field pointing at the products now on screen.
            cartItems = cached;
            productAdapter.setProducts(cached);
        }
        productsRecycler.setVisibility(View.VISIBLE);
        subcategoryRecycler.setVisibility(View.GONE);
    }
    /**
     * Launched through the host activity with request code 1001, the same code onActivityResult
     * checks.
     */
    private void openProductActivity(Category category) {
        Intent intent = new Intent(requireContext(), ShopProductsActivity.class);
        intent.putExtra("browser.activities.shop.extra.menu.item.id", category.getId());
        intent.putExtra("browser.activities.shop.extra.menu.item.name", category.getName());
        requireActivity().startActivityForResult(intent, 1001);
    }
    /**
     * Reduces the product's quantity by its count; a quantity of 10 with a count of 2 becomes 8.
     * The cart gets a copy keyed by its local id, so an entry with the same id is replaced.
     */
    private void addProductToCart(CartManager cart) {
        cart.setQuantity(cart.getQuantity() - cart.getCount());
        CartManager copy = cart.copy(getFirstOptionId(cart), new ArrayList<>(), new ArrayList<>(), "");
        ShopActivity.cartItemsByShop.put(copy.getLocalId(), copy);
        Toast.makeText(requireContext(), R.string.Added_to_the_Cart, Toast.LENGTH_SHORT).show();
        ((ShopActivity) requireActivity()).updateCartBadge();
    }
    /**
     * Returns the id of the first property, or 0 when the property list is null or empty.
     */
    public static int getFirstOptionId(CartManager shopType) {
        if (shopType.getProperties() != null && shopType.getProperties().size() > 0) {
            return shopType.getProperties().get(0).getId();
        }
        return 0;
    }

    /**
     * Skips elements that are not JSON objects, and selects the first category only when at least
     * one was parsed; with an empty array the lists stay empty.
     */
    private void loadCategories(JSONArray array) {
        categories.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                categories.add(new Category(obj));
            }
        }
        categoryAdapter.replaceItems(categories);
        if (categories.size() > 0) {
            categoryAdapter.selectCategory(0);
        }
    }
    private void onProductsLoaded(JSONObject response) {
        // The response can arrive after the fragment is detached, and getString needs an attached
        // fragment.
        if (!isAdded()) return;
        boolean success = false;
        String status = getString(R.string.Oops_Something_went_wrong_Try_later);

        if (response != null) {
            success = response.optBoolean("success", false);
            if (success) {
                // The status is replaced only on success, yet the toast below only fires when
                // success is false, so a failure always shows the default message.
                status = response.optString("message", "");
                JSONArray data = response.optJSONArray("data");
                // With {"success":true,"data":[]} nothing is cached, so the category is fetched
                // again next time and the list stays empty.
                if (data != null && data.length() > 0) {
                    cacheProducts(data);
                    productAdapter.setProducts(cartItems);
                }
            }
        }
        if (!status.equals("") && !success) {
            Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
        }
        // Dismisses the dialog shown by fetchProducts; every attached success path reaches this
        // line.
        loadingDialog.dismiss();
    }
    /**
     * Products are keyed by local id, so a later element with a repeated id replaces the earlier
     * one.
     */
    private void cacheProducts(JSONArray data) {
        cartItems = new SparseArray<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            CartManager product = new CartManager(obj);
            cartItems.put(product.getLocalId(), product);
        }
        productCache.put(selectedCategory.getId(), cartItems);
    }
    /**
     * A failed request only closes the dialog; nothing is cached, so the next selection of the
     * category fetches again.
     */
    private void onProductsError(VolleyError error) {
        if (!isAdded()) return;
        loadingDialog.dismiss();
    }
    private void fetchProducts(int categoryId) {
        // Stored so that either listener can dismiss it when the request finishes.
        loadingDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
        String body = buildProductsBody(categoryId);
        RequestManager.getInstance().postJsonBodyWithHeaders(null, body, productsSuccessListener, productsErrorListener, getApiUrl(), buildHeaders());
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryRecycler = view.findViewById(R.id.categoryHorizontal);
        subcategoryRecycler = view.findViewById(R.id.categoryVertical);
        productsRecycler = view.findViewById(R.id.products);

        // The adapters must exist before loadCategories, which fills and selects through
        // categoryAdapter.
        setupCategoryList();
        setupSubcategoryList();
        setupProductList();
        loadCategories(menuData);
    }
    /**
     * Data goes through a setter rather than fragment arguments, so it lives only in this
     * instance.
     */
    public static MenuFragment newInstance(JSONArray data) {
        MenuFragment fragment = new MenuFragment();
        fragment.setMenuData(data);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when opening ShopProductsActivity
        if (requestCode == 1001) {
            // Null when the view was never created, in which case there are no rows to rebind.
            if (productAdapter != null) {
                productAdapter.notifyDataSetChanged();
            }
        }
    }
}
