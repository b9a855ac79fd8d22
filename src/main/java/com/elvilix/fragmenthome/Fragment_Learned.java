/*
 * Lists the words of the learned bucket from DataBaseHelper in a ListView where one row at a time
 * is marked selected. Each onResume rebinds the views and listeners, and getAllWords then refills
 * the one shared list in place, so every adapter, the switch listener and setSelection work on the
 * same objects. After the first tap on the reload text or the plus icon, isAllWords stays true and
 * all later loads use it. A load that returns nothing hands over to showNoWords.
 */
package com.elvilix.fragmenthome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.elvilix.adapters.CustomAdapterWords;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;

import java.util.ArrayList;

public class Fragment_Learned extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    View view;
    private DataBaseHelper db;
    public UserWord prevWordModel;
    /**
     * Created once and only cleared and refilled afterwards, so adapters built later keep pointing
     * at the current words.
     */
    public ArrayList<UserWord> list;
    public CustomAdapterWords adapter;
    ListView listview;
    private Switch switch1;

    public Fragment_Learned() {
        list = new ArrayList<>();
    }

    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_learned, container, false);
        db = new DataBaseHelper(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter, the listeners and the words are rebuilt each time
        // the fragment comes back.
        initialize(view);
    }

    private void initialize(View view) {
        listview = (ListView) view.findViewById(R.id.listview_learned);
        // The adapter's last argument is the inverse of the switch's checked state.
        adapter = new CustomAdapterWords(getActivity(), list, this, !((Switch) view.findViewById(R.id.switch1)).isChecked());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNED));
        view.findViewById(R.id.tv_refresh).setOnClickListener(this);
        view.findViewById(R.id.iv_plus_icon).setOnClickListener(this);

        switch1 = (Switch) view.findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new adapter wraps the same list, so the words and their selected flags
                // survive the toggle without a database read.
                adapter = new CustomAdapterWords(getActivity(), list, Fragment_Learned.this, !isChecked);
                listview.setAdapter(adapter);
            }
        });
        getAllWords();
    }

    boolean isAllWords;

    private void getAllWords() {
        // Checks the total word count, not this bucket's count. When the total is zero, the list
        // keeps its old contents and only the empty layouts and the counter change.
        if (db.getWordsCount() > 0) {
            list.clear();
            list.addAll(db.getWordList(AppConstant.BUCKET_ID_LEARNED, 0L, 50L, isAllWords));
            if (list.size() > 0) {
                view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
                // The first word becomes the selection, so a non-empty load always highlights one
                // row.
                prevWordModel = list.get(0);
                prevWordModel.setSelected(true);

            } else
                showNoWords();
            adapter.notifyDataSetChanged();
        } else
            showNoWords();
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNED));
    }

    /**
     * Re-queries the bucket with the all-words flag forced true. If words exist there, the plus
     * icon offers a reload with isAllWords set; otherwise the empty-bucket layout shows and the
     * icon is hidden.
     */
    public void showNoWords() {
        view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
        if ( db.getWordList(AppConstant.BUCKET_ID_LEARNED, 0L, 50L, true).size() > 0) {
            view.findViewById(R.id.iv_plus_icon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_empty_bucket).setVisibility(View.GONE);
            view.findViewById(R.id.ll_not_empty_bucket).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_plus_icon).setVisibility(View.GONE);
            view.findViewById(R.id.ll_empty_bucket).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_not_empty_bucket).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
            case R.id.iv_plus_icon:
                isAllWords = true;
                getAllWords();
                break;
        }
    }

    /**
     * Selects the word at position, or the one before it when position reaches the end: with three
     * words, position 3 selects index 2. An empty list updates only the counter text.
     */
    public void setSelection(int position) {
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNED));
        if (list.size() == 0)
            return;
        UserWord learnedWord;
        if (list.size() > position)
            learnedWord = list.get(position);
        else
            learnedWord = list.get(position - 1);
        learnedWord.setSelected(true);
        prevWordModel = learnedWord;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Clears the old flag before setting the new one, so a click leaves a single row selected.
        if (prevWordModel != null)
            prevWordModel.setSelected(false);
        UserWord learnedWord = list.get(arg2);
        learnedWord.setSelected(true);
        prevWordModel = learnedWord;
        adapter.notifyDataSetChanged();
    }
}
