// Stand-in for the support library's ActionBarDrawerToggle, under the name the decompiled code uses.
// The toolbar's navigation button opens and closes the DrawerLayout stand-in.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class b implements DrawerLayout.DrawerListener, View.OnClickListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes;
    private final int closeRes;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(this);
    }

    /** syncState: the button says what pressing it does. */
    public void a() {
        toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen() ? closeRes : openRes);
    }

    @Override
    public void onClick(View button) {
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.i(null);
        } else {
            drawerLayout.openDrawer();
        }
    }

    /** onDrawerOpened. */
    @Override
    public void a(View drawerView) {
        a();
    }

    /** onDrawerSlide. */
    @Override
    public void a(View drawerView, float slideOffset) {
    }

    /** onDrawerClosed. */
    @Override
    public void b(View drawerView) {
        a();
    }
}
