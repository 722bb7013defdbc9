/*
 * Opens the coupon screen for "coupon_id" when the user is signed in. Otherwise it registers
 * itself as the activity's pending action and opens sign-in with request code 1025.
 */
package app.action;

import android.app.Activity;
import android.content.Context;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.browser.NewBrowserActivity;

import org.json.JSONObject;

import app.helpers.AppHelper;
import app.helpers.Prefs;

public class CouponAction extends BrowserAction {

    public CouponAction(String actionId, JSONObject properties) {
        this.loadParams(actionId, properties);
    }

    @Override
    public void execute2(final Context context) {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            launch(context);
        } else {
            ((NewBrowserActivity) context).setPendingAction(this);
            AppHelper.openSignInForResult((Activity) context, 1025);
        }
    }

    @Override
    public void launch(Context context) {
        // A missing or empty coupon_id invalidates instead of opening anything; a valid one opens
        // the coupon screen with request code 5001.
        String couponId = value.optString("coupon_id", "");
        if (!couponId.equals("")) {
            AppHelper.openCouponForResult(context, couponId, 5001);
        } else {
            invalidate();
        }
    }
}
