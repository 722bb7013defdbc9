/*
 * Shows a shop's "about" details. onCreate posts the shop id and current language to the about
 * endpoint. The JSON response then fills the description, working hours, banner pager, website,
 * phone, address and map coordinates. Taps on these views reuse what was bound: the website text
 * is copied to the clipboard, the phone text is handed to the call launcher, and the stored
 * lat/lng open a Google Maps option. The delivery line is not in this response; it is taken from
 * ShopActivity's static deliveryDescription, so it shows whatever that screen last loaded. The
 * progress dialog shown in onCreate is dismissed by whichever of the two callbacks runs.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BannerPagerAdapter;
import app.api2.CallLauncher;
import app.api2.ClipboardHelper;
import app.api2.MapNavigator;
import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.helper.BannerMapper;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.legacy.WorkingHoursView;
import com.renmera.phoneivr.utils.views.AutoScrollViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Banner;
import app.model.NavigationIntent;

public class ShopAboutActivity extends ToolbarActivity {

    private TextView websiteView;
    private TextView descriptionView;
    private TextView deliveryView;
    private TextView phoneView;
    private TextView locationView;
    private AutoScrollViewPager bannerPager;
    private int shopId;
    /**
     * Stay 0 until a successful response sets them, so a location tap before that passes 0,0 to
     * the map helper.
     */
    private double lat;
    private double lng;
    /**
     * Created in onCreate before the request is sent, so both callbacks can assume it is non-null
     * when they dismiss it.
     */
    private DialogFragment loadingDialog;
    private final Response.Listener<JSONObject> responseListener =
            response -> handleResponse(response);
    private final Response.ErrorListener errorListener = error -> handleError(error);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Underlines the whole text. An empty number gives a zero-length span 0..0. The displayed text
     * is later read back by sharePhone, so this view is the only place the number is kept.
     */
    private void setPhone(String phone) {

        SpannableString content = new SpannableString(phone);
        content.setSpan(new UnderlineSpan(), 0, phone.length(), 0);
        phoneView.setText(content);
    }

    private void setWebsite(String web) {
        SpannableString content = new SpannableString(web);
        content.setSpan(new UnderlineSpan(), 0, web.length(), 0);
        websiteView.setText(content);
    }

    /**
     * days comes straight from optJSONArray, so it is null when the response has no
     * "working_hours" array.
     */
    private void setWorkingHours(JSONArray days) {

        WorkingHoursView workingHoursView = findViewById(R.id.open);
        workingHoursView.initialize();
        workingHoursView.setIcons(
                R.drawable.ic_shop_time,
                2131165716,
                2131165719);
        workingHoursView.setDaysWithTextAndStatus(days);


    }

    /**
     * Uses the phone view's current text, not a field, so before a response arrives it launches
     * with an empty string.
     */
    private void sharePhone() {
        CallLauncher.getInstance()
                .launch(this, phoneView.getText()
                        .toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are attached, and the request goes out last, so both
        // callbacks can touch bound views and the dialog.
        setContentView(R.layout.activity_shop_template);
        inflateContent(R.layout.content_shop_about);
        super.onCreate(savedInstanceState);
        readIntent();
        bindViews();
        setClickListeners();
        loadingDialog = AppHelper.showProgressDialog(this);
        RequestManager.getInstance()
                .postJsonBodyWithHeaders(null, buildRequestBody(), responseListener, errorListener,
                        getApiUrl(), buildHeaders());

    }

    /**
     * Same four headers as ShopActivity; the user and device ids are read from UserSession at call
     * time.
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
     * For shop 42 this yields a body like {"shop_id":42,"language":...}. A JSONException is only
     * printed, so the body may lack fields but is still sent.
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

    /**
     * Picks the endpoint for the current urlIndex, so the index must be within the array's bounds.
     */
    private String getApiUrl() {
        return Definitions.shopAboutUsUrls[Definitions.urlIndex];
    }

    /**
     * Missing string fields become "" and missing coordinates 0, so every setter receives a
     * non-null string.
     */
    private void bindShop(JSONObject shop) {
        setDescription(shop.optString("text", ""));
        setWorkingHours(shop.optJSONArray("working_hours"));
        setBanners(shop.optJSONArray("images"));
        setWebsite(shop.optString("website", ""));
        setPhone(shop.optString("phone_number", ""));
        setAddress(shop.optString("address", ""));
        setLat(shop.optDouble("lat", 0D));
        setLng(shop.optDouble("lng", 0D));
        setDeliveryText();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the id stays 0 and that 0 is sent to the server.
            shopId = intent.getIntExtra("browser.activities.shop.extra.shop.id", 0);
        }
    }

    private void bindViews() {
        descriptionView = findViewById(R.id.description);
        locationView = findViewById(R.id.location);
        deliveryView = findViewById(R.id.delivery);
        phoneView = findViewById(R.id.phoneNumber);
        websiteView = findViewById(R.id.web);
        bannerPager = findViewById(R.id.banner);
        bannerPager.setInterval(2000L);
    }

    /**
     * The generic message is the default for a null response. On success the view is filled and no
     * toast appears; with success true but no "data", nothing is bound and no toast shows. A
     * failure toasts the server's "message", but {"success":false} with no message gives "" and so
     * shows no toast at all.
     */
    private void handleResponse(JSONObject response) {
        String message = getString(R.string.Oops_Something_went_wrong_Try_later);
        boolean success = false;
        if (response != null) {
            success = response.optBoolean("success", false);
            if (success) {
                JSONObject jData = response.optJSONObject("data");
                if (jData != null) {
                    bindShop(jData);
                }
            } else {
                message = response.optString("message", "");
            }
        }
        if (!message.equals("") && !success) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT)
                    .show();
        }
        loadingDialog.dismiss();
    }

    /**
     * Only closes the dialog; the screen stays with whatever the views held and no message is
     * shown.
     */
    private void handleError(VolleyError error) {
        loadingDialog.dismiss();
    }

    private void onWebsiteClick(View view) {
        copyWebsite();
    }

    private void onPhoneClick(View view) {
        sharePhone();
    }

    private void onLocationClick(View view) {
        openMap();
    }

    /**
     * When the helper returns null, no activity is started and the tap does nothing.
     */
    private void openMap() {
        NavigationIntent navigationIntent = MapNavigator.getInstance()
                .googleMapsOption(this, lat, lng, false);
        if (navigationIntent != null) {
            startActivity(navigationIntent.toIntent());
        }
    }

    private void copyWebsite() {
        ClipboardHelper.getInstance().copy(this, websiteView.getText().toString(), 0);
    }

    private void setAddress(String address) {
        SpannableString content = new SpannableString(address);
        content.setSpan(new UnderlineSpan(), 0, address.length(), 0);
        locationView.setText(content);
    }

    /**
     * The page listener forwards selection and scroll-state changes to the pager so its
     * auto-scroll can follow manual swipes. Each call adds one more listener; it runs once per
     * successful response.
     */
    private void setBanners(JSONArray banners) {
        List<Banner> bannerList = BannerMapper.getInstance().map(banners);
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(this,
                bannerList, bannerPager);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                bannerPager.handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                super.onPageScrollStateChanged(position);
                bannerPager.handleScrollStateChanged(position);
            }
        });
        bannerPager.setBanners(bannerList);
        bannerPager.startAutoScroll();
    }

    private void setDeliveryText() {
        // Static value written by ShopActivity when it loaded the shop, not part of this screen's
        // response.
        deliveryView.setText(ShopActivity.deliveryDescription);
    }

    private void setDescription(String description) {
        descriptionView.setText(description);
    }

    private void setLat(double lat) {
        this.lat = lat;
    }

    private void setClickListeners() {
        websiteView.setOnClickListener(view -> onWebsiteClick(view));
        phoneView.setOnClickListener(view -> onPhoneClick(view));
        locationView.setOnClickListener(view -> onLocationClick(view));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.pauseAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerPager != null && bannerPager.isAutoScrollEnabled()) {
            bannerPager.resumeAutoScroll();
        }
    }
}
