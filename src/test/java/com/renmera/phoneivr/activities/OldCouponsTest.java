/*
 * Exercises the coupon screens against the stub backend. The first test sets the session's country
 * and user and runs the main load task so AppData holds the coupons. It then opens the coupons
 * list, searches it, opens the single match and activates it. The second test empties AppData's
 * coupon map and delivers a coupon push to the messaging service. It opens the coupon from the
 * resulting notification, so the coupon screen must load the coupon on its own. Both tests put
 * back in finally what they changed.
 */
package com.renmera.phoneivr.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.google.firebase.messaging.RemoteMessage;
import com.renmera.phoneivr.TestBackend;
import com.renmera.phoneivr.services.MyFirebaseMessagingService;
import com.renmera.phoneivr.utils.views.CustomSearchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.data.AppData;
import app.helpers.UserSession;
import app.model.Coupon;
import app.tasks.MainLoadTask;

@RunWith(RobolectricTestRunner.class)
public class OldCouponsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theCountrysCouponsAreListedAndAFoundCouponGetsItsCode() {
        // UserSession's fields are static, so their values are saved here and put back in finally
        // for whatever runs next in the same application.
        String country = UserSession.countryCode;
        String user = UserSession.userId;
        UserSession.countryCode = "IL";
        UserSession.userId = "9301";
        try {
            // The main screen's load puts the directory and the coupons into AppData, then its menu opens the coupons.
            MainLoadTask load = new MainLoadTask(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
            load.execute();
            // Waits until the task reports FINISHED, so AppData is filled before the coupons
            // screen reads it.
            MainLooper.idleUntil(() -> load.getStatus() == AsyncTask.Status.FINISHED);
            CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class)).setup().get();
            // The progress bar turning GONE marks the end of the screen's loading.
            MainLooper.idleUntil(() -> coupons.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            RecyclerView all = coupons.findViewById(R.id.fragmentLayout).findViewById(R.id.recyclerView);
            // At least two coupons, so the search below narrows the list rather than showing all
            // of it.
            assertTrue(all.getAdapter().getItemCount() >= 2);

            shadowOf(coupons).clickMenuItem(R.id.action_search);
            Toolbar searchBar = coupons.findViewById(R.id.searchtoolbar);
            // The search view's first child is its text field, and setting that text is what
            // filters the results.
            CustomSearchView search = (CustomSearchView) searchBar.getMenu().findItem(R.id.action_filter_search).getActionView();
            ((EditText) search.getChildAt(0)).setText("Museum");
            // The results list creates its rows only once laid out, so getChildAt(0) below has a
            // row to click.
            ScreenHost.layOut(coupons);
            RecyclerView found = coupons.findViewById(R.id.searchResultsList);
            assertEquals(1, found.getAdapter().getItemCount());
            found.getChildAt(0).performClick();

            // The coupon screen is started for a result, so its intent is read from the for-result
            // queue.
            Intent opened = shadowOf(coupons).getNextStartedActivityForResult().intent;
            CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, opened).setup().get();
            assertEquals("20%", ((TextView) coupon.findViewById(R.id.discount)).getText().toString());
            coupon.findViewById(R.id.actionButton).performClick();
            TextView code = coupon.findViewById(R.id.couponCode);
            // The code is shown only after activation completes, so the looper runs until the
            // field is visible.
            MainLooper.idleUntil(() -> code.getVisibility() == View.VISIBLE);
            assertTrue(code.getText().toString(), code.getText().toString().startsWith("C1X"));
            assertEquals(View.GONE, coupon.findViewById(R.id.actionButton).getVisibility());
        } finally {
            UserSession.countryCode = country;
            UserSession.userId = user;
        }
    }

    @Test
    public void aCouponPushOpensTheCouponEvenBeforeTheCouponsWereLoaded() {
        // A copy, since the map itself is cleared next.
        Map<String, Coupon> loaded = new HashMap<>(AppData.getInstance().getBMap());
        AppData.getInstance().getBMap().clear();
        try {
            MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
            push.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "2")
                    .addData("coupon_id", "1").addData("title", "New coupon").addData("coupon_data", "{\"coupon_id\":\"1\"}")
                    .build());
            // Notification 1 is the one this push posts.
            Notification notification = shadowOf(push.getSystemService(NotificationManager.class)).getNotification(1);
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, opens).setup().get();
            TextView discount = coupon.findViewById(R.id.discount);
            // A finishing screen also ends the wait, so a coupon that could not be loaded fails
            // the assertion.
            MainLooper.idleUntil(() -> discount.length() > 0 || coupon.isFinishing());
            assertEquals("20%", discount.getText().toString());
        } finally {
            // Refilled only if still empty, so coupons the screen loaded into the map stay there.
            if (AppData.getInstance().getBMap().isEmpty()) {
                AppData.getInstance().getBMap().putAll(loaded);
            }
        }
    }
}
