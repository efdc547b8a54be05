/*
 * Shows the app's web pages in a swipeable pager with an optional tab row, toolbar and navigation
 * drawer, all switched by AppConfig flags. onCreate wires the views, sizes the pager's top margin
 * from which bars are shown, and stores any view-intent URL on App. It also sets up tabs, tab
 * icons and a dialog builder. showHeader and hideHeader slide the header and the current page's
 * container together, using state and currentPage to ignore repeated calls while an animation
 * runs. Back presses and drawer selections act on the page from getCurrentPage, which
 * SectionsPagerAdapter tracks.
 */
package com.draretra.mariacoxinha.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.RelativeLayout;

import com.draretra.mariacoxinha.App;
import com.draretra.mariacoxinha.AppConfig;
import com.draretra.mariacoxinha.R;
import com.draretra.mariacoxinha.drawer.DrawerFragment;
import com.draretra.mariacoxinha.fragment.WebViewFragment;
import com.draretra.mariacoxinha.pager.SectionsPagerAdapter;
import com.draretra.mariacoxinha.widget.AdvancedWebView;
import com.draretra.mariacoxinha.widget.SwipeableViewPager;

public class MainActivity extends e implements DrawerFragment.DrawerItemListener {

    /**
     * True only when the header hides on scroll and the toolbar is shown. Both the top-margin
     * choice in onCreate and the tab listener read it.
     */
    public static boolean isTabNavigationEnabled() {
        return AppConfig.HIDE_HEADER_ON_SCROLL && !AppConfig.HIDE_TOOLBAR;
    }

    @Override
    public void onItemSelected(View view, int position) {
        // The current page is first cleared with about:blank, then given the selected URL.
        // position indexes AppConfig.URLS.
        getCurrentPage().webView.loadUrl("about:blank");
        getCurrentPage().loadUrl(AppConfig.URLS[position]);
    }

    public void showHeader(final WebViewFragment fragment) {
        // A repeat call for the same page while its show animation runs is ignored. A call for
        // another page, or during a hide, starts a new animation.
        if(state == STATE_TRANSITIONING && fragment == currentPage) return;

        state = STATE_TRANSITIONING;
        currentPage = fragment;

        AnimatorSet set = new AnimatorSet();
        // The page container moves to just below the toolbar and the header back to the top. With
        // a 56 px toolbar that is y=56 and y=0.
        set.playTogether(
            ObjectAnimator.ofFloat(fragment.container, "y", getToolbarHeight()),
            ObjectAnimator.ofFloat(headerContainer, "y", 0)
        );
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing currentPage here lets a later showHeader for the same page run again.
                state = STATE_IDLE;
                currentPage = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Values held in state: idle, header hiding, or header showing.
     */
    private static int STATE_IDLE = 0;
    private static int STATE_HIDING_HEADER = 1;
    private static int STATE_TRANSITIONING = 2;

    public Toolbar toolbar;
    public View headerContainer;
    public TabLayout tabLayout;
    public SwipeableViewPager viewPager;
    private SectionsPagerAdapter pagerAdapter;
    private DrawerFragment drawerFragment;

    /**
     * Page whose show animation is running; null otherwise.
     */
    private WebViewFragment currentPage = null;
    private int state = STATE_IDLE;

    public void onUrlReceived(String url) {
        // Acts only with a single page, no drawer and no static toolbar title. The URL is then
        // passed to f().a.
        if(pagerAdapter != null
            && pagerAdapter.getCount() == 1
            && !AppConfig.USE_DRAWER
            && !AppConfig.STATIC_TOOLBAR_TITLE) {
            f().a(url);
        }
    }

    public WebViewFragment getCurrentPage() {
        // Null until the pager first calls setPrimaryItem, which is why the tab listener checks
        // for null.
        return (WebViewFragment) pagerAdapter.getCurrentFragment();
    }

    public void hideLoadingImageDelayed() {
        if (AppConfig.SHOW_LOADING_IMAGE) {
            // new Handler() binds to the calling thread's looper, so this needs a looper thread
            // such as the main thread. The image is hidden after AppConfig.LOADING_IMAGE_DELAY
            // milliseconds.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (findViewById(R.id.imageLoading1).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.imageLoading1).setVisibility(View.GONE);
                    }
                }

            }, AppConfig.LOADING_IMAGE_DELAY);
        }
    }

    public void hideHeader() {
        // Repeat calls during a hide are ignored, but a hide may start while showHeader is still
        // running.
        if(state == STATE_HIDING_HEADER) return;

        state = STATE_HIDING_HEADER;

        AnimatorSet set = new AnimatorSet();
        // The page container goes to y=0 and the header to minus the toolbar height. A 56 px
        // toolbar leaves the header at y=-56, fully above the page.
        set.playTogether(
                ObjectAnimator.ofFloat(getCurrentPage().container, "y", 0),
                ObjectAnimator.ofFloat(headerContainer, "y", -getToolbarHeight())
        );
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only state is reset; currentPage is left to showHeader.
                state = STATE_IDLE;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public int getToolbarHeight() {
        int height = toolbar.getHeight();
        // Before layout the toolbar reports height 0, so the theme's actionBarSize is used
        // instead. If that attribute doesn't resolve, 0 is returned.
        if(height == 0) {
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                height = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            }
        }
        return height;
    }

    boolean shouldHideTabs() {
        // A single page or drawer mode always hides tabs; otherwise AppConfig.HIDE_TABS decides. A
        // count of 0 also takes the HIDE_TABS branch.
        if( pagerAdapter.getCount() != 1 && !AppConfig.USE_DRAWER) {
            return AppConfig.HIDE_TABS;
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        View customView = null;
        WebChromeClient.CustomViewCallback callback = null;
        // chromeClient may be null, which leaves both customView and callback null.
        if(getCurrentPage().chromeClient != null) {
            customView = getCurrentPage().chromeClient.getCustomView();
            callback = getCurrentPage().chromeClient.getCustomViewCallback();
        }
        // Checks run in order: go back in history when no custom view is shown, close a shown
        // custom view through its callback, or else use default back handling. A custom view
        // without a callback falls through to the default.
        if (customView == null && getCurrentPage().webView.canGoBack()) {
            getCurrentPage().webView.goBack();
        } else if (customView != null && callback != null) {
            callback.onCustomViewHidden();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        headerContainer = findViewById(R.id.header_container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (SwipeableViewPager) findViewById(R.id.pager);

        a(toolbar);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this);

        Intent intent = getIntent();
        // A view intent's data string becomes App's pending URL, which getPendingUrl hands out
        // once.
        if(Intent.ACTION_VIEW.equals(intent.getAction())) {
            String url = intent.getDataString();
            ((App)getApplication()).setPendingUrl(url);
        }

        if (AppConfig.HIDE_TOOLBAR) {
            f().b();
        }

        // shouldHideTabs reads pagerAdapter, so the adapter must be created before this point.
        if (shouldHideTabs()) {
            tabLayout.setVisibility(View.GONE);

        }

        // Resulting top margin: toolbar and tabs hidden give 0. Toolbar shown with tabs hidden
        // gives 0 if isTabNavigationEnabled, else one toolbar height. Toolbar and tabs shown give
        // one height with tab navigation and two without. Toolbar hidden with tabs shown gives one
        // height.
        RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

        //if tabs and toolbar are hidden we set it to 0
        if ((AppConfig.HIDE_TOOLBAR && shouldHideTabs())
                || ((AppConfig.HIDE_TOOLBAR || shouldHideTabs()) && isTabNavigationEnabled())) {
            toolbarLayoutParams.topMargin = 0;

        } else if (!AppConfig.HIDE_TOOLBAR && !shouldHideTabs()
                && (AppConfig.HIDE_TOOLBAR || shouldHideTabs() || !isTabNavigationEnabled())) {
            if(!AppConfig.HIDE_TOOLBAR && !shouldHideTabs()) {
                // Reached only with toolbar and tabs shown and isTabNavigationEnabled false; a 56
                // px toolbar gives a 112 px margin.
                toolbarLayoutParams.topMargin = getToolbarHeight()*2;
            }
        } else {
            toolbarLayoutParams.topMargin = getToolbarHeight();
        }

        // In drawer mode the adapter has one page and drawer picks reload it through
        // onItemSelected. Otherwise the drawer is locked closed.
        if (AppConfig.USE_DRAWER) {
            f().a(true);
            drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
            drawerFragment.setUpDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
            drawerFragment.setDrawerItemListener(this);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        viewPager.setLayoutParams(toolbarLayoutParams);
        viewPager.setAdapter(pagerAdapter );
        // With the drawer the adapter count is 1, so the requested limit is 0.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount() - 1); //Set preloading to one less than the number of tabs
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.accent));
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                if(MainActivity.isTabNavigationEnabled() && getCurrentPage() != null) {
                    // Brings the header back before switching pages when tab navigation is on; a
                    // pager restoring its page selects its tab before it has a current page.
                    showHeader(getCurrentPage());
                }
                viewPager.setCurrentItem(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {

            }

            @Override
            public void c(TabLayout.e tab) {

            }
        });

        // ICONS may be shorter than the tab list. Tabs past its end, or with a 0 entry, are
        // skipped.
        for (int x = 0; x < tabLayout.getTabCount(); x++) {
            if (AppConfig.ICONS.length > x) {
                if (AppConfig.ICONS[x] != 0) {
                    tabLayout.a(x).c(AppConfig.ICONS[x]);
                }
            }
        }

        // The buttons get no listeners here; the builder is handed to com.a.a.a below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setMessage(String.format(getString(R.string.rate_message),getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.rate_yes), null)
                .setNegativeButton(getString(R.string.rate_never), null)
                .setNeutralButton(getString(R.string.rate_later), null);

        new com.a.a.a(this)
                .a(true)
                .b(0L)
                .a(3L)
                .a(builder)
                .a();

        if (AppConfig.SHOW_LOADING_IMAGE) {
            // Shown at start; hideLoadingImageDelayed hides it later if it is still visible.
            findViewById(R.id.imageLoading1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AdvancedWebView webView = getCurrentPage().webView;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
