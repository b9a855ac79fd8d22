/*
 * Builds each navigation drawer row from the label and the icon at the same index, and makes the
 * first row the highlighted one in MainActivity.
 */
package com.elvilix.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for drawer.
 */
public class DrawerAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;
    private TypedArray images;

    public DrawerAdapter(Context context, String[] values, TypedArray images) {
        super(context, R.layout.drawer_list_layout, values);
        this.context = context;
        this.values = values;
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.drawer_list_layout, parent, false);
        TextView drawerItem = (TextView) rowView.findViewById(R.id.tv_drawer_item);
        ImageView drawerItemImage = (ImageView) rowView.findViewById(R.id.iv_drawer_item_image);

        drawerItem.setText(values[position]);
        // If no resource is set at this index, getResourceId returns the -1 default.
        drawerItemImage.setImageResource(images.getResourceId(position, -1));
        // Row 0 is drawn highlighted and stored as the activity's previous row, so the drawer
        // click handler can reset its colour when another row is picked; the cast requires context
        // to be a MainActivity.
        if (position == 0) {
            ((MainActivity) context).previous = rowView;
            rowView.setBackgroundColor(Color.parseColor("#EDEEF0"));
        }
        return rowView;
    }
}
