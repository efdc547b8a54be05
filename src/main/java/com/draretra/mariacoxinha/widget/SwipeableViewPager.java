package com.draretra.mariacoxinha.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager that does not allow swiping when there is exactly one page or swiping is locked.
 */
public class SwipeableViewPager extends ViewPager {

    /**
     * Static, so one lock applies to every SwipeableViewPager instance.
     */
    private static boolean swipeLocked = false;

    public SwipeableViewPager(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swipe is not allowed if there is exactly one page or swiping is locked.
     *
     * @return true, unless there is exactly one page or swiping is locked.
     */
    boolean isSwipeAllowed() {
        // Only a count of 1 blocks; any other value, zero included, allows swiping.
        return this.getAdapter().getCount() != 1 && !swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (isSwipeAllowed())
            return super.onInterceptTouchEvent(e);

        // Returning false in both handlers means the pager neither intercepts nor consumes the
        // touch, so child views still receive it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSwipeAllowed())
            return super.onTouchEvent(e);

        return false;
    }
}
