package com.draretra.mariacoxinha.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.c.a_2;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.draretra.mariacoxinha.App;
import com.draretra.mariacoxinha.AppConfig;
import com.draretra.mariacoxinha.FilenameFetchTask;
import com.draretra.mariacoxinha.R;
import com.draretra.mariacoxinha.activity.MainActivity;
import com.draretra.mariacoxinha.widget.AdvancedWebView;
import com.draretra.mariacoxinha.widget.scroll.ScrollToggleListener;
import com.draretra.mariacoxinha.widget.browser.AppWebViewClient;
import com.draretra.mariacoxinha.widget.browser.BrowserChromeClient;

/**
 * A fragment which embeds a WebView and reacts to scrolling behavior
 */
public class WebViewFragment extends Fragment implements SwipeRefreshLayout.b, AdvancedWebView.Listener {

    /**
     * Key under which newInstance stores the url; onCreate reads it back with the same key, so
     * both must stay in step.
     */
    static String ARG_URL = "url";
    public AdvancedWebView webView;

    public ProgressBar progressBar;

    public FrameLayout container;
    public SwipeRefreshLayout swipeRefresh;
    public AppWebViewClient webClient;
    public BrowserChromeClient chromeClient;

    /**
     * Stays null until onCreate reads the argument or loadUrl sets it. onCreate only reads the
     * argument while this is null, so a url set earlier by loadUrl is kept.
     */
    public String url = null;

    // 0 = no page started yet, 1 = first page started
    public int loadState = 0;

    /**
     * Creates a new instance of this fragment.
     *
     * @param url The url of this fragments webview.
     * @return a new fragment instance
     */
    public static WebViewFragment newInstance(String url) {

        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // The url travels in the args Bundle under ARG_URL; onCreate reads it back through
        // getArguments().
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns true when the download may go ahead. On API 23 and up without
     * WRITE_EXTERNAL_STORAGE, it shows a dialog whose button requests the permission with request
     * code 1. It returns false at once, so the current download is dropped and has to be started
     * again after the grant.
     */
    private static boolean checkStoragePermission(final Activity activity) {
        boolean canDownload = true;

        // This is the check for Marshmallow, since its permissions are quite different.
        // While pre-Marshmallow shows the permission dialog when installing the app, for
        // Marshmallow user has to manually confirm permission requests at runtime
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                a_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            final android.support.v7.app.d.a builder = new android.support.v7.app.d.a(activity);
            builder.a(R.string.download_permission_explaination);
            builder.a(R.string.download_permission_grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // should always be true at this point (check done before)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            });
            builder.b().show();

            canDownload = false;
        }

        return canDownload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept in a field since BrowserChromeClient gets it in onActivityCreated.
        // The layout must contain the progressbar, scrollable and swipe_container ids looked up
        // below, since onActivityCreated uses all three.
        this.container = (FrameLayout) inflater.inflate(R.layout.fragment_observable_web_view, container, false);
        progressBar = (ProgressBar) this.container.findViewById(R.id.progressbar);
        this.webView = (AdvancedWebView) this.container.findViewById(R.id.scrollable);
        this.swipeRefresh = (SwipeRefreshLayout) this.container.findViewById(R.id.swipe_container);

        return this.container;
    }

    @Override
    public void a() {
        // Passed to swipeRefresh.setOnRefreshListener in onActivityCreated, and only when
        // PULL_TO_REFRESH is set.
        webView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is also forwarded to webView, whatever the request code.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only fills url when none is set yet, so a url already stored by loadUrl is not replaced
        // by the argument.
        if (getArguments() != null && url == null) {
            url = getArguments().getString(ARG_URL);
            loadState = 0;
        }

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // loadState goes from 0 to 1 on the first started page only, with or without tabs. Later
        // page starts never call showHeader here.
        if (loadState == 0) {
            // Show the toolbar once the first page starts loading.
            if (MainActivity.isTabNavigationEnabled()) {
                ((MainActivity) getActivity()).showHeader(this);
                loadState = 1;
            } else
                loadState = 1;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

        final Activity activity = getActivity();
        // Without the permission nothing is downloaded; only the dialog shows.
        if (checkStoragePermission(activity)) {
            // The name is fetched in the background; the download starts on the UI thread once
            // the task hands it on, null when the fetch failed, which the fallback below covers.
            new FilenameFetchTask() {
                @Override
                protected void onFileNameReady(String filename) {
                    // Fallback solution
                    if (filename == null) {
                        // No content disposition is passed, so the name comes from the url and its
                        // extension alone.
                        filename = URLUtil.guessFileName(
                                url, null, MimeTypeMap.getFileExtensionFromUrl(url));
                    }

                    if (AdvancedWebView.handleDownload(activity, url, filename)) {
                        Toast.makeText(
                                activity, activity.getString(R.string.download_done), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                activity, activity.getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(url);
        }
    }

    public void loadUrl(String url) {
        // Stored so the field reflects the last url asked for.
        this.url = url;
        webView.loadUrl(this.url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (AppConfig.PULL_TO_REFRESH) {

            swipeRefresh.setOnRefreshListener(this);
        } else {
            swipeRefresh.setEnabled(false);
        }

        // Registers this fragment for the page, error and download callbacks implemented below.
        this.webView.setListener(this, this);

        // Hide or show the toolbar depending on the scroll direction.
        if (MainActivity.isTabNavigationEnabled()) {
            ((MainActivity) getActivity()).showHeader(this);
            // The scroll listener is only set with tabs; without tabs the toolbar is never hidden
            // on scroll.
            this.webView.setScrollToggleListener(webView, new ScrollToggleListener() {
                @Override
                public void onHide() {
                    ((MainActivity) getActivity()).hideHeader();
                }

                @Override
                public void onShow() {
                    ((MainActivity) getActivity()).showHeader(WebViewFragment.this);
                }
            });

        }
        this.webView.requestFocus();

        // WebView settings
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setAppCacheEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setGeolocationEnabled(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Both settings are set together so pages can open new windows through the chrome client.
        if (AppConfig.MULTI_WINDOWS) {
            // enable all JS window opening
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setSupportMultipleWindows(true);
        }

        // Must exist before the initial load below, which asks shouldLoadInWebView.
        this.webClient = new AppWebViewClient(getActivity(), this.webView);
        this.webView.setWebViewClient(this.webClient);

        this.chromeClient = new BrowserChromeClient(
                getActivity(),
                this.container,
                this.webView,
                this.swipeRefresh,
                this.progressBar
        );
        this.webView.setWebChromeClient(chromeClient);

        // Initially load the url
        if (this.webClient.shouldLoadInWebView(this.url, true)) {
            // A pending url from App takes priority over this.url. It is still only loaded when
            // shouldLoadInWebView passed for this.url, not for the pending url.
            String fromShortcut = ((App) getActivity().getApplication()).getPendingUrl();
            if (fromShortcut != null)
                this.webView.loadUrl(fromShortcut);
            else
                this.webView.loadUrl(this.url);
        }

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // The web view's own resume, pause and destroy follow the fragment's, each after the super
        // call.
        this.webView.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.webView.onDestroy();

    }
}
