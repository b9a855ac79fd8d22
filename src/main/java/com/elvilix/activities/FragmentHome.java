/*
 * Builds all of its listeners in initView on every resume rather than once in onCreateView, so the
 * search box is emptied whenever the page returns. Each text change asks DataBaseHelper for a
 * suggestion list and attaches a fresh adapter. Picking a suggestion, tapping the search icon or
 * pressing the keyboard's done action all call MainActivity.changeFragment with the text under the
 * "searchText" key.
 */
package com.elvilix.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.elvilix.database.DataBaseHelper;
import com.elvilix.main.FragmentUtils;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;

import java.util.ArrayList;

/**
 * Search page with an autocomplete box backed by the local word database; search opens
 * the search screen.
 */
public class FragmentHome extends Fragment {
	View view;
	AutoCompleteTextView textSearch;
	ArrayList<String> suggestoins;
	ArrayAdapter<String> adapter;
	DataBaseHelper db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		// The helper is created with the view because the text watcher in initView queries it on
		// every change.
		db = new DataBaseHelper(getActivity());
		return view;
	}

	/* Called when the Fragment is visible to the user. */
	@Override
	public void onResume() {
		super.onResume();
		initView();
	}

	private void initView() {
		textSearch = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
		textSearch.setText("");
		textSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Puts the clear icon on the right side on any focus change; the touch listener
				// below depends on that icon being there.
				textSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
				view.findViewById(R.id.relativecenter).setBackgroundColor(Color.parseColor("#0E70C9"));
			}
		});

		textSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the done action is acted on; returning false leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (("" + textSearch.getText()).trim().equals("")) {
						textSearch.requestFocus();
						textSearch.setError("Please enter text.");
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("searchText", "" + textSearch.getText());
						((MainActivity) getActivity()).changeFragment(FragmentUtils.SearchWordsTabFragment, bundle);
					}
				}
				return handled;
			}
		});

		textSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// Index 2 is the right-hand drawable. Before the first focus change it is
					// null, so the width lookup throws, the empty catch swallows it and the touch
					// passes through.
					Drawable co = ((TextView) v).getCompoundDrawables()[2];
					// Counts as a tap on the clear icon when it lands past the icon's left edge;
					// with width 600, right padding 20 and an icon 48 wide, any x above 532 clears
					// the text.
					if (event.getX() > v.getMeasuredWidth() - v.getPaddingRight() - co.getIntrinsicWidth()) {
						textSearch.setText("");
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(textSearch, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				} catch (Exception e) {
				}
				return false;
			}
		});

		textSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke and replaces the adapter each time with the list for the
				// current text.
				suggestoins = db.getWordListForSuggestion(s.toString(),0, 10);
				adapter = new ArrayAdapter<String>(getActivity(), R.layout.auto_complete_item, suggestoins);
				textSearch.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		textSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// Copies the clicked row's text into the box before searching, which relies on the
				// auto_complete_item row being a TextView.
				textSearch.setText("" + ((TextView) arg1).getText());
				openSearchWordsTab();
			}
		});

		view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearchWordsTab();
			}
		});
	}

	/**
	 * Whitespace-only text is rejected, but the text passed on is not trimmed.
	 */
	private void openSearchWordsTab() {
		if (("" + textSearch.getText()).trim().equals("")) {
			textSearch.requestFocus();
			textSearch.setError("Please enter text.");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("searchText", "" + textSearch.getText());
			((MainActivity) getActivity()).changeFragment(FragmentUtils.SearchWordsTabFragment, bundle);
		}
	}

}
