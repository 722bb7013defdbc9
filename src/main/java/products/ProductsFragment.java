/*
 * Shows one sub-menu's products in a vertical list and lets the user add them to the shop's cart.
 * onViewCreated reads the sub-menu id and name from the activity's intent, sets the title and
 * posts a request for that id with the app's headers while a progress dialog is shown. The success
 * callback rebuilds the static products array, keyed by each product's local id, and hands it to
 * the adapter; the error callback only reports the failure. Both callbacks ignore answers that
 * arrive after the fragment is detached. Adding to the cart lowers the product's stock by the
 * chosen count and stores a cart item in ShopActivity's static cart map.
 */
package products;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.ShopProductAdapter;
import app.api2.RequestManager;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.shop.menu.MenuFragment;
import app.shop2.CartManager;

/**
 * The products of one sub-menu of a shop, in ShopProductsActivity, which the menu's grid opens
 * with the sub-menu's id and name. Products are added to the shop's cart like those of the menu.
 */
public class ProductsFragment extends Fragment {

    /** The products shown, keyed by local id; the product screen looks them up here too. */
    public static SparseArray<CartManager> products = new SparseArray<>();

    /**
     * Created in onCreateView; the load callbacks and onStart use it, so they rely on the view
     * having been created first.
     */
    private ShopProductAdapter adapter;
    /**
     * Shown when a load starts and dismissed by whichever callback handles the answer.
     */
    private DialogFragment loadingDialog;

    public static ProductsFragment newInstance() {
        return new ProductsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code instead of inflated from a layout.
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with whatever the static array holds; a load replaces the array
        // instead of clearing it, so the new array is passed in through setProducts.
        adapter = new ShopProductAdapter(requireActivity(), products, 1, this::addToCart, null);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = requireActivity().getIntent();
        String name = intent.getStringExtra("browser.activities.shop.extra.menu.item.name");
        if (name != null) {
            requireActivity().setTitle(name);
        }
        // A missing id extra sends 0 as the sub-menu id.
        loadProducts(intent.getIntExtra("browser.activities.shop.extra.menu.item.id", 0));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back from a product's screen: taps open screens again and the stock shown is current.
        adapter.setNavigating(false);
        adapter.notifyDataSetChanged();
    }

    private void loadProducts(int categoryId) {
        JSONObject body = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent, without
        // that field.
        try {
            body.put("category_id", categoryId);
            body.put("language", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        // Shown before the request is queued, so each callback has a dialog to dismiss.
        loadingDialog = AppHelper.showProgressDialog((AppCompatActivity) requireActivity());
        // The URL comes from the table slot of the current server index.
        RequestManager.getInstance().postJsonBodyWithHeaders(null, body.toString(), this::onProductsLoaded,
                this::onProductsError, Definitions.categoryProductsUrls[Definitions.urlIndex], headers);
    }

    private void onProductsLoaded(JSONObject response) {
        // An answer that arrives after the fragment has been detached is dropped before
        // requireContext is reached.
        if (!isAdded()) return;
        JSONArray data = response == null ? null : response.optJSONArray("data");
        // The list changes only when success is true and data is an array; any other answer shows
        // the error toast and keeps the previous products.
        if (response != null && response.optBoolean("success", false) && data != null) {
            // A fresh array replaces the old one, and a later item with the same local id
            // overwrites an earlier one.
            products = new SparseArray<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                // Elements of data that are not JSON objects are skipped.
                if (item != null) {
                    CartManager product = new CartManager(item);
                    products.put(product.getLocalId(), product);
                }
            }
            adapter.setProducts(products);
        } else {
            Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
        }
        // Dismissed after the list or the toast has been handled.
        loadingDialog.dismiss();
    }

    private void onProductsError(VolleyError error) {
        if (!isAdded()) return;
        loadingDialog.dismiss();
        Toast.makeText(requireContext(), R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    }

    /** The chosen count leaves the stock and goes to the cart with the first property, if any. */
    private void addToCart(CartManager product) {
        // The chosen count comes out of the shown stock; for example a quantity of 5 with a count
        // of 2 leaves 3.
        product.setQuantity(product.getQuantity() - product.getCount());
        // The item carries only the product's first option id, two empty lists and an empty note.
        CartManager item = product.createCartItem(MenuFragment.getFirstOptionId(product), new ArrayList<>(), new ArrayList<>(), "");
        // Stored under the item's cart key.
        ShopActivity.cartItemsByShop.put(item.getCartKey(), item);
        Toast.makeText(requireContext(), R.string.Added_to_the_Cart, Toast.LENGTH_SHORT).show();
    }
}
