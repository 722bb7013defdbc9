/*
 * Opens web links and does not touch the clipboard. openUrl uses a plain ACTION_VIEW intent when
 * browser is 1. Otherwise it uses a Custom Tab in the app's primary colour when Chrome is
 * installed, and falls back to the plain intent when no activity handles the tab or launching it
 * fails. Both of those paths accept only http and https URLs and return false for anything else.
 * openUrlInNewTask has no scheme check and opens any URI in a new task; CallLauncher uses it for
 * messenger links. The methods below openUrl only forward to it.
 */
package app.api2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.helpers.AppHelper;

import com.renmera.phoneivr.R;

public class ClipboardHelper {
    private static final ClipboardHelper INSTANCE
            = new ClipboardHelper();

    private ClipboardHelper() {
    }

    private boolean isChromeInstalled(Context context) {
        return AppHelper.isPackageInstalled(context, "com.android.chrome");
    }

    public static ClipboardHelper getInstance() {
        return INSTANCE;
    }

    private boolean openInCustomTab(Context context,
                                    String url) {

        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) return false;

        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            // The same params are used for the light and dark schemes, so both toolbars use
            // R.color.primary.
            CustomTabColorSchemeParams defaultParams = new CustomTabColorSchemeParams.Builder()
                    .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.primary))
                    .setToolbarColor(ContextCompat.getColor(context, R.color.primary)).build();

            builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, defaultParams);
            builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, defaultParams);
            builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(context, R.anim.slide_in_left, R.anim.slide_out_right);
            CustomTabsIntent customTabsIntent = builder.build();


            // When nothing resolves the Custom Tab intent, the plain browser path is used instead
            // of launching.
            if (customTabsIntent.intent.resolveActivity(context.getPackageManager()) != null) {
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } else {
                return openInBrowser(context, url);
            }

            return true;
        } catch (ActivityNotFoundException ignored) {
            return openInBrowser(context, url);
        }

    }

    private boolean openInBrowser(Context context, String url) {
        if (!(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
            return false;
        }
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
        // Returns true once startActivity returns; it does not report whether a page loaded.
        return true;
    }

    public boolean openUrl(Context context, String url, int browser) {
        // A browser value of 1 forces the plain browser; every other value prefers a Custom Tab
        // when Chrome is present.
        if (browser == 1) return openInBrowser(context, url);

        return isChromeInstalled(context) ? openInCustomTab(context, url) : openInBrowser(context, url);
    }

    /*
     * Other names the callers use for openUrl.
     */
    public boolean openLink(Context context, String url, int browser) {
        return openUrl(context, url, browser);
    }

    public boolean handleLink(Context context, String url, int browser) {
        return openUrl(context, url, browser);
    }

    public boolean copy(Context context, String url, int browser) {
        return openUrl(context, url, browser);
    }

    public boolean copyToClipboard(Context context, String url, int browser) {
        return openUrl(context, url, browser);
    }

    public boolean copyText(Context context, String url, int browser) {
        return openUrl(context, url, browser);
    }

    /**
     * Package-private. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start the intent; the
     * URI's scheme is not checked.
     */
    void openUrlInNewTask(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
