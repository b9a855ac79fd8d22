package com.elvilix.activitysearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per image URL of the search result, each loaded into its ImageView by the shared
 * ImageLoader that FragmentHindi sets up.
 */
public class ImageAdapter extends ArrayAdapter<String> {

	public ImageAdapter(Context context, List<String> urls) {
		// The resource id 0 is never inflated, because getView always builds its own ImageView.
		super(context, 0, urls);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// A recycled row is reused as it is; only a new view gets its height and scale type.
		if (imageView == null) {
			imageView = new ImageView(getContext());
			// 180 dp in pixels, e.g. 360 px at density 2.0.
			int height = (int) (180 * getContext().getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs for recycled rows too, so a reused view shows this position's URL.
		ImageLoader.getInstance().displayImage(getItem(position), imageView);
		return imageView;
	}
}
