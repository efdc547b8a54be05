// Stand-in for the support library's SwipeRefreshLayout, written here: r7 has none. Pulling its
// content down from the top, further than 64dp, starts a refresh: a spinner shows and the listener
// is told, until setRefreshing(false).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    /** OnRefreshListener: a() is onRefresh. */
    public interface b {
        void a();
    }

    private final float pullDistance = 64 * getResources().getDisplayMetrics().density;
    private final ProgressBar spinner = new ProgressBar(getContext());
    private b listener;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(b listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return spinner.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return isEnabled() && !getChildAt(0).canScrollVertically(-1) && event.getY() - downY > pullDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing follows the finger during the pull, and the spinner appears only after release
        // past the distance, unlike the library, whose spinner is dragged down as the user pulls.
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_UP
                && event.getY() - downY > pullDistance && !isRefreshing()) {
            setRefreshing(true);
            if (listener != null) {
                listener.a();
            }
        }
        return isEnabled();
    }
}
