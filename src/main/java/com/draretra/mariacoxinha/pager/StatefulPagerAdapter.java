/*
 * Extends FragmentStatePagerAdapter with its own position-to-fragment map that survives state
 * saves. getItem records each fragment made by the subclass's createFragment, and destroyItem
 * drops it. saveState and restoreState write and read the map around the base adapter's state,
 * which is nested under "superState". restoreState expects the Bundle that saveState produced.
 */
package com.draretra.mariacoxinha.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class StatefulPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Live fragments, keyed by pager position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private FragmentManager fragmentManager;


    public StatefulPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Parcelable saveState() {
        Parcelable baseState = super.saveState();
        Bundle state = new Bundle();
        state.putParcelable("superState", baseState);
        // "pages" holds the count, "pageIndex:i" the i-th position, and "page:<position>" the
        // fragment. For example, fragments at positions 0 and 2 give pages=2, pageIndex:0=0,
        // pageIndex:1=2, plus entries page:0 and page:2.
        state.putInt("pages", fragments.size());
        if(fragments.size() > 0) {
            for(int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                state.putInt(getPageIndexKey(i), key);
                Fragment fragment = fragments.get(key);
                fragmentManager.putFragment(state, getPageKey(key), fragment);
            }
        }
        return state;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = createFragment(i);
        // A new fragment for a position replaces any earlier one stored under it.
        fragments.put(i, fragment);
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader classLoader) {
        Bundle bundle = (Bundle)state;
        // A missing "pages" reads as 0, so no fragments are restored, but the base state is still
        // passed on.
        int pages = bundle.getInt("pages");
        if(pages > 0) {
            for(int i = 0; i < pages; i++) {
                int pageIndex = bundle.getInt(getPageIndexKey(i));
                // Positions come from the pageIndex entries, so the lookups use the same page keys
                // saveState wrote.
                Fragment page = fragmentManager.getFragment(bundle, getPageKey(pageIndex));
                fragments.put(pageIndex, page);
            }
        }
        // The base adapter restores from its own nested state, not from this wrapper bundle.
        super.restoreState(bundle.getParcelable("superState"), classLoader);
    }

    protected String getPageKey(int i) {
        return "page:" + i;
    }

    protected String getPageIndexKey(int i) {
        return "pageIndex:" + i;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The map keeps only positions the pager still holds, so saveState writes only those.
        if(fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    protected abstract Fragment createFragment(int pageIndex);
}
