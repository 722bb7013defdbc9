/*
 * Keeps links on the given host inside the WebView and hands every other link to the system as a
 * view intent, so other sites open in another app.
 */
package app.evtevo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class HostCheckingWebViewClient extends WebViewClient {
    final String host;
    final WebViewFragment fragment;

    HostCheckingWebViewClient(String host, WebViewFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url;
        // The host match is exact, so a subdomain on one side but not the other counts as a
        // different host; a null request or URL also falls through to the intent.
        if (Intrinsics.areEqual((request == null || (url = request.getUrl()) == null) ? null : url.getHost(), host)) {
            return false;
        }
        Intent intent = new Intent("android.intent.action.VIEW", request != null ? request.getUrl() : null);
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; stay on the current page.
        }
        // Returning true tells the WebView not to load the link itself, even when no app could
        // open it.
        return true;
    }
}
