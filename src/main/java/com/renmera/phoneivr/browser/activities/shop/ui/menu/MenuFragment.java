/*
 * Shows a shop's categories in a horizontal strip; picking one shows its sub-categories in a
 * two-column grid that opens ShopProductsActivity, or else lists its products with an add-to-cart
 * action. Category JSON arrives through newInstance, is parsed in onViewCreated, and the first
 * category is selected. Products for a category with no sub-categories are fetched once and cached
 * in productsMap by category id, with the static currentProducts pointing at the array on screen.
 * Adding a product stores a cart copy in ShopActivity.cart and refreshes the activity's cart
 * count.
 */
package com.renmera.phoneivr.browser.activities.shop.ui.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopProductsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;

import adapters.CategoryAdapter;
import adapters.SubCategoryAdapter;
import adapters.CartAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.CategoryItem;
import models.CartItem;

import com.android.volley.Response;

import utils.AppUtils;
import utils.LanguageConfig;
import utils.UserSession;

public class MenuFragment extends Fragment {
    private RecyclerView rvMenuH;
    private RecyclerView rvMenu;
    private RecyclerView rvProducts;
    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subCategoryAdapter;
    private CartAdapter productAdapter;
    /**
     * Set by onMenuSelected; cacheProducts reads its id as the key under which fetched products
     * are cached.
     */
    private CategoryItem selectedMenuItem;

    private DialogFragment loadingDialog;

    /**
     * Static, so it is shared across instances. cacheProducts, onMenuSelected and onDestroyView
     * reassign it.
     */
    public static SparseArray<CartItem> currentProducts = new SparseArray<>();
    /**
     * Maps a category id to its product array; entries are only added, so a category is fetched
     * once unless its request fails or returns no products, which leaves no entry and refetches on
     * the next selection.
     */
    private final HashMap<Integer, SparseArray<CartItem>> productsMap = new HashMap<>();
    private List<CategoryItem> data = new ArrayList<>();

    private final CartAdapter.OnProductAddListener onProductAddListener = this::onProductAdd;

    /**
     * Stores and shows products only when success is true and the array is non-empty; as in the
     * history screen, a toast appears only on failure.
     */
    private final Response.Listener<JSONObject> reqListener = response -> {
        if (!isAdded()) return;
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean flag = false;
        if (response != null) {
            flag = response.optBoolean("success", false);
            if (flag) {
                message = response.optString("message", "");
                // Get data
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    cacheProducts(dataArray);
                    // An empty or missing array leaves the list empty, as onMenuSelected left it.
                    productAdapter.setProducts(currentProducts);
                }
            }
        }
        if (!message.equals("") && !flag)
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        loadingDialog.dismiss();
    };

    /**
     * Only closes the loading dialog; no message is shown and the product list stays empty.
     */
    private final Response.ErrorListener reqErrorListener = error -> {
        if (!isAdded()) return;
        loadingDialog.dismiss();
    };
    /**
     * Set by newInstance before the view exists, kept as a plain field, and parsed once in
     * onViewCreated.
     */
    private JSONArray initialDataArr;

    // Instances are created through newInstance
    public MenuFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Deactivates the product adapter and refreshes the cart count; the host activity must be
        // a ShopActivity, or the cast fails.
        if (productAdapter != null)
            productAdapter.setActive(false);
        ((ShopActivity) requireActivity()).updateCartCount();
    }

    public static MenuFragment newInstance(JSONArray dataArr) {
        MenuFragment fragment = new MenuFragment();
        fragment.setInitialDataArr(dataArr);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMenuH = view.findViewById(R.id.categoryHorizontal);
        rvMenu = view.findViewById(R.id.categoryVertical);
        rvProducts = view.findViewById(R.id.products);
        setupMenuList();
        setupSubMenuList();
        setupProductsList();
        // setMenuData hands items to categoryAdapter and selects index 0, so all three lists must
        // be set up first.
        setMenuData(initialDataArr);
    }

    private void setupMenuList() {
        rvMenuH.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        data = new ArrayList<>();
        // The callback takes no argument; onMenuSelected reads the selection back from the
        // adapter.
        categoryAdapter = new CategoryAdapter(data, this::onMenuSelected);
        rvMenuH.setAdapter(categoryAdapter);
    }

    private void setupSubMenuList() {
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        rvMenu.setLayoutManager(layoutManager);
        subCategoryAdapter = new SubCategoryAdapter(new ArrayList<>(), this::openProducts);
        rvMenu.setAdapter(subCategoryAdapter);
    }

    private void setupProductsList() {
        rvProducts.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // Starts with whatever array currentProducts holds now; onMenuSelected and reqListener
        // later swap arrays in through setProducts.
        productAdapter = new CartAdapter(requireActivity(), currentProducts, 1, onProductAddListener, null);
        rvProducts.setAdapter(productAdapter);
    }

    private void onMenuSelected() {
        selectedMenuItem = categoryAdapter.getSelectedItem();
        // A category with sub-categories shows the grid; one with none shows products, taken from
        // the cache or, on a miss, cleared and then fetched so the previous category's products
        // are not shown during the wait.
        if (selectedMenuItem.getSubCategories().size() > 0) {
            subCategoryAdapter.setItems(selectedMenuItem.getSubCategories());
            rvProducts.setVisibility(View.GONE);
            rvMenu.setVisibility(View.VISIBLE);
        } else {
            SparseArray<CartItem> products = productsMap.get(selectedMenuItem.getId());
            if (products == null) {
                productAdapter.setProducts(new SparseArray<>());
                loadProducts(selectedMenuItem.getId());
            } else {
                // Cached arrays are the same objects stored in productsMap; onDestroyView replaces
                // currentProducts rather than clearing it, so the cache entry stays whole.
                currentProducts = products;
                productAdapter.setProducts(products);
            }
            rvProducts.setVisibility(View.VISIBLE);
            rvMenu.setVisibility(View.GONE);
        }
    }

    private void openProducts(CategoryItem category) {
        Intent intent = new Intent(requireContext(), ShopProductsActivity.class);
        intent.putExtra("browser.activities.shop.extra.menu.item.id", category.getId());
        intent.putExtra("browser.activities.shop.extra.menu.item.name", category.getName());
        // Started from the activity with request code 1001; this fragment's onActivityResult also
        // redraws products for code 1001.
        requireActivity().startActivityForResult(intent, 1001);
    }

    private void loadProducts(int categoryId) {
        loadingDialog = AppUtils.showLoadingDialog((AppCompatActivity) requireActivity());
        ApiClient.getInstance().sendRequest(
                null,
                getJsonProd(categoryId),
                reqListener,
                reqErrorListener,
                getGetProductsUrl(),
                getHeaders());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshProducts() {
        // Redraws every row from the current array without fetching again.
        productAdapter.notifyDataSetChanged();
    }

    private void setMenuData(JSONArray dataArray) {
        // Entries that are not JSON objects are skipped, and the first category is selected only
        // when at least one was parsed.
        data.clear();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.optJSONObject(i);
            if (dataObj != null) {
                data.add(new CategoryItem(dataObj));
            }
        }
        categoryAdapter.setItems(data);

        if (data.size() > 0)
            categoryAdapter.selectItem(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared static array by a new one, so the map entry it came from keeps its
        // products for the return to the category.
        if (currentProducts != null) {
            currentProducts = new SparseArray<>();
        }
    }

    private void onProductAdd(CartItem productItem) {
        // Sets the total on the listed item before copying it; for example, price 10 and discount
        // 2 give a total of 8.
        productItem.setTotalPrice(productItem.getPrice() - productItem.getDiscount());
        // The cart copy takes the first variant's id, two empty lists and an empty string, and is
        // stored in ShopActivity.cart under the product id.
        productItem = productItem.copyForCart(
                getFirstVariantId(productItem),
                new ArrayList<>(), new ArrayList<>(), "");
        ShopActivity.cart.put(productItem.getId(), productItem);
        Toast.makeText(requireContext(), R.string.Added_to_the_Cart, Toast.LENGTH_SHORT).show();
        ((ShopActivity) requireActivity()).updateCartCount();
    }

    /**
     * Returns the first variant's id, or 0 when the variant list is null or empty.
     */
    public static int getFirstVariantId(CartItem productItem) {
        if (productItem.getVariants() != null) {
            if (productItem.getVariants().size() > 0) {
                return ((CartItem.Variant) productItem.getVariants().get(0)).getId();
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Redraws product rows after ShopProductsActivity, started with this code in
            // openProducts, returns.
            case 1001:
                if (productAdapter != null)
                    productAdapter.notifyDataSetChanged();
                break;
        }
    }

    private String getGetProductsUrl() {
        return Definitions.categoryProductsUrls[Definitions.urlIndex];
    }

    /**
     * Unlike the history requests, this body carries only the category id and language, with no
     * user or shop fields.
     */
    private String getJsonProd(int categoryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", categoryId);
            jsonObject.put("language", LanguageConfig.language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.token);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }

    private void setInitialDataArr(JSONArray dataArr) {
        initialDataArr = dataArr;
    }

    private void cacheProducts(JSONArray dataArray) {
        // A fresh array on every response keeps earlier cached arrays untouched; a repeated
        // product id in one response overwrites the earlier item.
        currentProducts = new SparseArray<>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject dataObj = dataArray.optJSONObject(i);
            if (dataObj != null) {
                CartItem item = new CartItem(dataObj);
                currentProducts.put(item.getId(), item);
            }
        }
        // Keys the cache by the category selected when the response arrives, and makes
        // currentProducts the same object as the cache entry.
        productsMap.put(selectedMenuItem.getId(), currentProducts);
    }
}
