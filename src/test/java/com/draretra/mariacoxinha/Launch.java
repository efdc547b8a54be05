/*
 * A manual runner rather than a check. It starts MainActivity with a launcher MAIN intent, or with
 * a VIEW intent for the url system property. It then prints the toolbar title, the tab titles when
 * tabs are visible, the drawer entries in drawer mode, and the URL the current page loaded. It
 * asserts nothing, so it passes whenever start-up does not throw.
 */
package com.draretra.mariacoxinha;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.draretra.mariacoxinha.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android's launcher would, App first, and prints what the
 * screen holds. With -Durl=... it opens that URL as a VIEW intent.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestBase {

    @Test
    public void printScreen() {
        // An empty or absent property selects the launcher intent.
        String url = System.getProperty("url", "");
        Intent intent = url.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity activity = start(intent);

        System.out.println("Toolbar: " + activity.toolbar.getTitle());
        // Tabs are printed only while the tab bar is visible, so hidden tabs are left out of the
        // printout.
        if (activity.tabLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
                System.out.println("Tab " + i + ": " + activity.viewPager.getAdapter().getPageTitle(i));
            }
        }
        if (AppConfig.USE_DRAWER) {
            ListView drawer = activity.findViewById(R.id.drawerList);
            for (int i = 0; i < drawer.getCount(); i++) {
                System.out.println("Drawer " + i + ": " + drawer.getItemAtPosition(i));
            }
        }
        System.out.println("Page: " + loaded(activity.getCurrentPage()));
    }
}
