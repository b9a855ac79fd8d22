/*
 * Lists the synonyms of the shared search result and passes taps on a row's sound icon to the host
 * activity. Each resume rebuilds the list from SearchWordsTabFragment's static searchData. While
 * that fragment's server lookup is still running, the no-result message stays hidden.
 */
package com.elvilix.activitysearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvilix.main.MainActivity;
import com.elvilix.main.R;

public class FragmentSynonyms extends Fragment  implements SpeechCallBack{
    private ListView listView;
    View view ;
    boolean isResume=false;

    public FragmentSynonyms() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_synonyms, container, false);
        return view;
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (SearchWordsTabFragment.searchData != null) {
            initLayout(SearchWordsTabFragment.searchData);
        } else {
            // The message waits for a second resume and for the lookup to finish, so a pending
            // search does not show it early.
            if (isResume && !SearchWordsTabFragment.isCallingService)
                view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
        }
        isResume = true;
    }

    private void initLayout(SearchData data) {
        // getSynonyms never returns null, so the size check is what chooses the message path here.
        if (data == null || data.getSynonyms() == null || data.getSynonyms().size() <= 0) {
            if (!SearchWordsTabFragment.isCallingService) {
                view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
            }
        } else {
            listView = (ListView) view.findViewById(R.id.listView);
            // Passing this fragment as the callback makes every row show its sound icon.
            ListAdapter adapter = new ListAdapter(getActivity(), data.getSynonyms(), FragmentSynonyms.this);
            listView.setAdapter(adapter);
            // The message is hidden again in case an earlier empty result showed it.
            view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
        }
    }

    /**
     * Called by ListAdapter rows with that row's word.
     */
    @Override
    public void playSound(String text) {
        ((MainActivity) getActivity()).playSound(text);
    }
}
