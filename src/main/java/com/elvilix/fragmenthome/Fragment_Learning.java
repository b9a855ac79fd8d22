/*
 * Shows the learning bucket's words in a ListView with one selected row, reloading them on each
 * onResume through initialize and getAllWords. Every adapter instance, the switch listener and the
 * click handlers share the same list object, which is only ever cleared and refilled. A tap on the
 * reload text or the plus icon sets isAllWords for the rest of the fragment's life and reloads. A
 * load that returns nothing falls to showNoWords, which chooses between the empty-bucket and
 * not-empty-bucket layouts.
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

public class Fragment_Learning extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    View view;
    private ListView listview;
    public UserWord prevWordModel;
    private DataBaseHelper db;
    public CustomAdapterWords adapter;
    public ArrayList<UserWord> list;
    private Switch switch1;

    public Fragment_Learning() {
        list = new ArrayList<>();
    }

    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_learning, container, false);
        // The helper exists only after this runs, and onResume depends on it.
        db = new DataBaseHelper(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initialize();
    }

    private void initialize() {
        listview = (ListView) view.findViewById(R.id.listView);
        // Built from the switch's current state before its listener exists; the flag passed in is
        // the inverse of checked.
        adapter = new CustomAdapterWords(getActivity(), list, this, !((Switch) view.findViewById(R.id.switch1)).isChecked());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNING));
        view.findViewById(R.id.tv_refresh).setOnClickListener(this);
        view.findViewById(R.id.iv_plus_icon).setOnClickListener(this);

        switch1 = (Switch) view.findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swapping adapters over the same list keeps the loaded words and the selection
                // without touching the database.
                adapter = new CustomAdapterWords(getActivity(), list, Fragment_Learning.this, !isChecked);
                listview.setAdapter(adapter);
            }
        });
        getAllWords();

    }
    /**
     * Defaults to false and is set only by onClick.
     */
    boolean isAllWords;

    private void getAllWords() {
        // The bucket query runs before the total-count check, so it is issued even when the count
        // turns out to be zero.
        ArrayList<UserWord> listOfWords = db.getWordList(AppConstant.BUCKET_ID_LEARNING, 0L, 50L, isAllWords);
        if (db.getWordsCount() > 0) {
            list.clear();
            list.addAll(listOfWords);
            if (list.size() > 0) {
                view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);

                // The first row is flagged so a fresh load opens with a highlighted word.
                prevWordModel = list.get(0);
                prevWordModel.setSelected(true);
            } else
                showNoWords();
            adapter.notifyDataSetChanged();
        } else
            showNoWords();
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNING));
    }


    public void showNoWords() {
        view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
        // Forcing the flag to true asks whether the bucket has any words at all. When it does, the
        // plus icon is offered so a reload with isAllWords can bring them in.
        if (  db.getWordList(AppConstant.BUCKET_ID_LEARNING, 0L, 50L, true).size()> 0) {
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
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2,
                            long arg3) {
        // Clearing the previous flag first keeps clicks to a single selected word.
        if (prevWordModel != null)
            prevWordModel.setSelected(false);
        UserWord learningWords = list.get(arg2);
        learningWords.setSelected(true);
        prevWordModel = learningWords;
        adapter.notifyDataSetChanged();
    }

    /**
     * Flags the word at position, or at position minus one when position equals or exceeds the
     * list size: for a two-word list and position 2, index 1 is chosen. If the list is empty, it
     * returns after refreshing the counter.
     */
    public void setSelection(int position) {
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_LEARNING));
        if (list.size() == 0)
            return;
        UserWord learningWords;
        if (list.size() > position)
            learningWords = list.get(position);
        else
            learningWords = list.get(position - 1);
        learningWords.setSelected(true);
        prevWordModel = learningWords;
        adapter.notifyDataSetChanged();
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
}
