// Stand-in for the support library's ViewPager, under the name the decompiled code uses; r7's
// ViewPager does the work, and its adapter is the FragmentStatePagerAdapter stand-in v.
package android.support.v4.h;

import android.content.Context;
import android.support.v4.b.v;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ax extends ViewPager {

    public ax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public v getAdapter() {
        return (v) super.getAdapter();
    }
}
