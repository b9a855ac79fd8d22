/*
 * Shows the basic-vocabulary bucket as a paged list of words. onCreateView inflates the layout,
 * opens a DataBaseHelper and calls initialize, which loads a first page of up to maxSize words
 * into a BasicVocabArrayAdapter and marks the first one selected. A scroll listener fetches
 * another page from the database when the list end is reached, but only once the adapter has
 * shrunk below minSize rows; isNoResult stops further fetches after a page comes back empty. Item
 * clicks move a single selection marker held in prevWordModel, and the back and search buttons
 * hand control to MainActivity.
 */
package com.elvilix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvilix.activities.LoginDialog;
import com.elvilix.adapters.BasicVocabArrayAdapter;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.FragmentUtils;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;
import com.elvilix.utils.RepeatSafeToast;

import java.util.ArrayList;

public class FragmentBasicVocab extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public BasicVocabArrayAdapter adapter;
    private ListView listview;
    private DataBaseHelper db;
    /**
     * The word currently marked selected; onItemClick clears its flag before marking the clicked
     * word, so selection moves rather than accumulates.
     */
    public UserWord prevWordModel;
    View view;
    /**
     * maxSize is both the first page size and the count the adapter is topped up to; minSize is
     * the row count below which loading more is allowed, so with 50 and 20 at least 31 words must
     * leave the list before a second fetch.
     */
    private int maxSize = 50, minSize = 20;
    private int totalAdded = 0;
    boolean isCalling = false;
    /**
     * Set once a fetch returns nothing and never reset in this class, so later scrolls stop
     * querying the database.
     */
    boolean isNoResult = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only supplies layout parameters here; the fragment manager attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.basic_vocab_fragment, container, false);
        // The helper must exist before initialize, which queries it straight away.
        db = new DataBaseHelper(getActivity());
        initialize();
        return view;
    }

    private void initialize() {
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.bt_search_list).setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.listView);
        adapter = new BasicVocabArrayAdapter(getActivity(), new ArrayList<UserWord>(), this, true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        ArrayList<UserWord> listOfWords = db.getWordList(AppConstant.BUCKET_ID_BASIC, 0, maxSize, false);
        if (listOfWords == null)
            listOfWords = new ArrayList<UserWord>();

        adapter.addAll(listOfWords);
        totalAdded = adapter.getCount();
        view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
        // If reading item 0 fails, as on an empty first page, the catch leaves prevWordModel null,
        // which onItemClick checks for.
        try {
            prevWordModel = adapter.getItem(0);
            prevWordModel.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // more words are loaded only at the end of the list and while fewer than minSize are shown
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    if (adapter.getCount() < minSize) {

                        // onScroll fires many times while the list rests at its end, so these
                        // flags keep it from querying again.
                        if (isCalling || isNoResult)
                            return;

                        // Ignored and added words leave the unchecked bucket-4 rows, so the words
                        // still shown are the first of them and the next page starts after those;
                        // the limit tops the adapter up to maxSize, e.g. 12 shown gives a request
                        // for 38.
                        ArrayList<UserWord> listOfWords = db.getWordList(AppConstant.BUCKET_ID_BASIC, adapter.getCount(), maxSize - adapter.getCount(), false);

                        // An empty or missing page sets isNoResult, so later scrolls return before
                        // reaching the database.
                        if (listOfWords == null || listOfWords.size() == 0) {
                            isNoResult = true;
                        }
                        adapter.addAll(listOfWords);
                    } else {
                        // Reaching the end with minSize or more rows only shows a hint, and since
                        // onScroll can fire repeatedly there, the message may be requested many
                        // times.
                        RepeatSafeToast.show(getActivity(), "Ignore or Add displayed words before loading more.");
                    }

                }
            }
        });

    }

    public void showNoWords() {
        view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
    }

    public void showLoginDialog() {
        new LoginDialog(getActivity(), R.style.Theme_Dialog, null).show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clearing the old flag first keeps one word marked; notifyDataSetChanged then redraws
        // rows so both changes appear.
        if (prevWordModel != null) {
            prevWordModel.setSelected(false);
        }
        UserWord word = adapter.getItem(position);
        word.setSelected(true);
        prevWordModel = word;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Back is forwarded to MainActivity's own click handler with the same view, only
                // when the fragment is hosted there.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onClick(v);
                }
                break;
            // The search button opens the search tab with no arguments, casting the host to
            // MainActivity directly.
            case R.id.bt_search_list:
                ((MainActivity) getActivity()).changeFragment(FragmentUtils.SearchWordsTabFragment, null);
                break;
        }

    }

}
