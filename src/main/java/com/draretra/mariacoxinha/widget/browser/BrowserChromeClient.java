/*
 * Connects a page's WebView to the views around it. Load progress drives the progress bar and ends
 * the pull-to-refresh spinner. Fullscreen video is added to and removed from the given container.
 * Location prompts are granted, a new window's first navigation is sent into the main view, and
 * file inputs go to AdvancedWebView.openFileChooser. customView and customViewCallback are set
 * together on show and cleared together on hide, so the getters let a caller see whether video is
 * fullscreen and end it.
 */
package com.draretra.mariacoxinha.widget.browser;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.draretra.mariacoxinha.widget.AdvancedWebView;

/**
 * Shows a page's progress, puts its fullscreen video over the page, grants its location prompt,
 * loads a new window's page in the same view, and opens a chooser for its file input.
 */
public class BrowserChromeClient extends WebChromeClient {

    private final Activity activity;
    private final FrameLayout container;
    private final AdvancedWebView webView;
    private final SwipeRefreshLayout swipeRefresh;
    private final ProgressBar progressBar;
    private View customView;
    private CustomViewCallback customViewCallback;

    public BrowserChromeClient(Activity activity, FrameLayout container, AdvancedWebView webView,
                               SwipeRefreshLayout swipeRefresh, ProgressBar progressBar) {
        this.activity = activity;
        this.container = container;
        this.webView = webView;
        this.swipeRefresh = swipeRefresh;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        progressBar.setProgress(progress);
        // Below 100 the bar shows. At 100 it hides and the spinner stops, so a reload started by
        // pulling ends when its load completes.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        if (progress == 100) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        // Added at full size on top of the page inside container, while the page itself stays
        // underneath.
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // Removes the view the last show added and resets both fields, so getCustomView returns
        // null once video has ended.
        container.removeView(customView);
        customView = null;
        customViewCallback = null;
    }

    public View getCustomView() {
        return customView;
    }

    public CustomViewCallback getCustomViewCallback() {
        return customViewCallback;
    }

    /** Geolocation that the web view's settings enable is granted, not kept. */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Passes allow true and retain false, so the grant is not remembered and the page's next
        // request prompts again.
        callback.invoke(origin, true, false);
    }

    /** A new window's page loads in this view. */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This throwaway window only catches navigations. Its client loads each URL in the main
        // view and returns true, so the window itself loads nothing.
        WebView window = new WebView(activity);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView window, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        // Sending the message hands the window back to WebView, and returning true reports that a
        // window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // openFileChooser returns true whenever it gets as far as starting the chooser, so the
        // page waits for its callback.
        return webView.openFileChooser(callback);
    }
}
