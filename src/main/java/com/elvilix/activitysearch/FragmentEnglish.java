/*
 * Lists the English definitions of the current search result under Adjective, Noun and Verb
 * headings, adding rows to a LinearLayout rather than using an adapter. The data come from the
 * static SearchWordsTabFragment.searchData, which onResume reads each time, so the list is rebuilt
 * whenever the fragment comes back to the foreground. SearchWordsTabFragment.isCallingService
 * decides whether an empty result shows the no-data message or leaves it hidden while a request is
 * still running.
 */
package com.elvilix.activitysearch;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilix.main.R;

import java.util.ArrayList;

public class FragmentEnglish  extends Fragment implements SpeechCallBack{

	View view;
	LinearLayout listView;
	/**
	 * Stays false until the first onResume ends, so the no-data message is never shown on the very
	 * first resume, before any search has been made.
	 */
	boolean isResume = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.fragment_english, container,false);
		return view;

	}
	@Override
	public void onPause() {
		super.onPause();

	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds only when a definition object exists; otherwise the views from the last build
		// stay in place.
		if(SearchWordsTabFragment.searchData!= null && SearchWordsTabFragment.searchData.getDefination() != null){
			initData(SearchWordsTabFragment.searchData);
		}else{
			if (isResume && !SearchWordsTabFragment.isCallingService) {
				view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
			}
		}
		isResume = true;
	}

	private void initData(SearchData searchData) {
		listView = (LinearLayout)view.findViewById(R.id.lvExp);
		boolean isData = false;
		
		try{
			// Clears the rows of the previous build so that repeated resumes do not pile up
			// duplicates.
			listView.removeAllViews();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Sections are built in a fixed order: Adjective, Noun, then Verb. A section whose list is
		// null or empty is skipped, header included.
		ArrayList<String> data = searchData.getDefination().adjective;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Adjective");
			listView.addView(header);

			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				// Rows on this tab have no audio of their own, so the speaker icon is hidden.
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				// Backgrounds alternate by index, even rows light grey and odd rows white. Three
				// items come out grey, white, grey.
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

				listView.addView(chield);
			}
			isData = true;
		}

		data = searchData.getDefination().noun;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Noun");
			listView.addView(header);

			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

				listView.addView(chield);
			}
			isData = true;
		}
		
		data = searchData.getDefination().verb;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Verb");
			listView.addView(header);
			
			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

				listView.addView(chield);
			}
			isData = true;
		}
		
		// The message appears only when every section was empty and no service call is pending;
		// any data hides it.
		if(!isData){
			if (!SearchWordsTabFragment.isCallingService) {
				view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
			}
		}else{
			view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
		}

	}
	/**
	 * Nothing is spoken on this tab; the empty body only satisfies SpeechCallBack.
	 */
	@Override
	public void playSound(String text){

	}
}
