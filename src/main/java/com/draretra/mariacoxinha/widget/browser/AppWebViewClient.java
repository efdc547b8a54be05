package com.draretra.mariacoxinha.widget.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.draretra.mariacoxinha.widget.AdvancedWebView;

/**
 * Keeps web pages in the view, hands other links to the system, and tells MainActivity when a page
 * has loaded.
 */
public class AppWebViewClient extends WebViewClient {

    private final Activity activity;

    public AppWebViewClient(Activity activity, AdvancedWebView webView) {
        this.activity = activity;
    }

    /**
     * True for what a web view loads (http, https, about:, file: ...). Other links (mailto:, tel:,
     * market:, intent: ...) are not loaded; with openOutside they go to the system as ACTION_VIEW.
     */
    public boolean shouldLoadInWebView(String url, boolean openOutside) {
        if (URLUtil.isValidUrl(url)) {
            return true;
        }
        if (openOutside) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !shouldLoadInWebView(url, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ((MainActivity) activity).onUrlReceived(url);
        ((MainActivity) activity).hideLoadingImageDelayed();
    }
}
