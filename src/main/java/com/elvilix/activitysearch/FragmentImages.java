/*
 * Shows the image list of the search result kept in SearchWordsTabFragment's static searchData
 * each time the page resumes, handing it to an ImageAdapter.
 */
package com.elvilix.activitysearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvilix.main.R;

import java.util.ArrayList;

public class FragmentImages extends Fragment{
	ListView listView;
	boolean isResume=false;
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_images, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (SearchWordsTabFragment.searchData != null) {
			initLayout(SearchWordsTabFragment.searchData);
		} else {
			// With no result, the message appears only from the second resume on, because isResume
			// is still false during the first.
			if(isResume)
				view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
		}
		isResume=true;
	}

	private void initLayout(SearchData data) {
		listView = (ListView) view.findViewById(R.id.listView);
		ArrayList<String> datas = new ArrayList<String>();
		// A null image list leaves the adapter with an empty list.
		if(data.getImages() != null)
			datas.addAll(data.getImages());
		ImageAdapter adapter = new ImageAdapter(getActivity(), datas);
		listView.setAdapter(adapter);
	}
}
