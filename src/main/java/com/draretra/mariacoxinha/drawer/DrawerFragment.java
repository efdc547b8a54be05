/*
 * Builds the navigation drawer list and relays row clicks. getDrawerItems turns each
 * AppConfig.TITLES entry into a label for a DrawerAdapter, which onCreateView attaches with row 0
 * highlighted. A row click updates the highlight, notifies the DrawerItemListener and calls
 * drawerLayout.i with drawerView. Those two fields and the listener are null until setUpDrawer and
 * setDrawerItemListener run, so both must be called before the first click.
 */
package com.draretra.mariacoxinha.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draretra.mariacoxinha.AppConfig;
import com.draretra.mariacoxinha.R;

import java.util.ArrayList;

/**
 * Fragment which manages the navigation drawer.
 */
public class DrawerFragment extends Fragment {

    private static String TAG = DrawerFragment.class.getSimpleName();

    private View drawerView;
    private ListView drawerList;
    private DrawerLayout drawerLayout;

    /**
     * Assigned only in setUpDrawer, as an anonymous subclass whose overrides refresh the options
     * menu and fade the toolbar.
     */
    private android.support.v7.app.b drawerToggle;

    /**
     * The click handler calls this without a null check, so setDrawerItemListener must run before
     * any row is clicked.
     */
    private DrawerItemListener itemListener = null;

    public interface DrawerItemListener {
        void onItemSelected(View view, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.drawer, container, false);
        this.drawerList = (ListView) view.findViewById(R.id.drawerList);

        // the header with the drawer icon, hidden if set in the config
        RelativeLayout navHeaderContainer = (RelativeLayout) view.findViewById(R.id.nav_header_container);

        if (AppConfig.HIDE_DRAWER_HEADER) {
            navHeaderContainer.setVisibility(View.GONE);
        }

        // Set adapter for nav
        final com.draretra.mariacoxinha.drawer.DrawerAdapter adapter =
                new com.draretra.mariacoxinha.drawer.DrawerAdapter(getActivity(), getDrawerItems());
        this.drawerList.setAdapter(adapter);
        adapter.setSelectedPosition(0);

        this.drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is moved before the listener runs, so the listener sees the new
                // row already marked.
                adapter.setSelectedPosition(position);
                itemListener.onItemSelected(view, position);
                drawerLayout.i(drawerView);
            }
        });

        return view;
    }

    public ArrayList<String> getDrawerItems() {
        ArrayList<String> items = new ArrayList<>();

        // Labels keep the order of TITLES, so a row position is also the index DrawerAdapter uses
        // into AppConfig.ICONS.
        for (int i = 0; i < AppConfig.TITLES.length; i++) {
            Object o = AppConfig.TITLES[i];

            // Resolve string resource ids, otherwise add the string itself
            if (o instanceof Integer && !o.equals(0)) {
                items.add(getResources().getString((Integer) o));
            } else {
                items.add((String) o);
            }
        }

        return items;
    }

    public void setUpDrawer(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // The id is looked up in the activity's views, so the fragment must be attached when this
        // runs.
        this.drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        drawerToggle = new android.support.v7.app.b(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void a(View drawerView) {
                super.a(drawerView);
                // Each override calls super first, then rebuilds the activity's options menu.
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }

            @Override
            public void a(View drawerView, float ratio) {
                super.a(drawerView, ratio);
                // The toolbar fades to half opacity as the ratio grows: 0 gives alpha 1, 0.5 gives
                // 0.75, 1 gives 0.5.
                toolbar.setAlpha(1 - ratio / 2);
            }

            @Override
            public void b(View drawerView) {
                super.b(drawerView);
                DrawerFragment.this.getActivity().invalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);
        // Keep the toggle icon in sync with the drawer state
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.a();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDrawerItemListener(DrawerItemListener listener) {
        this.itemListener = listener;
    }
}
