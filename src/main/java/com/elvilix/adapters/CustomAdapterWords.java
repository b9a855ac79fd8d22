/*
 * List adapter for a word-study screen: each row shows a user's word, its noun and adjective
 * meanings gathered from its Meanings list and its English meaning, and expands when the word is
 * selected. The move and ignore buttons share the adapter's own onClick. It saves the word's new
 * bucket or ignored state through DataBaseHelper, drops the word from the list, selects the next
 * first word and hands it to the owning fragment as prevWordModel. The delete icon removes the
 * word from the list and the database and asks the fragment to reposition. The list is the
 * caller's own object, so these removals change it too, and notifyDataSetChanged then redraws.
 */
package com.elvilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.Fragment_Learned;
import com.elvilix.fragmenthome.Fragment_Learning;
import com.elvilix.fragmenthome.Fragment_Master;
import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;

import java.util.ArrayList;

public class CustomAdapterWords extends BaseAdapter implements OnClickListener {
	private ArrayList<UserWord> list;
	private DataBaseHelper db;
	private Context context;
	/**
	 * Owning fragment; only Fragment_Learning, Fragment_Learned and Fragment_Master receive
	 * callbacks, and any other type falls through every instanceof chain.
	 */
	private Fragment f;

	public CustomAdapterWords(Context context, ArrayList<UserWord>  list, Fragment f, boolean isHide) {
		this.context = context;
		this.list = list;
		this.f = f;
		db = new DataBaseHelper(context);
		// isHide is read in getView to choose whether meanings wait for a tap on the placeholder
		// view or are shown at once.
		this.isHide = isHide;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first matching element, so if the same word sits at positions 0 and
		// 2, position 2 yields id 0.
		return list.indexOf(getItem(position));
	}

	/* private view holder class */
	private class ViewHolder {
		TextView txtWord;
		TextView txtNoun;
		TextView txtAdj;
		TextView txtEngMeaning;
		TextView txtEngMeaningHide;
		Button btnIgnore;
		Button btnRight;
		ImageView iv_delete;
		LinearLayout llRowDesc;
		LinearLayout llRowMain;
	}
	boolean isHide=false;
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final UserWord rowItem = (UserWord) getItem(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call and convertView is not reused, so each call builds
		// its own holder.
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.list_item_words, parent, false);
		holder.txtWord = (TextView) convertView.findViewById(R.id.txtWord);
		holder.txtNoun = (TextView) convertView.findViewById(R.id.txtNoun);
		holder.txtAdj = (TextView) convertView.findViewById(R.id.txtAdj);
		holder.txtEngMeaning = (TextView) convertView.findViewById(R.id.txtEngMeaning);
		holder.txtEngMeaningHide = (TextView) convertView.findViewById(R.id.txtEngMeaningHide);
		holder.llRowMain = (LinearLayout) convertView.findViewById(R.id.llRowMain);
		holder.llRowDesc = (LinearLayout) convertView.findViewById(R.id.llRowDesc);
		holder.btnIgnore = (Button) convertView.findViewById(R.id.btnIgnore);
		holder.btnRight = (Button) convertView.findViewById(R.id.btnRight);
		holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);

		holder.btnIgnore.setOnClickListener(this);
		holder.btnRight.setOnClickListener(this);
		convertView.setTag(holder);

		holder.iv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Uses the rowItem and position captured when this row was built, removing the
				// word both in memory and in the database by its id.
				list.remove(rowItem);
				db.removeWrod(rowItem.getId());
				Toast.makeText(context, "Word Removed", Toast.LENGTH_SHORT).show();
				if(f instanceof Fragment_Learning)
					((Fragment_Learning)f).setSelection(position);
				else if(f instanceof Fragment_Learned)
					((Fragment_Learned)f).setSelection(position);
				else if(f instanceof Fragment_Master)
					((Fragment_Master)f).setSelection(position);
				notifyDataSetChanged();
			}
		});
		// The word travels on the button tags so the shared onClick can read it back from the
		// clicked view.
		holder.btnIgnore.setTag(rowItem);
		holder.btnRight.setTag(rowItem);

		holder.txtWord.setText(rowItem.getWord());	

		String txtNoun="";
		String txtAdj="";
		ArrayList<Meanings> meanings = rowItem.getMeanings();
		// Only "Noun" and "Adjective" meanings are collected, each joined with ", "; for example,
		// nouns "cat" and "pet" give "Noun : cat, pet", and any other grammar is skipped.
		for (Meanings mean : meanings) {
			if(mean.getGrammar().equals("Noun"))
			{
				if(txtNoun.length()==0)
					txtNoun+=mean.getMeaning();
				else
					txtNoun+=", "+mean.getMeaning();
			}
			else if(mean.getGrammar().equals("Adjective"))
			{
				if(txtAdj.length()==0)
					txtAdj+=mean.getMeaning();
				else
					txtAdj+=", "+mean.getMeaning();
			}
		}
		
		// An empty or blank result leaves the text empty instead of showing a bare label.
		holder.txtNoun.setText(txtNoun.trim().equals("")?"":"Noun : "+txtNoun);	
		holder.txtAdj.setText(txtAdj.trim().equals("")?"":"Adjective : "+txtAdj);	

		
		holder.txtEngMeaning.setText(rowItem.getEnglishMeaning());
		
		if(isHide)
		{

			// Final copies let the anonymous listener reach this row's views.
			final TextView txtEngMeaningHide=holder.txtEngMeaningHide;
			final TextView txtEngMeaning=holder.txtEngMeaning;
			final TextView txtAdjView=holder.txtAdj;
			final TextView txtNounView=holder.txtNoun;
			
			// meanings are revealed when the hidden placeholder is tapped
			holder.txtEngMeaningHide.setOnClickListener(new OnClickListener() { 
				public void onClick(View v) {
					txtEngMeaningHide.setVisibility(View.GONE);
					txtEngMeaning.setVisibility(View.VISIBLE);
					txtAdjView.setVisibility(View.VISIBLE);
					txtNounView.setVisibility(View.VISIBLE);
				}
			});

		}
		else
		{

			// Without hiding, every meaning view is shown at once and the placeholder is removed.
			holder.txtEngMeaningHide.setVisibility(View.GONE);
			holder.txtEngMeaning.setVisibility(View.VISIBLE);
			holder.txtAdj.setVisibility(View.VISIBLE);
			holder.txtNoun.setVisibility(View.VISIBLE);
		}

		// A selected row expands: the description and delete icon appear and the word is drawn at
		// size 22 instead of 16.
		if(rowItem.isSelected())
		{
			holder.llRowDesc.setVisibility(View.VISIBLE);
			holder.iv_delete.setVisibility(View.VISIBLE);
			holder.llRowMain.setBackgroundColor(Color.parseColor("#AE7c41"));
			holder.txtWord.setBackgroundColor(Color.parseColor("#F6F6F6"));
			holder.txtWord.setTextSize(22);

			holder.txtWord.setTextColor(Color.parseColor("#2573BE"));
		}
		else
		{
			holder.llRowDesc.setVisibility(View.GONE);
			holder.iv_delete.setVisibility(View.GONE);
			holder.llRowMain.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.txtWord.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.txtWord.setTextColor(Color.parseColor("#4D4D4D"));
			holder.txtWord.setTextSize(16);
		}
		// the right button names the bucket the word moves to next
		if(rowItem.getBucketId().equals(AppConstant.BUCKET_ID_LEARNING))
		{
			// Buckets cycle Learning to Learned to Master and back to Learning; any other bucket
			// leaves the button's layout text.
			holder.btnRight.setText("Learned");
		}
		else if(rowItem.getBucketId().equals(AppConstant.BUCKET_ID_LEARNED))
		{
			holder.btnRight.setText("Master");
		}
		else if(rowItem.getBucketId().equals(AppConstant.BUCKET_ID_MASTER))
		{
			holder.btnRight.setText("Learning");
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Only the two row buttons register this listener, so the cast holds; the branch depends
		// on the button's label, which must match the strings set in getView exactly.
		Button btn = (Button) v;
		UserWord word = (UserWord) v.getTag();

		if (btn.getText().equals("Learning")) {
			word.setBucketId(AppConstant.BUCKET_ID_LEARNING);
			Toast.makeText(context, "Learning "+word.getWord(), Toast.LENGTH_LONG).show();
		} else if (btn.getText().equals("Learned")) {
			word.setBucketId(AppConstant.BUCKET_ID_LEARNED);
			Toast.makeText(context, word.getWord()+" Learned.", Toast.LENGTH_LONG).show();
		} else if(btn.getText().equals("Master")){
			word.setBucketId(AppConstant.BUCKET_ID_MASTER);
			Toast.makeText(context, word.getWord()+" Master.", Toast.LENGTH_LONG).show();
		} else if(btn.getText().equals("Ignore")){
			// Ignoring sets both flags but leaves the bucket unchanged.
			word.setAllWords(true);
			word.setCheckStatus(true);
			Toast.makeText(context, "Word ignored.", Toast.LENGTH_LONG).show();
		}

		//update database
		UserWord w;
		// Even when no label matches, the word is still saved and removed from the list.
		db.updateWord(word);
		list.remove(word);
		w=null;
		// The first remaining word becomes selected so it shows expanded on redraw; an empty list
		// instead tells the fragment to show its empty state, and w stays null.
		if(list.size()>0)
		{
		w=list.get(0);
		w.setSelected(true);
		}
		else{
			if(f instanceof Fragment_Learning)
			{
				((Fragment_Learning)f).showNoWords();
			} else if(f instanceof Fragment_Learned)
			{
				((Fragment_Learned)f).showNoWords();
			}
			else if(f instanceof Fragment_Master)
			{
				((Fragment_Master)f).showNoWords();
			}
		}
		// The fragment receives the newly selected word, or null when none remain.
		if(f instanceof Fragment_Learning)
			((Fragment_Learning)f).prevWordModel=w;
		else if(f instanceof Fragment_Learned)
			((Fragment_Learned)f).prevWordModel=w;
		else if(f instanceof Fragment_Master)
			((Fragment_Master)f).prevWordModel=w;
		notifyDataSetChanged();
	}
}
