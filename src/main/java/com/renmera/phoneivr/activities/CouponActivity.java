/*
 * Shows one coupon looked up by id in AppData's coupon map; if the coupon is not there yet, a
 * ClearDataTask loads the data and onHide looks it up again. Tapping the action button posts a
 * code request through the shared static helpers, which show a progress dialog that the response
 * and error handlers dismiss. A successful response stores the code on the coupon and adds it to
 * the user's list for the current list key. markCouponRemoved undoes this for the lists.
 */
package com.renmera.phoneivr.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.model.Coupon;
import app.tasks.ClearDataTask;
import ui.callback.VisibilityListener;

/**
 * One coupon: its company, discount, description and end date, and either the user's code or a
 * button that gets one. Opened from the coupon lists (extra coupon.id, a String) and from coupon
 * notifications (coupon.json, with the id as an int). The statics run the coupon requests for the
 * coupon lists too and keep the user's coupons in AppData in step with the answers.
 */
public class CouponActivity extends ToolbarActivity implements VisibilityListener {

    private static final String EXTRA_ID = "com.renmera.phoneivr.activities.coupon.activity.coupon.id";
    private static final String EXTRA_JSON = "com.renmera.phoneivr.activities.coupon.activity.coupon.json";

    /**
     * Key into AppData's coupon map, resolved from either extra in onCreate.
     */
    private String couponId;
    private Coupon coupon;
    /**
     * Non-null while a code request is in flight; it blocks repeat taps until a handler dismisses
     * it.
     */
    private DialogFragment progressDialog;
    /**
     * Non-null only while the data load is running, so onDestroy cancels only a task still in
     * progress.
     */
    private ClearDataTask loadTask;

    /**
     * Gets the user's code for the coupon (GetCouponsCode); the answer carries coupon_id, code and
     * img_urls.
     */
    public static DialogFragment requestCoupon(AppCompatActivity activity, Response.Listener<JSONObject> successListener,
                                               Response.ErrorListener errorListener, Coupon coupon) {
        // The URL is taken at Definitions.urlIndex, so it follows the same server choice as the
        // other requests.
        return postCouponRequest(activity, successListener, errorListener, coupon,
                Definitions.couponsCodeUrls[Definitions.urlIndex]);
    }

    /**
     * Gives the user's code for the coupon back (DeactivateCoupon).
     */
    public static DialogFragment requestCouponStatus(AppCompatActivity activity, Response.Listener<JSONObject> successListener,
                                                     Response.ErrorListener errorListener, Coupon coupon) {
        return postCouponRequest(activity, successListener, errorListener, coupon,
                Definitions.deactivateCouponUrls[Definitions.urlIndex]);
    }

    /**
     * The progress dialog is shown before posting and returned to the caller, which must dismiss
     * it in both its success and error listeners. A JSONException is only logged, and the body is
     * then sent with whichever fields were already put.
     */
    private static DialogFragment postCouponRequest(AppCompatActivity activity, Response.Listener<JSONObject> successListener,
                                                    Response.ErrorListener errorListener, Coupon coupon, String url) {
        DialogFragment dialog = AppHelper.showProgressDialog(activity);
        JSONObject requestObject = new JSONObject();
        try {
            requestObject.put("user_id", UserSession.userId);
            requestObject.put("device_id", UserSession.deviceId);
            requestObject.put("coupon_id", coupon.getCouponId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.getInstance().postJsonBody(null, requestObject.toString(), successListener, errorListener, url);
        return dialog;
    }

    /**
     * Stores the code from the answer of requestCoupon on the coupon and puts the coupon into the
     * user's list of the current list key.
     */
    public static void markCouponAdded(Context context, Coupon coupon, JSONObject response) {
        // A missing "code" becomes an empty string, and a missing image index does too: img_urls
        // ["a.png"] gives "a.png" and "".
        coupon.setMyCoupon(true);
        coupon.setCode(response.optString("code", ""));
        JSONArray images = response.optJSONArray("img_urls");
        if (images != null) {
            coupon.setFirstImageUrl(images.optString(0, ""));
            coupon.setSecondImageUrl(images.optString(1, ""));
        }
        // If no list exists yet for the current key, the coupon is only marked and not listed. The
        // contains check keeps it from appearing twice, and inserting at 0 puts the newest coupon
        // first.
        List<Coupon> myCoupons = AppData.getInstance().getMyCoupons().get(UserSession.listKey);
        if (myCoupons != null && !myCoupons.contains(coupon)) {
            myCoupons.add(0, coupon);
        }
    }

    /**
     * Clears the code and both images, and removes the coupon from the current key's list if that
     * list exists.
     */
    public static void markCouponRemoved(Context context, Coupon coupon) {
        coupon.setMyCoupon(false);
        coupon.setCode("");
        coupon.setFirstImageUrl("");
        coupon.setSecondImageUrl("");
        List<Coupon> myCoupons = AppData.getInstance().getMyCoupons().get(UserSession.listKey);
        if (myCoupons != null) {
            myCoupons.remove(coupon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The coupon lists pass the id as a String under EXTRA_ID.
        couponId = intent.getStringExtra(EXTRA_ID);
        if (couponId == null && intent.hasExtra(EXTRA_JSON)) {
            // In the notification path the id is read as an int under the same key, giving "0"
            // when absent. A "coupon_id" in the JSON then overrides it, and a malformed or null
            // JSON string leaves the int id in place.
            couponId = String.valueOf(intent.getIntExtra(EXTRA_ID, 0));
            try {
                couponId = new JSONObject(intent.getStringExtra(EXTRA_JSON)).optString("coupon_id", couponId);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.actionButton).setOnClickListener(this::onActionClick);

        // With no id at all, the lookup is skipped and the data is loaded as if the coupon were
        // missing.
        coupon = couponId == null ? null : AppData.getInstance().getBMap().get(couponId);
        if (coupon != null) {
            showCoupon();
        } else {
            // Opened from a notification before the coupons were loaded.
            loadTask = new ClearDataTask(this);
            loadTask.execute();
        }
    }

    @Override
    public void onHide() {
        // The task has finished, so it is dropped to keep onDestroy from cancelling it; if the
        // coupon still is not found, the screen shows an error and closes.
        loadTask = null;
        coupon = couponId == null ? null : AppData.getInstance().getBMap().get(couponId);
        if (coupon == null) {
            Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showCoupon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    /**
     * A coupon whose code is visible shows the code and hides the action button; otherwise the
     * button is shown so the user can request a code.
     */
    private void showCoupon() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.name)).setText(LocaleUtils.getLocalizedText(coupon.getCompanyName()));
        ((TextView) findViewById(R.id.discount)).setText(coupon.getDiscount());
        ((TextView) findViewById(R.id.shortDescription)).setText(coupon.getDescription());
        ((TextView) findViewById(R.id.endData)).setText(String.format("%s: %s", getString(R.string.End_Date), coupon.getDate()));
        // getImageUrl is a path relative to the selected base URL.
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + coupon.getImageUrl(),
                (ImageView) findViewById(R.id.logo));

        TextView codeText = findViewById(R.id.couponCode);
        MaterialButton actionButton = findViewById(R.id.actionButton);
        if (coupon.isCodeVisible()) {
            codeText.setText(coupon.getCode());
            codeText.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
        } else {
            codeText.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    private void onActionClick(View view) {
        // Ignored until the coupon is known and while a request is pending.
        if (coupon == null || progressDialog != null) {
            return;
        }
        progressDialog = requestCoupon(this, this::onCouponResponse, this::onCouponError, coupon);
    }

    private void onCouponResponse(JSONObject response) {
        dismissProgress();
        // A response without success:true shows the server's "message", or the generic text when
        // there is none.
        if (response.optBoolean("success", false)) {
            markCouponAdded(this, coupon, response);
            showCoupon();
        } else {
            Toast.makeText(this, response.optString("message", getString(R.string.Oops_Something_went_wrong_Try_later)), Toast.LENGTH_LONG).show();
        }
    }

    private void onCouponError(VolleyError error) {
        dismissProgress();
        Toast.makeText(this, R.string.An_error_occurred_please_try_again, Toast.LENGTH_LONG).show();
    }

    private void dismissProgress() {
        // Both handlers call this, so the null check keeps a second call harmless and re-enables
        // the button for the next tap.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
