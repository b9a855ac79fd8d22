/*
 * Builds the rows of a vocabulary list and turns each row's two buttons into database updates.
 * getView inflates a fresh row for every position, joins the word's noun and adjective meanings
 * into labelled lines, and styles the selected row as expanded. Both buttons go to onClick, which
 * reads the UserWord stored in the button's tag and either ignores the word or moves it to the
 * learning bucket. The move happens only when the "isLoggedIn" preference is true; otherwise the
 * fragment is asked to show a login dialog. After either change the word leaves the list, the new
 * first word is selected and handed to the fragment as prevWordModel, and the list is redrawn.
 */
package com.elvilix.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragment.FragmentBasicVocab;
import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;
import com.elvilix.utils.RepeatSafeToast;

import java.util.ArrayList;

public class BasicVocabArrayAdapter extends ArrayAdapter<UserWord> implements View.OnClickListener {
	private Context context;
	private DataBaseHelper db;
	private ArrayList<UserWord> list;
	/**
	 * Host fragment; its login, empty-state and prevWordModel hooks are used only when it is a
	 * FragmentBasicVocab, otherwise those steps are skipped.
	 */
	private Fragment f;
	/**
	 * When true, rows wire the hidden-meaning placeholder to reveal the meanings on tap; when
	 * false, the placeholder is removed and the meanings show at once.
	 */
	boolean isHide;
	/**
	 * Read on each add tap, so a login that happens after the adapter is built is picked up
	 * without rebuilding it.
	 */
	SharedPreferences myPrefs;
	
	public BasicVocabArrayAdapter(Context context, ArrayList<UserWord> list,
			Fragment f,boolean isHide) {
		super(context, R.layout.list_item_words, list);
		this.context = context;
		this.list = list;
		this.f = f;
		this.db = new DataBaseHelper(context);
		this.isHide=isHide;
		myPrefs = context.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UserWord rowItem = getItem(position);
		ViewHolder holder = new ViewHolder();
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView1 = mInflater.inflate(R.layout.list_item_words, parent,
				false);

		holder.txtWord = (TextView) convertView1.findViewById(R.id.txtWord);
		holder.txtNoun = (TextView) convertView1.findViewById(R.id.txtNoun);
		holder.txtAdj = (TextView) convertView1.findViewById(R.id.txtAdj);
		holder.txtEngMeaning = (TextView) convertView1
				.findViewById(R.id.txtEngMeaning);
		holder.txtEngMeaningHide = (TextView) convertView1
				.findViewById(R.id.txtEngMeaningHide);
		holder.llRowMain = (LinearLayout) convertView1
				.findViewById(R.id.llRowMain);
		holder.llRowDesc = (LinearLayout) convertView1
				.findViewById(R.id.llRowDesc);
		holder.btnIgnore = (Button) convertView1.findViewById(R.id.btnIgnore);
		holder.btnRight = (Button) convertView1.findViewById(R.id.btnRight);
		holder.iv_delete = (ImageView) convertView1
				.findViewById(R.id.iv_delete);
		
		holder.btnIgnore.setOnClickListener(this);
		holder.btnRight.setOnClickListener(this);

		convertView1.setTag(holder);
		
		holder.iv_delete.setVisibility(View.GONE);
		
		// The word rides on each button's tag so the shared onClick knows which row was tapped.
		holder.btnIgnore.setTag(rowItem);
		holder.btnRight.setTag(rowItem);

		holder.txtWord.setText(rowItem.getWord());

		String noun = "";
		String adj = "";
		// Groups meanings by grammar: e.g. Noun "cat", Adjective "feline", Noun "pet" gives noun
		// "cat, pet" and adj "feline"; other grammar values and case variants are skipped since
		// equals is exact.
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

		// An empty group clears the text rather than showing a bare header.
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
		
		// When hidden, tapping the placeholder reveals the meanings.
			if(isHide)
			{
				final TextView txtEngMeaningHide = holder.txtEngMeaningHide;
				final TextView txtEngMeaning = holder.txtEngMeaning;
				final TextView txtAdj = holder.txtAdj;
				final TextView txtNoun = holder.txtNoun;
				
				holder.txtEngMeaningHide.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	
					txtEngMeaningHide.setVisibility(View.GONE);
					txtEngMeaning.setVisibility(View.VISIBLE);
					txtAdj.setVisibility(View.VISIBLE);
					txtNoun.setVisibility(View.VISIBLE);
				}});
			}
			else
			{
				holder.txtEngMeaningHide.setVisibility(View.GONE);
				holder.txtEngMeaning.setVisibility(View.VISIBLE);
				holder.txtAdj.setVisibility(View.VISIBLE);
				holder.txtNoun.setVisibility(View.VISIBLE);
			}

		// Only the selected row shows its description block and a size-22 word; other rows
		// collapse and use size 16.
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

		// This label is what onClick compares against; any label other than "Ignore" takes the add
		// path.
		holder.btnRight.setText("+ Add to Bucket");
		holder.btnRight.setTextColor(Color.parseColor("#339E56"));

		return convertView1;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by the button's visible text, so renaming the Ignore label in the layout
		// would send its taps to the add path.
		Button btn = (Button) v;
		UserWord word = (UserWord) v.getTag();
		if (btn.getText().equals("Ignore")) {

			ignoreWord(word);
		} else {
			if (myPrefs.getBoolean("isLoggedIn", false))
				addToBucket(word);
			else
			{
				if(f instanceof FragmentBasicVocab)
					((FragmentBasicVocab)f).showLoginDialog();
			}
		}
	}

	private class ViewHolder {
		TextView txtWord;
		TextView txtNoun;
		TextView txtAdj;
		TextView txtEngMeaning;
		TextView txtEngMeaningHide;
		LinearLayout llRowMain;
		LinearLayout llRowDesc;
		Button btnIgnore;
		Button btnRight;
		ImageView iv_delete;
	}

	/**
	 * Marks the word unchecked and sets its bucket to learning before saving it, then removes it
	 * from the list.
	 */
	private void addToBucket(UserWord word) {

		word.setCheckStatus(false);
		word.setBucketId(AppConstant.BUCKET_ID_LEARNING);
		RepeatSafeToast.show(context, "Word added.");
		db.updateWord(word);
		list.remove(word);
		UserWord w =null;
		// Removing shifts the next word to index 0, which becomes the selected, expanded row; when
		// none remain the fragment shows its empty state and prevWordModel is set to null.
		if (list.size() > 0) {
			 w = list.get(0);
			w.setSelected(true);

		}

		else
		{
			
				
				if(f instanceof FragmentBasicVocab)
					((FragmentBasicVocab)f).showNoWords();
		}
		if(f instanceof FragmentBasicVocab)
		{
			FragmentBasicVocab basicVocab=(FragmentBasicVocab)f;
			basicVocab.prevWordModel=w;
		}

		// Without this the ListView keeps showing the removed row.
		notifyDataSetChanged();

	}

	/**
	 * Same removal and reselection flow as addToBucket, but sets the check status to true and
	 * leaves the bucket unchanged.
	 */
	private void ignoreWord(UserWord word) {
		word.setCheckStatus(true);
		RepeatSafeToast.show(context, "Word ignored.");
		db.updateWord(word);
		list.remove(word);
		UserWord w=null;
		if (list.size() > 0) {
		 w = list.get(0);
			w.setSelected(true);

		}
		else
		{
			if(f instanceof FragmentBasicVocab)
				((FragmentBasicVocab)f).showNoWords();
		}
		if(f instanceof FragmentBasicVocab)
		{
			FragmentBasicVocab basicVocab=(FragmentBasicVocab)f;
			basicVocab.prevWordModel=w;
		}
		
		notifyDataSetChanged();
	}

}
