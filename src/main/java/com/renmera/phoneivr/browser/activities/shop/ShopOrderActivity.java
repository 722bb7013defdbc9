/*
 * Runs the shop checkout screen. It reads an order JSON and a base price from the launching
 * intent, shows the order's contact and delivery details, and lists the cart from ShopActivity's
 * static data while adding it to the order as an "order_data" array. The user picks a payment type
 * from radio buttons built from ShopActivity.paymentMethods, may have an 8-character coupon
 * checked by the server to recompute the shown price, and must tick the terms box. Submitting adds
 * coupon_code and payment_type to the order and posts it, going through sign-in first when needed.
 * The requestInProgress flag keeps coupon and order actions from overlapping.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CouponsActivity;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api2.ClipboardHelper;
import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.Prefs;
import app.helpers.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shop2.CartManager;

public class ShopOrderActivity extends ToolbarActivity {
    /**
     * Intent extra keys: ORDER_EXTRA carries the order as a JSON string and PRICE_EXTRA carries
     * the undiscounted total as a double.
     */
    private final static String ORDER_EXTRA = "activities.shop.ShopOrderActivity.order";
    private final static String PRICE_EXTRA = "activities.shop.ShopOrderActivity.price";

    private TextView priceText;
    private TextView oldPriceText;
    private TextView deliveryTypeText;
    private TextView deliveryText;
    private TextView locationText;
    private TextView additionalInfoText;
    private TextView nameText;
    private TextView phoneText;
    private TextInputLayout couponLayout;
    private EditText couponInput;
    private MaterialCheckBox termsCheckBox;
    private RadioGroup paymentTypeGroup;
    private LinearLayout orderItemsLayout;
    private Button goToPaymentButton;

    /**
     * Parsed from ORDER_EXTRA, then changed in place: addOrderItems adds order_data, and
     * prepareOrder adds coupon_code and payment_type before the object is posted.
     */
    private JSONObject orderJson;
    /**
     * Undiscounted total. Every price recomputation starts from this value, so applying a second
     * coupon never stacks on the first.
     */
    private double orderPrice;

    /**
     * Maps each generated radio button view ID to its payment type code. Filled by
     * addPaymentTypeOption and read by onPaymentTypeChanged.
     */
    private final Map<Integer, Integer> paymentTypeIds = new HashMap<>();

    private DialogFragment loadingDialog;
    /**
     * Set while a coupon check, the coupons screen, a sign-in or an order submission is pending.
     * The click handlers ignore taps while it is true.
     */
    private boolean requestInProgress = false;
    /**
     * Set once a payment URL has been opened, so the next onResume sends the user back to the
     * shop.
     */
    private boolean returnedFromPayment = false;
    private int paymentType = 0;
    /**
     * couponValid follows the current field state. appliedCouponCode and discountedPriceText
     * remember the last code the server accepted and the price it produced, so typing that same
     * code again restores the discount without a new request.
     */
    private boolean couponValid = false;
    private String appliedCouponCode = "";
    private String discountedPriceText = "";

    /**
     * Looks up the type code for the checked button and relabels the action button: type 1
     * completes the order directly, while types 2 and 3 lead to payment.
     */
    private void onPaymentTypeChanged(RadioGroup group, int checkedId) {
        paymentType = paymentTypeIds.get(checkedId);
        switch (paymentType) {
            case 1:
                goToPaymentButton.setText(R.string.Complete_the_order);
                break;
            case 2:
            case 3:
                goToPaymentButton.setText(R.string.Go_to_payment);
                break;
        }
    }

    /**
     * On success, stores the entered code, recomputes the price from "data" and saves a snapshot
     * of the resulting price text. On failure, resets to the base price and shows the server's
     * message, which falls back to a generic error. Every path ends by dismissing the dialog and
     * releasing the guard.
     */
    private final Response.Listener<JSONObject> couponSuccessListener = response -> {
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            String message = response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later));
            if (success) {
                appliedCouponCode = couponInput.getText().toString();
                JSONObject coupon = response.optJSONObject("data");
                applyCouponData(coupon);
                // Must run after applyCouponData, so the snapshot holds the discounted text rather
                // than the base price.
                discountedPriceText = priceText.getText().toString();
                showCouponValid();
            } else {
                // showCouponInvalid leaves the error text alone, so the server's message set next
                // stays visible.
                showCouponInvalid();
                couponLayout.setError(message);
            }
        } else {
            Toast.makeText(ShopOrderActivity.this, getString(R.string.Oops_Something_went_wrong_Try_later), Toast.LENGTH_SHORT).show();
        }
        loadingDialog.dismiss();
        requestInProgress = false;
    };
    /**
     * A transport failure leaves the coupon state as it was; this only closes the progress dialog,
     * shows a toast and unlocks the guard.
     */
    private final Response.ErrorListener couponErrorListener = error -> {
        loadingDialog.dismiss();
        Toast.makeText(ShopOrderActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
        requestInProgress = false;
    };

    /**
     * Acts only when "success" is true and "data" is a non-empty object. Cash (1) shows the
     * blocking confirmation dialog, while types 2 to 4 open the payment URL carried in data.
     */
    private final Response.Listener<JSONObject> orderSuccessListener = response -> {
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                JSONObject data = response.optJSONObject("data");
                if (data != null && data.length() > 0) {
                    switch (paymentType) {
                        case 1:
                            showPaymentAccessDialog();
                            break;
                        case 2:
                        case 3:
                        case 4:
                            openPaymentUrl(data);
                            break;
                    }
                }
            } else Toast.makeText(ShopOrderActivity.this, message, Toast.LENGTH_SHORT).show();
        }
        loadingDialog.dismiss();
        requestInProgress = false;
    };
    private final Response.ErrorListener orderErrorListener = error -> {
        loadingDialog.dismiss();
        Toast.makeText(ShopOrderActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
        requestInProgress = false;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the stub inflated before super.onCreate, so the views already
        // exist when the base onCreate runs.
        setContentView(R.layout.activity_shop_template);
        inflateLayoutStub(R.layout.content_shop_order);
        super.onCreate(savedInstanceState);
        setTitle(R.string.Check_out);

        // If the extras are missing or the order string is not valid JSON, the activity finishes
        // without binding any views.
        if (readIntentExtras()) {
            priceText = findViewById(R.id.price);
            oldPriceText = findViewById(R.id.oldPrice);
            deliveryTypeText = findViewById(R.id.deliveryType);
            deliveryText = findViewById(R.id.deliveryText);
            locationText = findViewById(R.id.location);
            additionalInfoText = findViewById(R.id.additionalInfo);
            nameText = findViewById(R.id.name);
            phoneText = findViewById(R.id.phoneNumber);
            TextView couponsListText = findViewById(R.id.couponsList);
            couponInput = findViewById(R.id.couponField);
            termsCheckBox = findViewById(R.id.termsCheckBox);
            TextView termsText = findViewById(R.id.termsText);
            paymentTypeGroup = findViewById(R.id.paymentType);
            orderItemsLayout = findViewById(R.id.orderItems);
            goToPaymentButton = findViewById(R.id.goToPayment);
            Button checkCouponButton = findViewById(R.id.checkCoupon);
            couponLayout = findViewById(R.id.couponLayout);

            // Splits the terms string on "!" into plain lead-in text and a linked part. For
            // example, "Agree to !Terms" gives "Agree to " as plain text and "Terms" as a link to
            // openTermsPage. Any other number of pieces falls back to an empty lead-in with the
            // generic terms string as the link.
            String[] agreeToTerms = getString(R.string.Agree_to_Star_Phone_General_Transaction_Terms).split("!");
            String onlyAgree, terms;
            if (agreeToTerms.length == 2) {
                onlyAgree = agreeToTerms[0];
                terms = agreeToTerms[1];
            } else {
                onlyAgree = "";
                terms = getString(R.string.Agree_to_Terms_and_Conditions);
            }
            AppHelper.setClickableLinkText(termsText, onlyAgree, terms, this::openTermsPage);

            goToPaymentButton.setOnClickListener(this::onGoToPaymentClick);

            setupPaymentTypes();

            couponsListText.setOnClickListener(this::onCouponsListClick);

            // Only the exact code the server last accepted restores the saved discounted price and
            // the valid state. Any other text reverts to the base price and clears couponValid, so
            // any non-empty text must be checked again before validateCheckout lets the order
            // through.
            couponInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence != null && charSequence.toString().length() > 0 &&
                            charSequence.toString().equals(appliedCouponCode)) {
                        priceText.setText(discountedPriceText);
                        showCouponValid();
                    } else showCouponInvalid();
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            checkCouponButton.setOnClickListener(this::onCheckCouponClick);

            // Besides filling the views, this builds order_data from the cart.
            bindOrderDetails();
        } else
            finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Releases the guard whenever the activity starts again. The coupons-screen path sets the
        // guard and relies on this to clear it.
        requestInProgress = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the external payment flow, coming back goes straight to the shop instead of this
        // checkout.
        if (returnedFromPayment)
            goToShop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) { // sign-in before submitting the order
            if (data != null) {
                int result = data.getIntExtra("signinactivity.back.type", 2);
                if (result == 1)
                    submitOrder();
            }
        } else if (requestCode == 1001) { // sign-in before opening coupons
            if (data != null) {
                int result = data.getIntExtra("signinactivity.back.type", 2);
                if (result == 1)
                    openCouponsScreen();
            }
        }
    }

    private void onGoToPaymentClick(View view) {
        if (!requestInProgress) {
            // validateCheckout returns true only when it has started prepareOrder, so the guard
            // stays set while the order or sign-in is pending. After a validation error it stays
            // false so the user can try again.
            requestInProgress = validateCheckout();
        }
    }

    private void onCouponsListClick(View view) {
        if (!requestInProgress) {
            requestInProgress = true;
            // The coupons screen requires sign-in; otherwise sign-in opens with code 1001 and
            // onActivityResult continues from there.
            if (Prefs.isSignedIn(MyApplication.getAppContext())) {
                openCouponsScreen();
            } else AppHelper.openSignInForResult(ShopOrderActivity.this, 1001);
        }
    }

    private void onCheckCouponClick(View view) {
        if (!requestInProgress) {
            requestInProgress = true;
            applyCoupon();
        }
    }

    /**
     * Button handler for the cash confirmation dialog: closes the dialog, then returns to the
     * shop.
     */
    private void onPaymentAccessConfirmed(AlertDialog dialog, View v) {
        dialog.cancel();
        goToShop();
    }

    /**
     * Returns true only when an order string is present and parses. The price defaults to 0 when
     * the extra is absent.
     */
    private boolean readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String order = intent.getStringExtra(ORDER_EXTRA);
            orderPrice = intent.getDoubleExtra(PRICE_EXTRA, 0);
            if (order != null) {
                try {
                    orderJson = new JSONObject(order);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void applyCouponData(JSONObject couponData) {
        if (couponData != null) {
            // The default type 3 matches no case in applyDiscount, so a coupon with no type shows
            // the base price. Negative values are flipped, so -5 is treated as 5.
            int type = couponData.optInt("discount_type", 3);
            double value = couponData.optDouble("discount_value", 0);
            if (value < 0) value *= (-1);
            applyDiscount(type, value);
        }
    }

    /**
     * Always starts from orderPrice. Example with orderPrice 200 and value 15: type 1 gives 200 ×
     * 85 / 100 = 170, type 2 gives 185, and any other type shows 200. Only the display changes;
     * the order carries just the coupon code.
     */
    private void applyDiscount(int type, double value) {
        double price = orderPrice;
        switch (type) {
            case 1: // percentage
                price = (price * (100 - value)) / 100;
                break;
            case 2: // fixed amount
                price = price - value;
                break;
        }
        String priceString = ShopActivity.currencySign + " " + AppHelper.decimalFormat.format((price));
        priceText.setText(priceString);
    }

    /**
     * Restores the base price, hides the struck-through old price, and clears the check icon and
     * helper text. The error text is left as it is.
     */
    private void showCouponInvalid() {
        oldPriceText.setVisibility(View.GONE);
        priceText.setText(ShopActivity.currencySign + " " + AppHelper.decimalFormat.format(orderPrice));
        couponValid = false;
        couponLayout.setEndIconDrawable(null);
        couponLayout.setHelperText("");
    }

    /**
     * Shows the struck-through base price next to the current one. It does not set priceText;
     * callers set it first.
     */
    private void showCouponValid() {
        oldPriceText.setVisibility(View.VISIBLE);
        couponValid = true;
        couponLayout.setError("");
        couponLayout.setEndIconDrawable(R.drawable.ic_checked);
        couponLayout.setHelperText(getString(R.string.Success));
    }

    /**
     * The dialog cannot be cancelled, so its only exit is the ok button, which leads to the shop.
     */
    private void showPaymentAccessDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.item_shop_payment_access_dialog, null);
        View okButton = dialogView.findViewById(R.id.ok);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(dialogView)
                .create();
        okButton.setOnClickListener(v ->
                onPaymentAccessConfirmed(dialog, v)
        );


        dialog.show();

    }

    private void openCouponsScreen() {
        Intent intent = new Intent(this, CouponsActivity.class);
        startActivity(intent);
    }

    /**
     * An absent or empty payment_url shows a toast and leaves returnedFromPayment unset, so
     * onResume stays on this screen.
     */
    private void openPaymentUrl(JSONObject data) {
        String url = data.optString("payment_url", "");
        if (!url.equals("")) {
            ClipboardHelper.getInstance().openUrl(ShopOrderActivity.this, url, 1);
            returnedFromPayment = true;
        } else
            Toast.makeText(ShopOrderActivity.this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the user, shop and language along with the code. A failed put is only logged, and the
     * partly filled object is still sent.
     */
    private String buildCouponRequest(String couponCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", UserSession.userId);
            jsonObject.put("shop_id", ShopActivity.shopId);
            jsonObject.put("language", LocaleUtils.currentLanguage);
            jsonObject.put("code", couponCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Both price labels start at the base price; the old-price copy is struck through and is made
     * visible by showCouponValid. The delivery description is shown only for order_type 2, and
     * every other type hides it.
     */
    private void bindOrderDetails() {
        if (orderJson != null) {
            String priceString = ShopActivity.currencySign + " " + AppHelper.decimalFormat.format(orderPrice);
            priceText.setText(priceString);

            SpannableString spannedPrice = new SpannableString(ShopActivity.currencySign + " " + AppHelper.decimalFormat.format(orderPrice));
            spannedPrice.setSpan(new StrikethroughSpan(), 0, spannedPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldPriceText.setText(spannedPrice);

            int orderType = orderJson.optInt("order_type", 0);
            deliveryTypeText.setText(orderType == 2 ? R.string.Deliver_me_my_order : R.string.I_want_to_pick_up);
            if (orderType != 2)
                deliveryText.setVisibility(View.GONE);
            locationText.setText(orderJson.optString("address", ""));

            additionalInfoText.setText(orderJson.optString("comment", ""));
            nameText.setText(orderJson.optString("full_name", ""));
            phoneText.setText(orderJson.optString("phone", ""));
            deliveryText.setText(ShopActivity.deliveryDescription);

            addOrderItems();
        }
    }

    /**
     * For each cart entry, in index order, this adds one row view and one JSON element. put then
     * replaces any existing order_data with the new array.
     */
    private void addOrderItems() {
        JSONArray orderArray = new JSONArray();

        for (int i = 0; i < ShopActivity.cartItemsByShop.size(); i++) {
            CartManager item = ShopActivity.cartItemsByShop.valueAt(i);

            View itemView = getLayoutInflater().inflate(R.layout.item_shop_product_in_checkout, null);
            addOrderItemView(item, itemView, i);

            putOrderItem(orderArray, item);
        }
        try {
            orderJson.put("order_data", orderArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addOrderItemView(CartManager item, View itemView, int position) {
        TextView name = itemView.findViewById(R.id.name);
        // The child IDs are regenerated so rows inflated from the same layout do not share
        // R.id.name and R.id.price.
        name.setId(View.generateViewId());
        TextView itemPrice = itemView.findViewById(R.id.price);
        itemPrice.setId(View.generateViewId());

        // The count is added only when above 1, for example "Shirt(3)". The row price is unit
        // price times count, for example 12.5 × 3 = 37.5.
        String itemName = item.getCount() > 1 ?
                item.getTitle() + "(" + item.getCount() + ")" :
                item.getTitle();
        name.setText(itemName);

        String priceText = ShopActivity.currencySign +
                " " + AppHelper.decimalFormat.format(item.getPrice() * item.getCount());
        itemPrice.setText(priceText);

        LinearLayout.MarginLayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(AppHelper.dpToPx(16));
        params.setMarginStart(AppHelper.dpToPx(16));
        itemView.setLayoutParams(params);
        // Inserting at the loop index keeps the rows in cart order.
        orderItemsLayout.addView(itemView, position);
    }

    /**
     * Every item gets type, product ID, code and quantity. Type 1 adds property and the selected
     * attribute IDs, type 2 adds chosen bundle items with their bundle and product IDs, and other
     * types carry only the common fields. A JSONException stops the filling, but the partial
     * object is still appended.
     */
    private void putOrderItem(JSONArray orderArray, CartManager item) {
        JSONObject orderItem = new JSONObject();
        try {
            orderItem.put("item_type", item.getItemType());
            orderItem.put("product_id", item.getProductId());
            orderItem.put("description", item.getCode());
            orderItem.put("quantity", item.getCount());
            if (item.getItemType() == 1) {
                orderItem.put("property", item.getProperty());
                JSONArray productAttributes = new JSONArray();
                List<Integer> attributesList = item.getSelectedIds();
                for (int j = 0; j < attributesList.size(); j++) {
                    productAttributes.put(attributesList.get(j));
                }
                orderItem.put("attributes", productAttributes);
            } else if (item.getItemType() == 2) {
                JSONArray bundleArray = new JSONArray();
                List<CartManager.SelectedOption> bundleItemsList = item.getBundleItems();
                for (int j = 0; j < bundleItemsList.size(); j++) {
                    JSONObject bundleItem = new JSONObject();
                    bundleItem.put("bundle_item_id",
                            bundleItemsList.get(j).getBundleItemId());
                    bundleItem.put("product_id",
                            bundleItemsList.get(j).getProductId());
                    bundleArray.put(bundleItem);
                }
                orderItem.put("chosen_items", bundleArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderArray.put(orderItem);
    }

    private void setupPaymentTypes() {
        // The weight sum equals the number of methods and each button has weight 1, so the buttons
        // share the row equally.
        paymentTypeGroup.setWeightSum(ShopActivity.paymentMethods.size());

        for (int i = 0; i < ShopActivity.paymentMethods.size(); i++) {
            addPaymentTypeOption(ShopActivity.paymentMethods.get(i));
        }

        paymentTypeGroup.setOnCheckedChangeListener(this::onPaymentTypeChanged);
    }

    /**
     * Creates one radio button per type, with a generated view ID that becomes the key in
     * paymentTypeIds. The label comes from the type code.
     */
    private void addPaymentTypeOption(Integer type) {
        RadioButton radioButton = new RadioButton(this);
        int id = View.generateViewId();
        radioButton.setId(id);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(64));
        params.setMarginEnd(AppHelper.dpToPx(8));
        params.setMarginStart(AppHelper.dpToPx(8));
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        radioButton.setLayoutParams(params);
        radioButton.setEllipsize(TextUtils.TruncateAt.END);
        radioButton.setMaxLines(3);

        paymentTypeIds.put(id, type);
        switch (type) {
            case 1:
                radioButton.setText(R.string.Cash);
                break;
            case 2:
                radioButton.setText(R.string.Credit_card);
                break;
            case 3:
                radioButton.setText(R.string.PayPal);
                break;
            case 4:
                radioButton.setText(R.string.mobile_money);
                break;
        }

        radioButton.setTypeface(radioButton.getTypeface(), Typeface.BOLD);

        paymentTypeGroup.addView(radioButton);
    }

    /**
     * Posts the whole orderJson, which by now holds coupon_code and payment_type. The progress
     * dialog is closed by whichever order listener runs.
     */
    private void submitOrder() {
        loadingDialog = AppHelper.showProgressDialog(this);
        RequestManager.getInstance().sendRequest(null,
                orderJson.toString(),
                orderSuccessListener,
                orderErrorListener,
                getOrderEndpoint(),
                buildRequestHeaders());
    }

    private void goToShop() {
        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("extra_shop_id", ShopActivity.shopId);
        intent.putExtra("extra_open_for", 3);
        // If a ShopActivity is already in the back stack, CLEAR_TOP removes the activities above
        // it, this checkout included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void openTermsPage() {
        ClipboardHelper.getInstance().openUrl(this, ShopActivity.termsLink, 1);
    }

    private void applyCoupon() {
        String couponCode = couponInput.getText() != null ? couponInput.getText().toString() : "";
        boolean hasError = false;
        // Only 8-character codes reach the server. For example, "ABC12345" is sent, while "ABC123"
        // gets a local error and the guard is released without a request.
        if (couponCode.equals("") || couponCode.length() != 8) {
            couponLayout.setError(getString(R.string.Please_enter_a_valid_coupon_code));
            hasError = true;
        } else
            couponLayout.setError("");

        if (!hasError) {
            loadingDialog = AppHelper.showProgressDialog(this);
            RequestManager.getInstance().sendRequest(null,
                    buildCouponRequest(couponCode),
                    couponSuccessListener,
                    couponErrorListener,
                    getCouponEndpoint(),
                    buildRequestHeaders());
        } else requestInProgress = false;
    }

    /**
     * A JSONException from put releases the guard. Otherwise the guard stays set until an order
     * callback runs or onStart clears it.
     */
    private void prepareOrder(String couponCode, int paymentType) {

        try {
            orderJson.put("coupon_code", couponCode);
            orderJson.put("payment_type", paymentType);

            if (Prefs.isSignedIn(MyApplication.getAppContext())) {
                submitOrder();
            } else AppHelper.openSignInForResult(this, 1002);

        } catch (JSONException e) {
            requestInProgress = false;
            e.printStackTrace();
        }
    }

    /**
     * All three checks run even after one fails, so every problem is flagged at once. An empty
     * coupon field is allowed, while a non-empty one must be the validated code. Returns whether
     * the order was started.
     */
    private boolean validateCheckout() {
        boolean result = true;
        String couponCode = couponInput.getText().toString();
        String enteredCouponCode = couponInput.getText().toString();
        if (paymentTypeGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, R.string.Please_select_a_payment_type, Toast.LENGTH_SHORT).show();
            result = false;
        }
        // an entered coupon must have been checked successfully before ordering
        if (!couponValid && !enteredCouponCode.equals("")) {
            result = false;
            couponLayout.setError(getString(R.string.Please_check_the_coupon));
        } else {
            couponLayout.setError("");
        }
        if (!termsCheckBox.isChecked()) {
            Toast.makeText(this, R.string.Please_Agree_to_Star_Phone_General_Transaction_Terms, Toast.LENGTH_SHORT).show();
            result = false;
        }
        if (result)
            prepareOrder(couponCode, paymentType);

        return result;
    }

    /**
     * Both endpoints are picked from parallel URL arrays using the same Definitions.urlIndex.
     */
    private String getCouponEndpoint() {
        return Definitions.couponUrls[Definitions.urlIndex];
    }

    private String getOrderEndpoint() {
        return Definitions.orderUrls[Definitions.urlIndex];
    }

    /**
     * Coupon and order requests share these headers: the JSON content type plus a token, a user ID
     * and a device ID.
     */
    private Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }
}
