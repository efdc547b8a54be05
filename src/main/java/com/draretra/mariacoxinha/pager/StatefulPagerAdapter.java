package com.draretra.mariacoxinha.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.v;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Remembers every fragment it created, keyed by page position, and saves and restores them through
 * the fragment manager together with the pager state.
 */
public abstract class StatefulPagerAdapter extends v {
    private SparseArray<l> fragments = new SparseArray<l>();
    private q fragmentManager;


    public StatefulPagerAdapter(q fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Parcelable a() {
        Parcelable baseState = super.a();
        Bundle state = new Bundle();
        state.putParcelable("superState", baseState);
        // Saved layout: "pages" holds the count, "pageIndex:i" the i-th position and
        // "page:position" the fragment. Pages 0 and 2 give pages=2, pageIndex:0=0, pageIndex:1=2,
        // page:0, page:2.
        state.putInt("pages", fragments.size());
        if(fragments.size() > 0) {
            for(int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                state.putInt(getPageIndexKey(i), key);
                l fragment = fragments.get(key);
                fragmentManager.a(state, getPageKey(key), fragment);
            }
        }
        return state;
    }

    @Override
    public l a(int i) {
        l fragment = createFragment(i);
        fragments.put(i, fragment);
        return fragment;
    }

    @Override
    public void a(Parcelable state, ClassLoader classLoader) {
        Bundle bundle = (Bundle)state;
        int pages = bundle.getInt("pages");
        if(pages > 0) {
            for(int i = 0; i < pages; i++) {
                int pageIndex = bundle.getInt(getPageIndexKey(i));
                l page = fragmentManager.a(bundle, getPageKey(pageIndex));
                fragments.put(pageIndex, page);
            }
        }
        // The parent restores from the nested superState, never from the wrapping bundle.
        super.a(bundle.getParcelable("superState"), classLoader);
    }

    protected String getPageKey(int i) {
        return "page:" + i;
    }

    protected String getPageIndexKey(int i) {
        return "pageIndex:" + i;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Forgets a destroyed page so the next save does not write it.
        if(fragments.indexOfKey(position) >= 0) {
            fragments.remove(position);
        }
        super.a(container, position, object);
    }

    protected abstract l createFragment(int pageIndex);
}
