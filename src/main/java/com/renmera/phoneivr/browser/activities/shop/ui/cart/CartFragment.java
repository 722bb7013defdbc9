/*
 * Shows the shop cart held in the static ShopActivity.cartItems collection as a vertical list,
 * keeps a price total for it and opens the pre-order screen with that total. The adapter reports
 * edits through onCartChanged, which recomputes the total, while refresh reloads the list and
 * switches between the empty text and the bottom bar. refresh uses views and the adapter set in
 * onViewCreated, so it must only be called after that. The adapter is disabled while the fragment
 * is paused and enabled again on resume.
 */
package com.renmera.phoneivr.browser.activities.shop.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.shop.ShopActivity;
import com.renmera.phoneivr.browser.activities.shop.ShopPreOrderActivity;

import o8.CartAdapter;

import p9.CartItem;

import u9.AppUtils;

public class CartFragment extends Fragment implements CartAdapter.CartListener {

    private View bottomLayout;
    private RecyclerView productsList;
    private TextView totalPrice;
    private TextView emptyText;

    /**
     * Last computed cart sum, recomputed in full by updateTotal and passed unchanged to the
     * pre-order screen.
     */
    private double total;
    private CartAdapter adapter;
    /**
     * Guards against double taps launching the pre-order screen twice. It is reset in onPause.
     */
    private boolean ordering = false;

    private void updateTotal() {
        total = 0.0;
        for (int i = 0; i < ShopActivity.cartItems.size(); i++) {
            CartItem item = ShopActivity.cartItems.valueAt(i);
            // Each entry adds price times quantity, so items at 2.5 x 3 and 4.0 x 1 give a total
            // of 11.5, which is then formatted with priceFormat after the currency.
            total += item.getPrice() * item.getQuantity();
        }
        totalPrice.setText(ShopActivity.currency + " " + AppUtils.priceFormat.format(total));
    }

    private void setupProductList() {
        productsList.setHasFixedSize(true);
        productsList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares ShopActivity.cartItems itself, and this fragment is passed as the
        // CartListener that receives change callbacks.
        adapter = new CartAdapter(requireActivity(), ShopActivity.cartItems, 2, null, this);
        productsList.setAdapter(adapter);
    }

    private void onContinueClick(View view) {
        if(!ordering) {
            ordering =true;
            openPreOrder();
        }
    }

    private void openPreOrder() {
        Intent i = new Intent(requireContext(), ShopPreOrderActivity.class);
        i.putExtra("activities.shop.ShopPreOrderActivity.price", total);
        // Started on the host activity with request code 1004, so the result is delivered to the
        // activity's onActivityResult, not to this fragment.
        requireActivity().startActivityForResult(i, 1004);
    }

    @Override
    public void onCartChanged() {
        updateTotal();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here lets the continue button work again after the pre-order screen is
        // left and this fragment resumes.
        ordering = false;
        if(adapter != null) {
            adapter.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null) {
            adapter.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productsList = view.findViewById(R.id.products);
        emptyText = view.findViewById(R.id.empty);
        totalPrice = view.findViewById(R.id.price);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        View continueOrder = view.findViewById(R.id.continueOrder);

        setupProductList();

        continueOrder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onContinueClick(v);
                    }
                }
        );
    }

    public void refresh() {
        // Relies on onViewCreated having created the adapter; called earlier it would throw on the
        // null adapter.
        adapter.updateItems(ShopActivity.cartItems);
        updateTotal();

        // An empty cart hides the bottom bar with the total and continue button, so nothing can be
        // ordered.
        if (ShopActivity.cartItems.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_cart, container, false);
    }
}
