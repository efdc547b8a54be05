/*
 * Robolectric tests of one page's behaviour: VIEW intents and non-web links, the back button, pull
 * to refresh and progress, downloads, file inputs, location prompts and new windows. Download
 * tests run a local HttpServer on a free port. The future named holds the /named response until
 * the test completes it, so the test can check that nothing is enqueued while a file name is still
 * being fetched. awaitToasts polls because file names are fetched off the main thread and only
 * their results return to it.
 */
package com.draretra.mariacoxinha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.draretra.mariacoxinha.fragment.WebViewFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PageTest extends AppTestBase {

    /**
     * JUnit builds a new instance per test method, so each test gets a fresh future; completing it
     * releases the /named handler.
     */
    private final CompletableFuture<Void> named = new CompletableFuture<>();

    @Test
    public void aViewIntentOpensInTheFirstPageAndOtherSchemesGoOutside() {
        // The VIEW intent's URL must replace the first page's URL at start.
        MainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/promo")));
        WebViewFragment page = activity.getCurrentPage();
        assertEquals("https://example.com/promo", loaded(page));

        // Matching AppWebViewClient.shouldLoadInWebView, tel: is not a valid web URL, so the test
        // expects true and an ACTION_VIEW for it. An https link is expected to return false and
        // start nothing.
        assertTrue(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:5511999990000"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("tel:5511999990000", outside.getDataString());
        assertFalse(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.com/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backLeavesFullscreenVideoThenGoesBackInHistoryThenLeaves() {
        MainActivity activity = start(null);
        final WebViewFragment page = activity.getCurrentPage();
        View video = new View(activity);
        // The callback hides the video the way WebView would, through onHideCustomView, so the
        // first back press ends fullscreen by that path.
        page.chromeClient.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                page.chromeClient.onHideCustomView();
            }
        });
        assertEquals(page.container, video.getParent());
        shadowOf(page.webView).setCanGoBack(true);

        // Back presses are checked in order. The first leaves fullscreen without touching history,
        // the second goes back once because canGoBack is true, and the third finishes the activity
        // once no history remains.
        activity.onBackPressed();
        assertNull(video.getParent());
        assertEquals(0, shadowOf(page.webView).getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(page.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullingDownReloadsAndTheProgressBarFollowsTheLoad() {
        WebViewFragment page = start(null).getCurrentPage();
        // A drag from y=10 to y=200 on the refresh layout, after which the test expects one reload
        // and a running spinner.
        pullDown(page.swipeRefresh);
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        assertTrue(page.swipeRefresh.isRefreshing());

        page.chromeClient.onProgressChanged(page.webView, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(40, page.progressBar.getProgress());
        // Progress 100 is what stops the spinner, through BrowserChromeClient.onProgressChanged.
        page.chromeClient.onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        assertFalse(page.swipeRefresh.isRefreshing());
    }

    @Test
    public void withoutPullToRefreshPullingDoesNothing() {
        // With PULL_TO_REFRESH off, the same drag must reload nothing.
        AppConfig.PULL_TO_REFRESH = false;
        WebViewFragment page = start(null).getCurrentPage();
        pullDown(page.swipeRefresh);
        assertEquals(0, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void downloadsAskForStorageThenTakeTheServersFileNameOrTheUrls() throws Exception {
        HttpServer server = server();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity activity = start(null);
        WebViewFragment page = activity.getCurrentPage();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadListener download = shadowOf(page.webView).getDownloadListener();
        try {
            // Without storage permission, the test expects an explanation dialog. After the
            // positive button it expects a WRITE_EXTERNAL_STORAGE request, with still nothing
            // enqueued.
            download.onDownloadStart(url + "/named?id=7", "", "", "application/pdf", 10);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.download_permission_explaination), shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            assertEquals(0, shadowOf(downloads).getRequestCount());

            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Once permission is granted, /named blocks in the server until named completes. The
            // count of 0 shows that the name is fetched before the download is queued.
            download.onDownloadStart(url + "/named?id=7", "", "", "application/pdf", 10);
            assertEquals(0, shadowOf(downloads).getRequestCount());
            named.complete(null);
            // The second download goes straight to onDownloadRequested. awaitToasts(2) waits for
            // one toast from each download.
            page.onDownloadRequested(url + "/plain/menu.pdf", "", "", "application/pdf", 10);
            awaitToasts(2);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server thread and its
            // port behind.
            server.stop(0);
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(url + "/named?id=7", shadowOf(request).getUri().toString());
        // The first download takes the Content-Disposition name cardapio.pdf. The second, with no
        // such header, is expected to fall back to the URL's last path segment, menu.pdf.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/cardapio.pdf"));
        assertTrue(shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getPath().endsWith("/Download/menu.pdf"));
        assertEquals(activity.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());

        // The test expects an ftp URL not to be enqueued, so the count stays 2 and the latest
        // toast reports failure.
        page.onDownloadRequested("ftp://127.0.0.1/menu.pdf", "", "", "application/pdf", 10);
        awaitToasts(3);
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(activity.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFileNameWithoutAContentDispositionFileName() throws Exception {
        HttpServer server = server();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Both a missing header and an attachment header without filename must give null.
            assertNull(new FilenameFetchTask().fetchFileName(url + "/plain/menu.pdf"));
            assertNull(new FilenameFetchTask().fetchFileName(url + "/odd"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileInputOpensAChooserAndTheChoiceReachesThePage() {
        MainActivity activity = start(null);
        WebViewFragment page = activity.getCurrentPage();
        final List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] files) {
                chosen.add(files);
            }
        };
        // Content URI returned as the chosen file for the first chooser; the second chooser is
        // cancelled.
        Uri file = Uri.parse("content://media/external/images/1");

        // Each show must start a chooser for result, and receiveResult feeds the result back. The
        // callback must see first the single file and then null for the cancel.
        assertTrue(page.chromeClient.onShowFileChooser(page.webView, callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        // Reusing the same callback works because onActivityResult clears the pending one after
        // each answer.
        page.chromeClient.onShowFileChooser(page.webView, callback, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        assertEquals(2, chosen.size());
        assertArrayEquals(new Uri[]{file}, chosen.get(0));
        assertNull(chosen.get(1));
    }

    @Test
    public void locationIsGrantedAndANewWindowsPageLoadsInThePage() {
        // With MULTI_WINDOWS on, multiple-window support must be on in the page's settings, which
        // is checked below.
        AppConfig.MULTI_WINDOWS = true;
        WebViewFragment page = start(null).getCurrentPage();
        final List<Object> granted = new ArrayList<>();
        page.chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                granted.add(origin);
                granted.add(allow);
            }
        });
        // Only origin and allow are recorded; retain is not checked.
        assertEquals("[https://example.com, true]", granted.toString());

        assertTrue(page.webView.getSettings().supportMultipleWindows());
        // A transport made from the page's own WebView carries the new window back, as WebView
        // would when a page opens a window.
        WebView.WebViewTransport transport = page.webView.new WebViewTransport();
        page.chromeClient.onCreateWindow(page.webView, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        WebView window = transport.getWebView();
        // The window's navigation must load in the page, not in the window.
        window.getWebViewClient().shouldOverrideUrlLoading(window, "https://example.com/janela");
        assertEquals("https://example.com/janela", loaded(page));
    }

    /**
     * /named answers with a file name once named completes (at most 5 s), /odd with a
     * Content-Disposition without one, others with none.
     */
    private HttpServer server() throws IOException {
        // A backlog of 0 asks HttpServer for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/named")) {
                // completeOnTimeout releases the handler after 5 s even if the test never
                // completes named, so the server thread cannot block forever; join waits for
                // whichever comes first.
                named.completeOnTimeout(null, 5, TimeUnit.SECONDS).join();
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"cardapio.pdf\"");
            } else if (path.equals("/odd")) {
                exchange.getResponseHeaders().add("Content-Disposition", "attachment");
            }
            // A length of -1 sends headers with no body; only the headers matter to the file name
            // fetch.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Lets the file name tasks finish and hand their names on to the UI thread. */
    private static void awaitToasts(int count) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. Each round also runs due main-looper tasks so
        // that posted toasts appear. On timeout it returns quietly and leaves the next assertions
        // to fail.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    private static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        // Presses near the top, then moves 190 px down in one step and releases.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
