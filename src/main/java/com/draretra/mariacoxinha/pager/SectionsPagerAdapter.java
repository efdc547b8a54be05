/*
 * Supplies one WebViewFragment per configured URL to the pager and titles pages from
 * AppConfig.TITLES. It also remembers the primary fragment so MainActivity can reach the page on
 * screen. StatefulPagerAdapter calls createFragment from getItem.
 */
package com.draretra.mariacoxinha.pager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.draretra.mariacoxinha.AppConfig;
import com.draretra.mariacoxinha.fragment.WebViewFragment;

public class SectionsPagerAdapter extends StatefulPagerAdapter {

    private Activity activity;
    private Fragment currentFragment;

    public SectionsPagerAdapter(FragmentManager fm, Activity act) {
        super(fm);
        activity = act;
    }

    @Override
    protected Fragment createFragment(int position) {
        // position indexes AppConfig.URLS, so URLS needs at least as many entries as getCount()
        // returns.
        return WebViewFragment.newInstance(AppConfig.URLS[position]);
    }

    @Override
    public int getCount() {
        // Drawer mode shows one page, whose URL the drawer replaces; otherwise there is one page
        // per title.
        return AppConfig.USE_DRAWER ? 1 : AppConfig.TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-zero Integer entry is read as a string resource id; anything else is cast to
        // String.
        Object o = AppConfig.TITLES[position];

        if (o instanceof Integer && !o.equals(0)) {
            return activity.getResources().getString((Integer) o);
        } else {
            return (String)o;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this whenever the primary page is set. The stored object is what
        // getCurrentFragment returns.
        if(getCurrentFragment() != object) {
            currentFragment = (Fragment)object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }
}
