/*
 * Feeds a list of the user's words to a ListView and lets each row move its word between the
 * learning, learned and master buckets or ignore it. getCount and getItem read straight from the
 * shared list, so onClick's removals show up as soon as notifyDataSetChanged redraws. getView
 * inflates a new row per position, shows only the bucket buttons that fit the word's current
 * bucket, and fills in meanings grouped by grammar. onClick picks the action from the tapped
 * button's text, saves the word through DataBaseHelper, removes it, selects the next word and
 * records it in the fragment's prevAllWords.
 */
package com.elvilix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.Fragment_AllWords;
import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;

import java.util.ArrayList;

public class CustomAdapterAllWords extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private DataBaseHelper db;
	private ArrayList<UserWord> list;
	private Fragment_AllWords f;
	/**
	 * Same hide switch as the basic adapter: true keeps the placeholder tappable to reveal the
	 * meanings, false removes it up front.
	 */
	boolean isHide;
	public CustomAdapterAllWords(Context context, ArrayList<UserWord> list,
			Fragment_AllWords f,boolean isHide) {
		super();
		this.context = context;
		this.list = list;
		this.f = f;
		this.db = new DataBaseHelper(context);
		this.isHide=isHide;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Returns the index of the first element equal to this one, so it matches position unless an
	 * equal word sits earlier in the list.
	 */
	public long getItemId(int position) {
		return list.indexOf(list.get(position));
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {

		UserWord rowItem = (UserWord) getItem(position);
		ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView1 = mInflater.inflate(R.layout.list_item_all_words,
				parent, false);

		holder.txtWord = (TextView) convertView1.findViewById(R.id.txtWord);
		holder.txtNoun = (TextView) convertView1.findViewById(R.id.txtNoun);
		holder.txtAdj = (TextView) convertView1.findViewById(R.id.txtAdj);
		holder.txtEngMeaning = (TextView) convertView1
				.findViewById(R.id.txtEngMeaning);
		holder.txtEngMeaningHide = (TextView) convertView1.findViewById(R.id.txtEngMeaningHide);
		holder.llRowMain = (LinearLayout) convertView1
				.findViewById(R.id.llRowMain);
		holder.llRowDesc = (LinearLayout) convertView1
				.findViewById(R.id.llRowDesc);
		holder.btnLearning = (Button) convertView1
				.findViewById(R.id.btnLearning);
		holder.btnLearned = (Button) convertView1.findViewById(R.id.btnLearned);
		holder.btnMaster = (Button) convertView1.findViewById(R.id.btnMaster);
		holder.btnIgnore = (Button) convertView1.findViewById(R.id.btnIgnore);
		holder.btnLearning.setOnClickListener(this);
		holder.btnLearned.setOnClickListener(this);
		holder.btnMaster.setOnClickListener(this);
		holder.btnIgnore.setOnClickListener(this);
		
		
		convertView1.setTag(holder);
		// Each button carries its row's word for onClick.
		holder.btnLearning.setTag(rowItem);
		holder.btnLearned.setTag(rowItem);
		holder.btnMaster.setTag(rowItem);
		holder.btnIgnore.setTag(rowItem);
		
		// From learning the row offers Learned, from learned it offers Master, and from master it
		// offers Learning again, so words cycle through the buckets; Ignore shows in all three. A
		// bucket id matching none of them leaves the buttons as the layout sets them.
		if (rowItem.getBucketId().equals(AppConstant.BUCKET_ID_LEARNING)) {
			
			holder.btnIgnore.setVisibility(View.VISIBLE);
			holder.btnLearning.setVisibility(View.GONE);// Learning not to be
														// shown if previous
														// bucket id 1
			holder.btnLearned.setVisibility(View.VISIBLE);
			holder.btnMaster.setVisibility(View.GONE);
		}

		else if (rowItem.getBucketId().equals(AppConstant.BUCKET_ID_LEARNED)) {
			holder.btnIgnore.setVisibility(View.VISIBLE);
			holder.btnLearned.setVisibility(View.GONE);// Learned not to be
														// shown if previous
														// bucket id 2
			holder.btnLearning.setVisibility(View.GONE);// Learning not to be
														// shown for bucket id 2
			holder.btnMaster.setVisibility(View.VISIBLE);
		}

		// A separate if rather than else-if; it acts only when the id equals the master constant.
		if (rowItem.getBucketId().equals(AppConstant.BUCKET_ID_MASTER)) {
			holder.btnIgnore.setVisibility(View.VISIBLE);
			holder.btnMaster.setVisibility(View.GONE);
			holder.btnLearning.setVisibility(View.VISIBLE);
			holder.btnLearned.setVisibility(View.GONE);
		}

		holder.txtWord.setText(rowItem.getWord());

		String noun = "";
		String adj = "";
		// Groups meanings as the basic adapter does: e.g. Noun "cat", Noun "pet" yields "Noun :
		// cat, pet"; any grammar other than exact "Noun" or "Adjective" is dropped.
		final ArrayList<Meanings> meanings = rowItem.getMeanings();
		for (Meanings mean : meanings) {
			if (mean.getGrammar().equals("Noun")) {
				if (noun.length() == 0)
					noun = noun + mean.getMeaning();
				else
					noun = noun + ", " + mean.getMeaning();
			} else if (mean.getGrammar().equals("Adjective")) {
				if (adj.length() == 0)
					adj = adj + mean.getMeaning();
				else
					adj = adj + ", " + mean.getMeaning();
			}
		}

		if (noun.trim().equals("")) {
			holder.txtNoun.setText("");
		}

		else {
			String nounHeader = "Noun : ";
			holder.txtNoun.setText(nounHeader + noun);
		}

		if (adj.trim().equals("")) {
			holder.txtAdj.setText("");
		}

		else {
			String adjHeader = "Adjective : ";
			holder.txtAdj.setText(adjHeader + adj);
		}
		
		holder.txtEngMeaning.setText(rowItem.getEnglishMeaning());
		// One tap on the placeholder restores all three meaning views at once.
		if(isHide)
		{
			final TextView txtEngMeaningHide = holder.txtEngMeaningHide;
			final TextView txtEngMeaning = holder.txtEngMeaning;
			final TextView txtAdj = holder.txtAdj;
			final TextView txtNoun = holder.txtNoun;
			
			holder.txtEngMeaningHide.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					txtEngMeaningHide.setVisibility(View.GONE);
					txtEngMeaning.setVisibility(View.VISIBLE);
					txtAdj.setVisibility(View.VISIBLE);
					txtNoun.setVisibility(View.VISIBLE);
					}
			});
				
			
		}
		else
		{
			holder.txtEngMeaningHide.setVisibility(View.GONE);
			holder.txtEngMeaning.setVisibility(View.VISIBLE);
			holder.txtAdj.setVisibility(View.VISIBLE);
			holder.txtNoun.setVisibility(View.VISIBLE);
			
		}
		

		// Selection expands the description and enlarges the word to size 22 from 16.
		if (rowItem.isSelected()) {
			holder.llRowDesc.setVisibility(View.VISIBLE);
			holder.llRowMain.setBackgroundColor(Color.parseColor("#AE7c41"));
			holder.txtWord.setBackgroundColor(Color.parseColor("#F6F6F6"));
			holder.txtWord.setTextSize(22);
			holder.txtWord.setTextColor(Color.parseColor("#2573BE"));
		} else {
			holder.llRowDesc.setVisibility(View.GONE);
			holder.llRowMain.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.txtWord.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.txtWord.setTextColor(Color.parseColor("#4D4D4D"));
			holder.txtWord.setTextSize(16);
		}
		return convertView1;
	}

	

	public void onClick(View v) {
		Button btn = (Button) v;
		UserWord word = (UserWord) v.getTag();
	
		// Matching is on exact label text, so the layout labels must read "Learning", "Learned",
		// "Master" and "Ignore". A label matching none of them still falls through to the save and
		// removal below with the word unchanged.
		if (btn.getText().equals("Learning")) {

			word.setBucketId(AppConstant.BUCKET_ID_LEARNING);
			
			Toast.makeText(context, ("Learning " + word.getWord()),
					Toast.LENGTH_LONG).show();
		}

		else if (btn.getText().equals("Learned")) {

			word.setBucketId(AppConstant.BUCKET_ID_LEARNED);
			
			Toast.makeText(context, word.getWord() + " Learned.",
					Toast.LENGTH_LONG).show();
		}

		else if (btn.getText().equals("Master")) {

			word.setBucketId(AppConstant.BUCKET_ID_MASTER);

			Toast.makeText(context, word.getWord() + " Master.",
					Toast.LENGTH_LONG).show();

		} else if (btn.getText().equals("Ignore")) {
			// Ignoring flags the word in both allWords and check status and leaves its bucket as
			// it was.
			word.setAllWords(true);
			word.setCheckStatus(true);
			Toast.makeText(context, "Word ignored.", Toast.LENGTH_LONG).show();

		}
		// Every branch saves and removes the word, since a moved or ignored word no longer belongs
		// in this list.
		db.updateWord(word);
		list.remove(word);
		// The new head becomes the selected row and the fragment's prevAllWords; when the list
		// empties, prevAllWords keeps its earlier value and the fragment shows its empty state.
		if (list.size() > 0) {
			UserWord w = list.get(0);
			w.setSelected(true);
			f.prevAllWords = w;
		}

		else {
			f.showNoWords();
		}

		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView txtWord;
		TextView txtNoun;
		TextView txtAdj;
		TextView txtEngMeaning;
		TextView txtEngMeaningHide;
		boolean isShow;
		LinearLayout llRowMain;
		LinearLayout llRowDesc;
		Button btnLearning;
		Button btnLearned;
		Button btnMaster;
		Button btnIgnore;
	}

}
