/*
 * Routes page start, finish and error events and download requests first to one Listener and then
 * to a delegate WebViewClient. The constructor installs a fixed inner client with
 * super.setWebViewClient, and this class's setWebViewClient only swaps the delegate, so the
 * delegate alone decides URL overriding. setListener must come before openFileChooser, because the
 * chooser is started through the stored fragment. That fragment must pass its onActivityResult
 * here so the pending file callback is answered and then cleared. handleDownload is a separate
 * static helper that enqueues a request with the system DownloadManager.
 */
package com.draretra.mariacoxinha.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draretra.mariacoxinha.widget.scroll.ScrollToggleListener;

/**
 * A WebView that tells one Listener of its pages and downloads, also once a client is set with
 * setWebViewClient, and hands a page's file input to a chooser started through the fragment.
 */
public class AdvancedWebView extends WebView implements DownloadListener {

    /**
     * Request code that onActivityResult matches, so only this chooser's result is taken from the
     * results reaching the same fragment.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        void onExternalPageRequest(String url);
    }

    /**
     * Set only by setListener; openFileChooser needs it set before a page's file input is used.
     */
    private Fragment fragment;
    private Listener listener;
    /**
     * Starts as a plain WebViewClient, so the inner client has something to forward to before any
     * setWebViewClient call.
     */
    private WebViewClient client = new WebViewClient();
    /**
     * The page's pending file callback, held from openFileChooser until onActivityResult answers
     * it; null when none is pending.
     */
    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDownloadListener(this);
        // Uses super because this class's own setWebViewClient only stores a delegate; this inner
        // client is the one WebView really calls.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // In each event the listener hears about the page before the delegate client does.
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
                client.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onPageError(errorCode, description, failingUrl);
                }
                client.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the delegate decides whether a URL is kept from loading, and the listener
                // is not told about it.
                return client.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void setListener(Fragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /** The client still gets the page events, after the listener. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (listener != null) {
            listener.onDownloadRequested(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    /** Scrolling the view down calls onHide, up onShow. */
    public void setScrollToggleListener(View view, final ScrollToggleListener toggleListener) {
        view.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Equal vertical positions, as in a sideways-only scroll, call neither method.
                if (scrollY > oldScrollY) {
                    toggleListener.onHide();
                } else if (scrollY < oldScrollY) {
                    toggleListener.onShow();
                }
            }
        });
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    /** Opens a chooser for a page's file input; the choice reaches callback in onActivityResult. */
    public boolean openFileChooser(ValueCallback<Uri[]> callback) {
        fileCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
        return true;
    }

    /** Hands the chosen file to the page, or none when the chooser was cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with another request code, or with no pending callback, are ignored, so each
        // callback is answered at most once.
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        // A cancelled result or one without data gives null, which the page takes as no file
        // chosen.
        Uri file = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        fileCallback.onReceiveValue(file == null ? null : new Uri[]{file});
        // Clearing the callback makes a repeated result for the same request code a no-op.
        fileCallback = null;
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Asks DownloadManager for the file, into Downloads under filename.
     *
     * @return true once the download is enqueued, false when that fails
     */
    public static boolean handleDownload(Context context, String url, String filename) {
        try {
            // DownloadManager.Request throws IllegalArgumentException for URIs that are not HTTP
            // or HTTPS, so such a URL reaches the catch and returns false.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
