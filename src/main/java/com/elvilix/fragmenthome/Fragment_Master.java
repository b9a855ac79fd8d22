/*
 * Presents the master bucket's words from DataBaseHelper in a ListView where a tap moves a single
 * selected flag, tracked by prevWordModel. initialize, called from every onResume, wires up the
 * list, the reload text, the plus icon and the switch. getAllWords then refills the shared list
 * and selects its first word. The switch only rebuilds the adapter over the same list, while the
 * reload text and the plus icon turn on isAllWords for good and query again.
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

public class Fragment_Master extends Fragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    View view;
    /**
     * Holds the last flagged word so the next tap can clear it.
     */
    public UserWord prevWordModel;
    private DataBaseHelper db;
    /**
     * The one list every adapter wraps; it is refilled in place and never replaced.
     */
    public ArrayList<UserWord> list;
    public CustomAdapterWords adapter;
    private ListView listview;
    private Switch switch1;

    public Fragment_Master() {
        list = new ArrayList<>();
    }

    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_master, container, false);
        db = new DataBaseHelper(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initialize(view);
    }

    private void initialize(View view) {
        listview = (ListView) view.findViewById(R.id.masterList);
        // Passes the inverse of the switch's checked state at resume time.
        adapter = new CustomAdapterWords(getActivity(), list, this, !((Switch) view.findViewById(R.id.switch1)).isChecked());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_MASTER));
        view.findViewById(R.id.tv_refresh).setOnClickListener(this);
        view.findViewById(R.id.iv_plus_icon).setOnClickListener(this);

        switch1 = (Switch) view.findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter = new CustomAdapterWords(getActivity(), list, Fragment_Master.this, !isChecked);
                listview.setAdapter(adapter);
            }
        });
        getAllWords();
    }

    /**
     * Picks list[position] if it exists, otherwise list[position - 1]: for five words and position
     * 5, that is index 4. Nothing happens beyond the counter update when the list is empty.
     */
    public void setSelection(int position) {
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_MASTER));
        if (list.size() == 0)
            return;
        UserWord masterWord;
        if (list.size() > position)
            masterWord = list.get(position);
        else
            masterWord = list.get(position - 1);
        masterWord.setSelected(true);
        prevWordModel = masterWord;
        adapter.notifyDataSetChanged();
    }

    /**
     * False until the first tap on the reload text or the plus icon, then true for every later
     * load.
     */
    boolean isAllWords;

    private void getAllWords() {
        // Gated on all words in the database; a zero total skips clearing, so the previous rows
        // stay in the list.
        if (db.getWordsCount() > 0) {
            list.clear();
            // Clearing and refilling the existing list keeps the current adapter's data valid.
            list.addAll(db.getWordList(AppConstant.BUCKET_ID_MASTER, 0L, 50L, isAllWords));
            if (list.size() > 0) {
                view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
                prevWordModel = list.get(0);
                prevWordModel.setSelected(true);

            } else
                showNoWords();
            adapter.notifyDataSetChanged();
        } else
            showNoWords();
        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getCountOfWords(AppConstant.BUCKET_ID_MASTER));
    }

    public void showNoWords() {
        view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
        // With the flag forced true, a non-empty result means a reload with isAllWords would find
        // words, so the plus icon and the not-empty layout appear. Otherwise only the empty-bucket
        // layout shows.
        if ( db.getWordList(AppConstant.BUCKET_ID_MASTER, 0L, 50L, true).size() > 0) {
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

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (prevWordModel != null)
            prevWordModel.setSelected(false);
        // arg2 is the tapped row's position and is used directly as the list index.
        UserWord masterWord = list.get(arg2);
        masterWord.setSelected(true);
        prevWordModel = masterWord;
        adapter.notifyDataSetChanged();
    }
}
