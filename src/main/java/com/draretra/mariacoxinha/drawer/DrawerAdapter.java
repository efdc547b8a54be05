package com.draretra.mariacoxinha.drawer;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draretra.mariacoxinha.AppConfig;
import com.draretra.mariacoxinha.R;

import java.util.ArrayList;

/**
 * The drawer adapter containing the navigation items for the drawer.
 */
public class DrawerAdapter extends ArrayAdapter<String> {

    /**
     * Index of the one highlighted row; 0 until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    /**
     * Creates the adapter.
     *
     * @param context The context of the application.
     * @param items   The initial navigation items.
     */
    public DrawerAdapter(Context context, ArrayList<String> items) {
        // Resource 0 is passed because getView inflates drawer_row itself.
        super(context, 0, items);
    }

    /**
     * Set the currently selected drawer item position and display the highlight.
     *
     * @param selectedPosition The selected item position
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so the previous highlight is cleared.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        String item = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_row, parent, false);
        }

        // Lookup view for data population
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iconView);


        // Both branches set a background because a recycled row keeps its old one. The else branch
        // restores the theme's selectableItemBackground.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.drawerSelectedItem);
        } else {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            convertView.setBackgroundResource(outValue.resourceId);
        }

        // Set icon
        // Since ListView will recycle the view when multiple rows is filled on the screen, we have to take care of this here
        if (AppConfig.ICONS.length > position
                && AppConfig.ICONS[position] != 0) {
            iconView.setImageResource(AppConfig.ICONS[position]);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // Reset the recycled icon when there is no image being assigned
            iconView.setImageResource(0);
            iconView.setVisibility(View.GONE);
        }

        title.setText(item);

        return convertView;
    }
}
