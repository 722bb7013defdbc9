package coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.helpers.UserSession;
import app.main.IvrViewModel;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void aListedCouponIsActivatedAndShowsItsCode() {
        String user = UserSession.userId;
        UserSession.userId = "7001";
        try {
            AppCompatActivity activity = openFromTheList("Dessert for two");
            assertTrue(ScreenHost.current(activity) instanceof CouponFragment);

            View activate = ScreenHost.find(activity, R.id.activate);
            MainLooper.idleUntil(() -> ScreenHost.<TextView>find(activity, R.id.coupon_name).length() > 0);
            ScreenHost.find(activity, R.id.privacy_policy).performClick();
            assertTrue(activate.isEnabled());
            activate.performClick();
            TextView code = ScreenHost.find(activity, R.id.coupon_code);
            MainLooper.idleUntil(() -> code.length() > 0);
            assertTrue(code.getText().toString().startsWith("C2X"));
            assertEquals(View.GONE, activate.getVisibility());
        } finally {
            UserSession.userId = user;
        }
    }

    /** Opens the Israeli coupons hub and taps the named coupon of its All tab. */
    public static AppCompatActivity openFromTheList(String name) {
        AppCompatActivity activity = ScreenHost.show(new CouponsFragment());
        // What the country picker does: the activity's directory switches to the country.
        new ViewModelProvider(activity).get(IvrViewModel.class).setNetworkCountryIso("IL");
        // The hub attaches the All tab 300 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = ScreenHost.find(activity, R.id.coupon_list);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() >= 2);
        ScreenHost.layOut(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.coupon_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        return activity;
    }
}
