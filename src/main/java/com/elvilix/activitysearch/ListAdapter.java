/*
 * Turns a list of strings into striped rows, each showing its text. When a SpeechCallBack is
 * given, each row also gets a sound icon that hands that row's string to the callback. getView
 * inflates a new row for each position it is asked for.
 */
package com.elvilix.activitysearch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilix.main.R;

import java.util.List;

public class ListAdapter extends ArrayAdapter<String> {
    private Context _context;
    private List<String> data;
    SpeechCallBack callback;
    public ListAdapter(Context context, List<String> objects,SpeechCallBack callback) {
        // The layout given to the superclass is not what rows use, since getView inflates
        // list_item itself.
        super(context, R.layout.fragment_synonyms, objects);
        this._context = context;
        data = objects;
        this.callback=callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // val is final so the click listener below can capture the string for this position.
        final String val = data.get(position);
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_item, parent, false);
        // Even positions get a light grey background and odd ones white, so rows 0, 2 and 4 are
        // grey.
        if (position % 2 == 0) {
            ((RelativeLayout) rowView.findViewById(R.id.relativeLayout)).setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            ((RelativeLayout) rowView.findViewById(R.id.relativeLayout)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        ((TextView) rowView.findViewById(R.id.lblListItem)).setText(val);
        // A null callback hides the icon, which lets the adapter serve lists without speech.
        if (callback != null) {
            rowView.findViewById(R.id.iv_listenSound).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.iv_listenSound).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.playSound(val);
                }
            });
        } else {
            rowView.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
        }
        return rowView;
    }
}
