// Stand-in for the support library's FragmentStatePagerAdapter, under the name the decompiled code
// uses; r7's FragmentStatePagerAdapter does the work. As in l, each call goes to the short name,
// whose own body is r7's.
package android.support.v4.b;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class v extends FragmentStatePagerAdapter {

    public v(q fragmentManager) {
        super(fragmentManager.manager);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    public abstract l a(int position);

    @Override
    public int getCount() {
        return b();
    }

    public abstract int b();

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    public CharSequence b(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Parcelable saveState() {
        return a();
    }

    public Parcelable a() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        a(state, loader);
    }

    public void a(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        b(container, position, object);
    }

    public void b(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
