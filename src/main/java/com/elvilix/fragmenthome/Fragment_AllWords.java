/*
 * Lists up to 50 of the user's words with one selectable row, rebuilding its adapter and reloading
 * from the database on every onResume. Unchecked words are loaded by default; once the refresh
 * label or plus icon is tapped, isRefresh switches loading to all words and stays set. The switch
 * decides a flag passed to CustomAdapterAllWords, and toggling it builds a new adapter over the
 * same list. When nothing loads, showNoWords chooses between an empty-bucket panel and a not-empty
 * panel offering the plus icon, depending on whether any words exist at all.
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

import com.elvilix.adapters.CustomAdapterAllWords;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.main.R;

import java.util.ArrayList;

public class Fragment_AllWords extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
    {
    View view;
    boolean isRefresh;
    public CustomAdapterAllWords adapter;
    private DataBaseHelper db;
    public UserWord prevAllWords;
    private ListView lvAllWords;
    /**
     * The adapter wraps this same list, so getAllWords refills it in place and notifies instead of
     * building a new adapter.
     */
    public ArrayList<UserWord> list = new ArrayList<UserWord>();
    private Switch switch1;

    @Override
    public void onAttach(Activity act)
        {
        super.onAttach(act);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        view = inflater.inflate(R.layout.tab_allwords, container, false);
        db = new DataBaseHelper(getActivity());
        return view;
        }

    @Override
    public void onResume()
        {
        super.onResume();
        // initialize runs on every resume, so adapter, listeners and list contents are rebuilt
        // each time the fragment returns.
        initialize();
        }

    private void initialize()
        {
        lvAllWords = (ListView) view.findViewById(R.id.listview);
        // The adapter flag is the negated switch state, read before the switch listener is
        // attached.
        adapter = new CustomAdapterAllWords(getActivity(), list, this, !((Switch) view.findViewById(R.id.switch1)).isChecked());
        lvAllWords.setAdapter(adapter);
        lvAllWords.setOnItemClickListener(this);

        view.findViewById(R.id.tv_refresh).setOnClickListener(this);
        view.findViewById(R.id.iv_plus_icon).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getAllUserWordsCount());
        switch1 = (Switch)view.findViewById(R.id.switch1);
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling builds a new adapter over the same list, so loaded words and their
                // selection flags carry over.
                adapter = new CustomAdapterAllWords(getActivity(), list, Fragment_AllWords.this, !isChecked);
                lvAllWords.setAdapter(adapter);

            }
        });

        getAllWords();

        }

    private void getAllWords()
        {
        // Loading runs only when at least one user word exists; otherwise the empty state is shown
        // directly.
        if (db.getAllUserWordsCount() > 0)
            {
            list.clear();

            if (isRefresh) {
                list.addAll(db.getAllWordList(0, 50));
            }
            else {
                list.addAll(db.getUnCheckedWordList(0, 50));
            }


            if (list.size() > 0)
                {
                lvAllWords.setVisibility(View.VISIBLE);
                view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
                // The first row is selected again after each reload.
                prevAllWords = list.get(0);
                prevAllWords.setSelected(true);
                }
            else
                {
                showNoWords();
                }
            adapter.notifyDataSetChanged();
            }
        else
            {
            showNoWords();
            }

        ((TextView) view.findViewById(R.id.tv_refresh)).setText("Reload Words " + db.getAllUserWordsCount());
        }

    public void showNoWords()
        {
        lvAllWords.setVisibility(View.GONE);
        view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
        // Tests the full word list rather than the unchecked one: if words exist but none are left
        // to show, the plus icon offers reloading all of them.
        if (db.getAllWordList(0, 50).size() > 0)
            {
            view.findViewById(R.id.iv_plus_icon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_empty_bucket).setVisibility(View.GONE);
            view.findViewById(R.id.ll_not_empty_bucket).setVisibility(View.VISIBLE);
            }
        else
            {
            view.findViewById(R.id.iv_plus_icon).setVisibility(View.GONE);
            view.findViewById(R.id.ll_empty_bucket).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_not_empty_bucket).setVisibility(View.GONE);
            }

        }

    @Override
    public void onClick(View v)
        {
        switch (v.getId())
            {
            case R.id.iv_plus_icon:
            // Both controls switch to loading all words and reload immediately.
            case R.id.tv_refresh:
                isRefresh = true;
                getAllWords();
                break;
            }
        }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
        if (prevAllWords != null)
            {
            prevAllWords.setSelected(false);
            }
        // Reads from list, which holds the adapter's items, so the clicked position maps directly
        // to a word.
        UserWord allWords = list.get(position);
        allWords.setSelected(true);
        prevAllWords = allWords;
        adapter.notifyDataSetChanged();
        }
    }
