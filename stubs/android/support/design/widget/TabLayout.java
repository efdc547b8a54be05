// Stand-in for the design library's TabLayout, written here: no served package has it. A row of
// tabs, one per page of an r7 ViewPager, that follows the pager's page changes; the chosen tab is
// underlined in the indicator colour.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /** OnTabSelectedListener: a selected, b unselected, c reselected. */
    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    /** A tab. */
    public static class e {

        private final TextView view;
        private final int position;

        e(TextView view, int position) {
            this.view = view;
            this.position = position;
        }

        /** setIcon. */
        public e c(int iconRes) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            return this;
        }

        /** getPosition. */
        public int c() {
            return position;
        }
    }

    private final List<e> tabs = new ArrayList<>();
    private final Paint indicator = new Paint();
    private b listener;
    private int selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView view = new TextView(getContext());
            view.setText(pager.getAdapter().getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(this);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(new e(view, i));
        }
        selected = pager.getCurrentItem();
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    select(position);
                }
            }
        });
    }

    public void setOnTabSelectedListener(b listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** getTabAt. */
    public e a(int index) {
        return tabs.get(index);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    @Override
    public void onClick(View tab) {
        // A tap only selects the tab and tells the listener; it does not move the pager, unlike
        // the library, where setupWithViewPager also makes selecting a tab set the pager's current
        // page.
        select(indexOfChild(tab));
    }

    private void select(int position) {
        int previous = selected;
        selected = position;
        invalidate();
        if (listener != null && previous == position) {
            listener.c(tabs.get(position));
        } else if (listener != null) {
            listener.b(tabs.get(previous));
            listener.a(tabs.get(position));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            // The underline jumps to the chosen tab and is a fixed 6 pixels high, unlike the
            // library, which slides it along with the page scroll and takes its height from a
            // dimension attribute.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), indicator);
        }
    }
}
