/*
 * Shows the shop cart, reading its items straight from the static ShopActivity.cartItemsByShop.
 * The adapter reports edits through onCartChanged, which recomputes and shows the total. The
 * continue button opens ShopPreOrderActivity with that total, and a flag stops a second tap from
 * opening it twice. refresh reloads the adapter and toggles between the cart layout and the empty
 * view; it needs onViewCreated to have run first.
 */
package cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ShopProductAdapter;
import app.helpers.AppHelper;
import app.shop2.CartManager;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopPreOrderActivity;

public class CartFragment
        extends Fragment
        implements ShopProductAdapter.OnCartChangedListener {

    private RecyclerView productList;
    private TextView priceView, emptyView;
    private View cartLayout;
    private ShopProductAdapter adapter;
    /**
     * Last total from updateTotal; this value is what gets sent to the pre-order screen.
     */
    private double totalPrice;
    private boolean orderStarted = false;


    private void updateTotal() {

        totalPrice = 0;

        // Sums price times selection limit over every cart entry: for entries (3.50, 2) and (1.00,
        // 1) the total is 3.50*2 + 1.00*1 = 8.00.
        for (int i = 0; i < ShopActivity.cartItemsByShop.size(); i++) {

            CartManager cart = ShopActivity.cartItemsByShop.valueAt(i);
            totalPrice += ((cart.getPrice() * cart.getSelectionLimit()));
        }

        // Shown as the static currency, a space, then the amount formatted by
        // AppHelper.decimalFormat.
        priceView.setText(ShopActivity.currency + " " + AppHelper.decimalFormat.format(totalPrice));
    }

    private void setupProductList() {
        productList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        productList.setLayoutManager(manager);
        // Passing this registers the fragment as the cart-change listener; the adapter gets the
        // same shared static collection.
        adapter = new ShopProductAdapter(requireActivity(), ShopActivity.cartItemsByShop, 2, null, this);
        productList.setAdapter(adapter);
    }

    /**
     * orderStarted stops repeated taps from opening the pre-order screen twice. onStart clears it
     * again.
     */
    private void onContinueClicked(View v) {
        if (orderStarted) return;

        orderStarted = true;
        openPreOrder();
    }

    private void openPreOrder() {
        Intent intent = new Intent(requireContext(), ShopPreOrderActivity.class);
        // Sends the total from the latest updateTotal, not a fresh sum.
        intent.putExtra("activities.shop.ShopPreOrderActivity.price", totalPrice);
        // Started from the activity, so request code 1004 is delivered to the activity's
        // onActivityResult, not to this fragment's.
        requireActivity().startActivityForResult(intent, 1004);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_cart, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        orderStarted = false;
        // The adapter is null before onViewCreated, hence the check; its navigating flag is
        // cleared together with orderStarted.
        if (adapter != null) adapter.setNavigating(false);
    }

    @Override
    public void onCartChanged() {
        updateTotal();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        productList = v.findViewById(R.id.products);
        emptyView = v.findViewById(R.id.empty);
        priceView = v.findViewById(R.id.price);
        cartLayout = v.findViewById(R.id.bottomLayout);
        // The click goes through onContinueClicked so the orderStarted guard applies.
        v.findViewById(R.id.continueOrder).setOnClickListener(this::onContinueClicked);

        setupProductList();
    }

    public void refresh() {
        // Uses adapter and views, so calling it before onViewCreated throws a
        // NullPointerException.
        adapter.setProducts(ShopActivity.cartItemsByShop);
        updateTotal();

        // An empty cart hides the bottom layout with the total and continue button and shows the
        // empty view.
        if (ShopActivity.cartItemsByShop.size() == 0) {
            cartLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        cartLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

}
