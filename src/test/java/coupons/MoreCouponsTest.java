package coupons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.evtevo.NewUi;
import app.helpers.UserSession;
import app.main.IvrViewModel;

@RunWith(RobolectricTestRunner.class)
public class MoreCouponsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void theMyCouponsTabListsTheUsersCouponAndShowsItsCode() throws Exception {
        String user = UserSession.userId;
        UserSession.userId = "7302";
        try {
            String code = NewUi.post("GetCouponsCode", "{\"user_id\":\"7302\",\"coupon_id\":\"4\"}").get("code").getAsString();
            AppCompatActivity activity = ScreenHost.show(new CouponsFragment());
            new ViewModelProvider(activity).get(IvrViewModel.class).setNetworkCountryIso("US");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ScreenHost.layOut(activity);
            RecyclerView tabs = ScreenHost.find(activity, R.id.tab_list);
            tabs.getChildAt(1).performClick();
            NewUi.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().findFragmentByTag("tag_my") != null);
            RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().findFragmentByTag("tag_my").requireView().findViewById(R.id.coupon_list);
            NewUi.idleUntil(() -> { ScreenHost.layOut(activity); return row(list, "Welcome bonus") != null; });

            row(list, "Welcome bonus").findViewById(R.id.coupon_show_codes).performClick();
            assertEquals(code, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coupon_code)).getText().toString());
        } finally {
            UserSession.userId = user;
        }
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.coupon_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
