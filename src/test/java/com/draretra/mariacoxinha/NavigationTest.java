/*
 * Robolectric tests of MainActivity's navigation under different AppConfig modes: tabs and pager,
 * a single page, the drawer, the header that slides away on scroll, the loading image, and the
 * state kept across recreation. Each test changes AppConfig before start and relies on AppTestBase
 * to restore it. It then drives the views with clicks, synthetic touch events and looper time.
 * swipeLeft produces a pager swipe, and navigationButton finds the toolbar's drawer button.
 */
package com.draretra.mariacoxinha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.draretra.mariacoxinha.activity.MainActivity;
import com.draretra.mariacoxinha.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestBase {

    @Test
    public void startShowsAPagePerTitleAndTheLoadingImageUntilTheFirstPageHasLoaded() {
        MainActivity activity = start(null);
        // With the default config, the toolbar shows the app's name before any page finishes, and
        // the pager holds one page per TITLES entry, three here.
        assertEquals("Maria Coxinha", activity.toolbar.getTitle());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        WebViewFragment page = activity.getCurrentPage();
        assertEquals(AppConfig.URLS[0], loaded(page));

        View loading = activity.findViewById(R.id.imageLoading1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Finishing the first page starts the delay. At LOADING_IMAGE_DELAY - 1 ms, 999 with the
        // default 1000, the image is still visible, and one more millisecond hides it, which pins
        // the delay to exactly that value.
        page.webView.getWebViewClient().onPageFinished(page.webView, AppConfig.URLS[0]);
        idle(AppConfig.LOADING_IMAGE_DELAY - 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idle(1);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void tabsCarryTitlesAndIconsAndFollowThePager() {
        MainActivity activity = start(null);
        assertEquals(3, activity.tabLayout.getTabCount());
        // getCompoundDrawables()[1] is the top drawable: the middle tab must have an icon, and the
        // third, whose ICONS entry is 0, must have none.
        TextView tab = (TextView) activity.tabLayout.getChildAt(1);
        assertEquals("Cardápio", tab.getText());
        assertNotNull(tab.getCompoundDrawables()[1]);
        assertNull(((TextView) activity.tabLayout.getChildAt(2)).getCompoundDrawables()[1]);

        tab.performClick();
        idle(0);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(AppConfig.URLS[1], loaded(activity.getCurrentPage()));

        // A swipe from the middle page must move to the last page and load its URL, keeping pager
        // position and loaded page in step.
        swipeLeft(activity.viewPager);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(AppConfig.URLS[2], loaded(activity.getCurrentPage()));
    }

    @Test
    public void onePageTakesNoSwipeAndItsTitleFollowsThePage() {
        // With one title, the tab bar must be gone and the pager must take no touch, so
        // onTouchEvent returns false.
        AppConfig.TITLES = new Object[]{"Início"};
        MainActivity activity = start(null);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        assertFalse(activity.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        WebViewFragment page = activity.getCurrentPage();
        // Without STATIC_TOOLBAR_TITLE, the toolbar shows each finished page's URL. Turning it on
        // mid-test freezes the last URL shown rather than bringing back the app name.
        page.webView.getWebViewClient().onPageFinished(page.webView, "https://example.com/pedido");
        assertEquals("https://example.com/pedido", activity.toolbar.getTitle());
        AppConfig.STATIC_TOOLBAR_TITLE = true;
        page.webView.getWebViewClient().onPageFinished(page.webView, "https://example.com/");
        assertEquals("https://example.com/pedido", activity.toolbar.getTitle());
    }

    @Test
    public void drawerListsTitlesAndLoadsTheChosenEntry() {
        // In drawer mode the pager holds one page, and the three titles move into the drawer list.
        AppConfig.USE_DRAWER = true;
        MainActivity activity = start(null);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.drawerList);
        assertEquals(3, list.getCount());

        navigationButton(activity).performClick();
        idle(500);
        assertTrue(drawer.isDrawerOpen());
        // The toolbar is expected at half opacity while the drawer is open and back to full once
        // it closes.
        assertEquals(0.5f, activity.toolbar.getAlpha(), 0.01f);

        View row = list.getAdapter().getView(1, null, list);
        // Position 1 picks the second title, whose URL must then load in the single page and close
        // the drawer.
        list.performItemClick(row, 1, 1);
        idle(500);
        assertEquals(AppConfig.URLS[1], loaded(activity.getCurrentPage()));
        assertFalse(drawer.isDrawerOpen());
        assertEquals(1f, activity.toolbar.getAlpha(), 0.01f);
        // The row is rebuilt after the click to read the chosen entry's state: its title, its
        // visible icon and the selected background colour.
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Cardápio", ((TextView) row.findViewById(R.id.title)).getText());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iconView).getVisibility());
        assertEquals(activity.getColor(R.color.drawerSelectedItem), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void withoutDrawerModeTheDrawerStaysClosedAndItsHeaderCanBeHidden() {
        AppConfig.HIDE_DRAWER_HEADER = true;
        MainActivity activity = start(null);
        // HIDE_DRAWER_HEADER hides the header even outside drawer mode. Outside that mode the
        // drawer must stay closed even when opened directly.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_header_container).getVisibility());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer();
        idle(500);
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void scrollingSlidesTheHeaderAwayAndBack() {
        MainActivity activity = start(null);
        WebViewFragment page = activity.getCurrentPage();
        // Scrolling to 300 must slide the header up by the toolbar height, with the page container
        // at 0. Scrolling back up to 100 must return the header to 0 and push the container down
        // by that height. idle(1000) lets each slide finish.
        int height = activity.getToolbarHeight();
        page.webView.scrollTo(0, 300);
        idle(1000);
        assertEquals(-height, activity.headerContainer.getY(), 0.5f);
        assertEquals(0, page.container.getY(), 0.5f);

        page.webView.scrollTo(0, 100);
        idle(1000);
        assertEquals(0, activity.headerContainer.getY(), 0.5f);
        assertEquals(height, page.container.getY(), 0.5f);

        page.webView.scrollTo(0, 300);
        idle(1000);
        // Switching tabs while the header is hidden must bring it back.
        activity.tabLayout.getChildAt(1).performClick();
        idle(1000);
        assertEquals(0, activity.headerContainer.getY(), 0.5f);
    }

    @Test
    public void recreatingKeepsThePagesAndTheShownPage() {
        MainActivity activity = start(null);
        activity.viewPager.setCurrentItem(2);
        idle(0);
        // recreate replaces the activity with a new instance. Item 2 and its URL must survive,
        // both in the page's url field and as a fresh load.
        controller.recreate();
        idle(0);
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals(2, recreated.viewPager.getCurrentItem());
        assertEquals(AppConfig.URLS[2], recreated.getCurrentPage().url);
        assertEquals(AppConfig.URLS[2], loaded(recreated.getCurrentPage()));
    }

    /**
     * Drags from x=300 to x=20 in 14 moves of 20 pixels, 10 ms apart. After the looper runs,
     * computeScroll is called twice to apply the settled scroll.
     */
    private static void swipeLeft(View pager) {
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int x = 280; x >= 20; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 20, 200, 0));
        idle(1000);
        pager.computeScroll();
        pager.computeScroll();
    }

    /**
     * Takes the toolbar's first ImageButton child as the navigation button, and fails the test
     * with a clear message when there is none.
     */
    private static View navigationButton(MainActivity activity) {
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                return activity.toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
