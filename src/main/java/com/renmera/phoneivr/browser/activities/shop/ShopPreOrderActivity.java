/*
 * Runs the checkout form for a shop order. It reads the price from the launching intent and closes
 * at once if the price is zero or absent. Otherwise it fetches the shop's branch list and lets the
 * user choose delivery, with an address from a map picker, or pick-up, from branch radio buttons
 * or a single location. The name, the phone number (checked with libphonenumber), the location and
 * the terms checkbox are validated, and then ShopOrderActivity starts with a JSON order string and
 * the price. The requestInProgress flag blocks repeat taps while a picker or the order screen is
 * open; onActivityResult and onStart clear it.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CodeCountryActivity;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import app.base.ToolbarActivity;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber;

import app.api2.ClipboardHelper;
import app.api2.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopPreOrderActivity extends ToolbarActivity {

    /**
     * Codes sent as "order_type" in the order JSON; orderType starts as delivery until the radio
     * group reports pick-up.
     */
    private static final int ORDER_TYPE_PICK_UP = 1;
    private static final int ORDER_TYPE_DELIVERY = 2;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * country results from address results.
     */
    private static final int COUNTRY_CODE_ACTIVITY_CODE = 1001;
    private static final int ADDRESS_LOCATION_ACTIVITY_CODE = 1002;

    /**
     * Price taken from the intent extra; zero is treated as missing and makes onCreate finish the
     * activity.
     */
    private double price;
    /**
     * Set when a picker opens or when validation succeeds and the order screen opens;
     * onActivityResult and onStart reset it, so returning from any of these screens lets the user
     * tap again.
     */
    private boolean requestInProgress = false;
    /**
     * Shown just before the branch request and dismissed by both the success and the error
     * handler.
     */
    private DialogFragment loadingDialog;

    // Delivery
    private RadioGroup branchGroup;
    /**
     * pickUpGroup holds the branch radio list and is only shown when more than one branch button
     * exists; otherwise pickUpLocationView shows a single address.
     */
    private Group pickUpGroup, deliveryGroup;

    // Phone number
    private TextView phoneCodeView;
    private TextView phoneNumberView;
    private TextInputLayout numberLayout;
    private ImageView flagButton;

    private TextView fullNameView;
    private TextInputLayout fullNameLayout;
    private TextView additionalInfoView;

    private TextView locationView;
    private TextView pickUpLocationView;


    /**
     * Created only when a price was received; phoneNumber is shared state that gets its country
     * code from setCountryCode and its national number from validateForm.
     */
    private PhoneNumberUtil phoneUtils;
    private PhoneNumber phoneNumber;

    // Order type
    private int orderType = ORDER_TYPE_DELIVERY;

    /**
     * Coordinates from the map picker; they stay 0 until a result arrives and are sent with every
     * order, including pick-up orders.
     */
    private double longitude;
    private double latitude;

    private MaterialCheckBox termsCheckBox;

    /**
     * Volley listeners held as fields so the same instances are passed to RequestManager; each
     * only forwards to its handler method.
     */
    private final com.android.volley.Response.Listener<JSONObject> successCallback = (response) -> {
        onPreOrderResponse(response);
    };

    private final com.android.volley.Response.ErrorListener errorCallback = (error) -> {
        onRequestError(error);
    };

    /**
     * Converts a region code to its calling code, e.g. "US" gives 1 and shows "+1", then updates
     * the flag icon and stores the code in phoneNumber for later validation.
     */
    private void setCountryCode(String countryCode) {
        String codeInt = "+" + phoneUtils.getCountryCodeForRegion(countryCode);
        phoneCodeView.setText(codeInt);
        updateCountryFlag(countryCode);
        phoneNumber.setCountryCode(phoneUtils.getCountryCodeForRegion(countryCode));
    }

    /**
     * Checks every field without stopping at the first failure, so all errors show at once. It
     * returns true only after it has started the order screen, and onContinueClick stores that
     * result as the repeat-tap guard.
     */
    private boolean validateForm() {
        boolean requestValid = true;
        String fullNameString = fullNameView.getText().toString();

        String number = phoneNumberView.getText().toString();

        String additionalInfoString = additionalInfoView.getText().toString();
        String locationString = locationView.getText().toString();

        if (fullNameString.equals("")) {
            fullNameLayout.setError(getString(R.string.Enter_your_full_name));
            requestValid = false;
        } else {
            fullNameLayout.setError("");
        }

        // Stays empty unless the number passes isValidNumber.
        String phoneNumberString = "";

        if (number.equals("")) {
            numberLayout.setError(getString(R.string.Enter_your_phone_number));
            requestValid = false;
        } else {
            try {
                // Long.parseLong throws on anything but an optional sign and digits, so spaces or
                // dashes land in the catch below; leading zeros are lost, e.g. "0123" becomes 123.
                phoneNumber.setNationalNumber(Long.parseLong(number));
                if (phoneUtils.isValidNumber(phoneNumber)) {

                    // Joins the country code and national number with no "+" or separator, e.g.
                    // country 1 and national 5550100 give "15550100".
                    phoneNumberString = "" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
                    numberLayout.setError("");
                } else {
                    numberLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                    requestValid = false;
                }
            } catch (NumberFormatException e) {
                numberLayout.setError(getString(R.string.Please_enter_a_valid_phone_number));
                requestValid = false;
            }
        }

        // A branch choice is only required when more than one branch button exists; with zero or
        // one, the single pick-up text is used, which is empty if no branch arrived.
        if (orderType == ORDER_TYPE_PICK_UP) {
            if (branchGroup.getChildCount() > 1) {
                if (branchGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(this, R.string.Please_select_a_branch, Toast.LENGTH_SHORT).show();
                    requestValid = false;
                } else {
                    // The chosen button's label replaces the delivery address as the order's
                    // location.
                    RadioButton branchButton = branchGroup.findViewById(branchGroup.getCheckedRadioButtonId());
                    locationString = branchButton.getText().toString();
                }
            } else {
                locationString = pickUpLocationView.getText().toString();
            }
        } else {
            // A delivery address only appears after the map picker returns one, so an empty field
            // means none was picked.
            if (locationString.equals("")) {
                Toast.makeText(this, R.string.Please_select_address, Toast.LENGTH_SHORT).show();
                requestValid = false;
            }

        }

        if (!termsCheckBox.isChecked()) {
            Toast.makeText(this, R.string.Please_agree_to_our_Terms__conditions, Toast.LENGTH_SHORT).show();
            requestValid = false;
        }

        if (requestValid) {
            openOrderScreen(fullNameString, phoneNumberString, additionalInfoString, locationString);
            return true;
        }
        return false;
    }

    /**
     * Packs the validated fields with the shop id, user id, coordinates and order type; a
     * JSONException is only logged, so any fields put before it are still returned.
     */
    private String buildOrderJson(String fullNameString, String phoneNumberString, String additionalInfoString, String locationString) {
        JSONObject data = new JSONObject();
        try {
            data.put("shop_id", ShopActivity.shopId);
            data.put("user_id", UserSession.userId);
            data.put("full_name", fullNameString);
            data.put("phone", phoneNumberString);
            data.put("address", locationString);
            data.put("lat", latitude);
            data.put("lng", longitude);
            data.put("order_type", orderType);
            data.put("comment", additionalInfoString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Each button gets a generated id so getCheckedRadioButtonId and findViewById can find it
     * later; a null entry gives null, which populateBranches skips.
     */
    private RadioButton createAddressOption(JSONObject json) {
        if (json != null) {
            RadioButton radioButton = new RadioButton(this);
            int generateId = View.generateViewId();
            radioButton.setId(generateId);
            String address = json.optString("address", "");
            radioButton.setText(address);
            return radioButton;
        }
        return null;
    }

    /**
     * A missing intent or a missing or zero price extra both return false.
     */
    private boolean readPriceFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            price = intent.getDoubleExtra("activities.shop.ShopPreOrderActivity.price", 0);
            return price != 0;
        }
        return false;
    }

    /**
     * Headers sent with the branch request, taken from Definitions and the current UserSession
     * values.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Token", Definitions.jniString);
        headers.put("Userid", UserSession.userId);
        headers.put("Deviceid", UserSession.deviceId);
        return headers;
    }

    /**
     * The branch request carries only the shop id and the current language; a JSONException is
     * logged and whatever was put so far is sent.
     */
    private String buildRequestBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("shop_id", ShopActivity.shopId);
            jsonBody.put("language", LocaleUtils.currentLanguage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Definitions.urlIndex selects which entry of shopBranchesUrls is used.
     */
    private String getBaseUrl() {
        return Definitions.shopBranchesUrls[Definitions.urlIndex];
    }

    /**
     * When "success" is false a generic error toast appears; a successful reply with a missing or
     * empty "data" array, or a null response, adds no branches and shows nothing. The dialog is
     * dismissed in every case.
     */
    private void onPreOrderResponse(JSONObject response) {
        String errorMessage = getString(R.string.Oops_Something_went_wrong_Try_later);

        if (response != null) {
            boolean success = response.optBoolean("success", false);
            if (success) {
                JSONArray array = response.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    populateBranches(array);
                }
            } else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        loadingDialog.dismiss();
    }

    private void onRequestError(VolleyError apiError) {
        loadingDialog.dismiss();
        Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the shop's terms link to ClipboardHelper with this activity as context.
     */
    private void openTerms() {
        ClipboardHelper.getInstance().handleLink(this, ShopActivity.termsLink, 1);
    }

    /**
     * Opens the map picker only if nothing else is open; the guard is cleared in onActivityResult.
     */
    private void onLocationClick(View v) {
        if (!requestInProgress) {
            requestInProgress = true;
            openMapPicker();
        }
    }

    private void onFlagClick(View v) {
        if (!requestInProgress) {
            requestInProgress = true;
            openCountryPicker();
        }
    }

    /**
     * If validation fails the guard stays false so the user can correct the form and retry; on
     * success it stays true until onStart runs again.
     */
    private void onContinueClick(View v) {
        if (!requestInProgress) {
            requestInProgress = validateForm();
        }
    }

    /**
     * Visibility is decided from the branch count at the moment of switching, so branches that
     * arrive later only change the view after the next switch; other ids are ignored.
     */
    private void onDeliveryTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.delivery) {
            pickUpGroup.setVisibility(View.GONE);
            deliveryGroup.setVisibility(View.VISIBLE);

            orderType = ORDER_TYPE_DELIVERY;

            pickUpLocationView.setVisibility(View.GONE);
        } else if (checkedId == R.id.pickUp) {
            deliveryGroup.setVisibility(View.GONE);

            if (branchGroup.getChildCount() > 1) {
                pickUpGroup.setVisibility(View.VISIBLE);
                pickUpLocationView.setVisibility(View.GONE);
            } else {
                pickUpGroup.setVisibility(View.GONE);
                pickUpLocationView.setVisibility(View.VISIBLE);
            }

            orderType = ORDER_TYPE_PICK_UP;
        }
    }

    private void openCountryPicker() {
        Intent intent = new Intent(ShopPreOrderActivity.this, CodeCountryActivity.class);
        startActivityForResult(intent, COUNTRY_CODE_ACTIVITY_CODE);
    }

    private void openMapPicker() {
        Intent intent = new Intent(ShopPreOrderActivity.this, ShopMapsActivity.class);
        startActivityForResult(intent, ADDRESS_LOCATION_ACTIVITY_CODE);
    }

    /**
     * The order travels as a JSON string extra, and the price is passed separately as a double.
     */
    private void openOrderScreen(String fullNameString, String phoneNumberString, String additionalInfoString, String locationString) {
        Intent intent = new Intent(ShopPreOrderActivity.this, ShopOrderActivity.class);
        intent.putExtra("activities.shop.ShopOrderActivity.order", buildOrderJson(fullNameString, phoneNumberString, additionalInfoString, locationString));
        intent.putExtra("activities.shop.ShopOrderActivity.price", price);
        startActivity(intent);
    }

    /**
     * Appends one button per valid entry to any already in the group; the first entry's address
     * also fills the single-location text used when only one branch exists.
     */
    private void populateBranches(JSONArray json) {
        for (int i = 0; i < json.length(); i++) {
            RadioButton radioButton = createAddressOption(json.optJSONObject(i));

            if (radioButton != null) {
                branchGroup.addView(radioButton);
            }

            // The first branch address is shown when there is only one pick-up location
            if (i == 0) {
                JSONObject obj = json.optJSONObject(i);
                if (obj != null) {
                    String address = obj.optString("address", "");
                    pickUpLocationView.setText(address);
                }
            }
        }
    }

    /**
     * The region code is lowercased with Locale.ENGLISH so the lookup does not depend on the
     * device's case rules. The flag is scaled to 24dp square, which assumes a BitmapDrawable. A
     * null drawable clears the flag.
     */
    private void updateCountryFlag(String countryCode) {
        Drawable drawable = AppHelper.getFlagDrawable(this, countryCode.toLowerCase(Locale.ENGLISH));
        if (drawable != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap imageBitmap = bitmapDrawable.getBitmap();
            imageBitmap = Bitmap.createScaledBitmap(imageBitmap, AppHelper.dpToPx(24), AppHelper.dpToPx(24), true);
            drawable = new BitmapDrawable(getResources(), imageBitmap);
        }
        flagButton.setImageDrawable(drawable);
    }

    /**
     * The guard is cleared for any result, including a cancelled picker, so the user can open a
     * picker again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        requestInProgress = false;
        if (resultCode == RESULT_OK) {
            if (requestCode == COUNTRY_CODE_ACTIVITY_CODE) {
                if (intent != null) {
                    String selectedCountry = intent.getStringExtra("com.renmera.phoneivr.country");
                    if (selectedCountry != null && !selectedCountry.equals("")) {
                        setCountryCode(selectedCountry);
                    }
                }
            } else if (requestCode == ADDRESS_LOCATION_ACTIVITY_CODE) {
                if (intent != null) {
                    String addressString = intent.getStringExtra("com.renmera.phoneivr.browser.shop.address");
                    // Coordinates default to 0 when absent and are stored even if the address
                    // string is empty, in which case the location field keeps its old text.
                    latitude = intent.getDoubleExtra("com.renmera.phoneivr.browser.shop.lat", 0);
                    longitude = intent.getDoubleExtra("com.renmera.phoneivr.browser.shop.lng", 0);

                    if (addressString != null && !addressString.equals(""))
                        locationView.setText(addressString);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both layouts are set before super.onCreate, so the base class's onCreate runs with them
        // already in place.
        setContentView(R.layout.activity_shop_template);
        setContentLayout(R.layout.content_shop_pre_order);

        super.onCreate(savedInstanceState);

        setTitle(R.string.Check_out);

        boolean priceReceived = readPriceFromIntent();

        if (priceReceived) {
            phoneUtils = PhoneNumberUtil.createInstance(getApplicationContext());
            phoneNumber = new PhoneNumber();
            // The national number starts at -1 and is overwritten by validateForm before any
            // validation.
            phoneNumber.setNationalNumber(-1L);

            TextView priceView = findViewById(R.id.price);

            locationView = findViewById(R.id.location);
            TextView deliveryTextView = findViewById(R.id.deliveryText);
            pickUpLocationView = findViewById(R.id.pickUpSingleLocation);

            additionalInfoView = findViewById(R.id.additionalInfoField);

            fullNameView = findViewById(R.id.fullNameField);
            fullNameLayout = findViewById(R.id.fullNameLayout);

            RadioGroup deliveryType = findViewById(R.id.deliveryType);

            branchGroup = findViewById(R.id.branches);

            termsCheckBox = findViewById(R.id.termsCheckBox);
            TextView termsTextView = findViewById(R.id.termsText);

            deliveryGroup = findViewById(R.id.deliveryGroup);
            pickUpGroup = findViewById(R.id.pickUpGroup);

            flagButton = findViewById(R.id.countryFlag);
            phoneNumberView = findViewById(R.id.numberField);
            numberLayout = findViewById(R.id.numberLayout);
            phoneCodeView = findViewById(R.id.phoneCodeField);

            deliveryTextView.setText(ShopActivity.deliveryDescription);

            // The terms text is split by "!" into a leading part and the link part
            String terms_conditions = getString(R.string.Agree_to_Terms_and_Conditions);

            String[] strings = terms_conditions.split("!");
            String beginText = "";
            String linkText;

            if (strings.length == 2) {
                beginText = strings[0];
                linkText = strings[1];
            } else {
                linkText = getString(R.string.Agree_to_Terms_and_Conditions);
            }

            AppHelper.setClickableLinkText(termsTextView, beginText, linkText, () -> openTerms());

            locationView.setOnClickListener((v) -> onLocationClick(v));
            flagButton.setOnClickListener((v) -> onFlagClick(v));
            findViewById(R.id.continueOrder).setOnClickListener((v) -> onContinueClick(v));

            deliveryType.setOnCheckedChangeListener((group, checkedId) -> onDeliveryTypeChanged(group, checkedId));

            // Shows the shop currency followed by the price formatted with AppHelper's shared
            // decimal format.
            priceView.setText(ShopActivity.currency + " " + AppHelper.decimalFormat.format(price));

            // Presets the phone country from the session when one is known; otherwise phoneNumber
            // keeps no country until the user picks one.
            if (!UserSession.countryCode.equals("")) {
                setCountryCode(UserSession.countryCode);
            }
            // Starts the branch request; its handlers fill branchGroup and close the dialog.
            loadingDialog = AppHelper.showProgressDialog(this);
            RequestManager.getInstance().request(null, buildRequestBody(), successCallback, errorCallback, getBaseUrl(), buildHeaders());
        } else {
            // Without a price no views are bound and no request is sent.
            finish();
        }
    }

    /**
     * Runs when the user comes back from ShopOrderActivity, which returns no result, so this reset
     * is what unlocks Continue after an order screen closes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestInProgress = false;
    }
}
