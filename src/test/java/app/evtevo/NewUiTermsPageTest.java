package app.evtevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.MainLooper;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ScreenHost;
import com.renmera.phoneivr.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import coupons.CouponsTest;

@RunWith(RobolectricTestRunner.class)
public class NewUiTermsPageTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** A tap on a link of the page. */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void aCouponsPolicyOpensInThePageViewAndLinksElsewhereLeaveIt() {
        AppCompatActivity activity = CouponsTest.openFromTheList("Museum ticket");
        MainLooper.idleUntil(() -> ScreenHost.find(activity, R.id.read).isShown());
        ScreenHost.find(activity, R.id.read).performClick();
        assertTrue(ScreenHost.current(activity) instanceof WebViewFragment);

        WebView page = ScreenHost.find(activity, R.id.webView);
        String policy = shadowOf(page).getLastLoadedUrl();
        assertEquals(TestBackend.baseUrl() + "pages/privacy", policy);
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page, link(TestBackend.baseUrl() + "pages/terms")));
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page, link("https://elsewhere.example/terms")));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/terms", outside.getDataString());
    }
}
