// Stand-in for the support library's DrawerLayout, written here: r7 has none. Its first child is
// the content, its second the drawer, which slides in from the start edge over the content.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * No touches are handled and no scrim dims the content: the drawer moves only through openDrawer
 * and i. In the library, by contrast, the user can drag the drawer out from the edge and tap
 * outside it to close it.
 */
public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** Told when the drawer has opened (a), slid (a with the open fraction) and closed (b). */
    public interface DrawerListener {
        void a(View drawerView);

        void a(View drawerView, float slideOffset);

        void b(View drawerView);
    }

    private DrawerListener listener;
    private int lockMode;
    private float offset;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            i(null);
        }
    }

    public boolean isDrawerOpen() {
        return offset == 1;
    }

    public void openDrawer() {
        if (lockMode != LOCK_MODE_LOCKED_CLOSED) {
            slideTo(1);
        }
    }

    /** closeDrawer: the drawer slides out. */
    public void i(View drawerView) {
        slideTo(0);
    }

    private void slideTo(final float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                place();
                if (listener != null) {
                    listener.a(getChildAt(1), offset);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null && target == 1) {
                    listener.a(getChildAt(1));
                } else if (listener != null) {
                    listener.b(getChildAt(1));
                }
            }
        });
        animator.start();
    }

    private void place() {
        View drawer = getChildAt(1);
        drawer.setTranslationX(-(1 - offset) * drawer.getWidth());
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }
}
