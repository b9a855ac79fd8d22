/*
 * Runs the word search screen. It has an autocomplete field fed from the local database, a lookup
 * that first builds a result from a locally stored word and then asks a web service, and a
 * three-tab pager that shows the result. The result lives in the static searchData and the busy
 * state in the static isCallingService, and the tab fragments read both on resume. After each new
 * result the pager gets a new TabAdapter, so its pages are created again and read the fresh data.
 */
package com.elvilix.activitysearch;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;
import com.viewpagerindicator.TabPageIndicator;

import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchWordsTabFragment extends Fragment implements
		WebServiceListener {

	View view;
	ViewPager mViewPager;
	ViewPager pager;
	TabAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * Titles of the three tabs; the array's length sets the page count, and getPageTitle
	 * upper-cases each entry.
	 */
	private static final String[] CONTENT = new String[]{"Meanings",
			"Definitions", "Synonyms"};
	private int SPEACH_TO_TEXT = 1;
	/**
	 * Static so the tab fragments can read it, and set to null on each onCreateView so an earlier
	 * screen's result is not shown.
	 */
	static SearchData searchData;
	AutoCompleteTextView search;

	ArrayAdapter<String> adapterSearch;
	DataBaseHelper database;
	ArrayList<String> suggestoins;
	/**
	 * Marks text set by code, so the text watcher skips one suggestion query after fetchData
	 * writes into the field.
	 */
	boolean isOnclick;
	/**
	 * True from the start of a server call until onTaskComplete runs; tab fragments check it to
	 * hold back their no-result message.
	 */
	static boolean isCallingService;
	boolean isSuggestionLoading = false;
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each change typed by the user queries the database for suggestions and installs a
			// new adapter with them.
			if (!isOnclick) {
				suggestoins = database.getWordListForSuggestion(s.toString(), 0, 10);
				adapterSearch = new ArrayAdapter<String>(getActivity(), R.layout.auto_complete_item, suggestoins);
				search.setAdapter(adapterSearch);
			} else {
				// Clearing the flag here means only the one change caused by fetchData is skipped.
				isOnclick = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};
	boolean isLocalWord = false;
	boolean isShownDialog = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.words_tab_new, container, false);
		searchData = null;
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		customizeActionBar();
		database = new DataBaseHelper(getActivity());
		view.findViewById(R.id.fl_edit_text).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tv_title).setVisibility(View.GONE);

		// customizeActionBar and updateLayout must run first, because search and pager are
		// assigned there and fetchData uses both.
		updateLayout();

		if (getArguments() != null) {
			String searchText = getArguments().getString("searchText");
			if (searchText != null && !searchText.equals("")) {
				// Removing the argument keeps a recreated view from running the same search again.
				getArguments().remove("searchText");
				search.setText(searchText);
				fetchData(searchText);
			}
		}

		view.findViewById(R.id.btn_speachToText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				speachToTextSearch();
			}
		});

		setTextChangeListener();

		return view;
	}

	private void updateLayout() {
		adapter = new TabAdapter(getChildFragmentManager());
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setAdapter(adapter);

		final TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setBackgroundColor(Color.parseColor("#F8F8F8"));
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Pages 1 and 2 show the spinner while a server call is pending; page 0 hides it
				// only when the word came from the local database.
				if (arg0 == 1 || arg0 == 2) {
					if (isCallingService)
						progressBar.setVisibility(View.VISIBLE);
				} else {
					if (isLocalWord)
						progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void customizeActionBar() {
		view.findViewById(R.id.btn_back).setBackgroundResource(R.drawable.back_button);
		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof MainActivity)
					((MainActivity) getActivity()).onBackPressed();
			}
		});

		view.findViewById(R.id.ll_search).setVisibility(View.GONE);

		search = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, puts the clear icon at the right end of the
				// field.
				search.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clear, 0);
			}
		});
	}

	private void setTextChangeListener() {

		search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					// A touch on the right-hand clear icon empties the field
					final int DRAWABLE_RIGHT = 2;
					Drawable co = ((TextView) v).getCompoundDrawables()[DRAWABLE_RIGHT];
					// A touch counts as on the icon when x lies within the icon's width of the
					// right padding edge; with width 500, padding 10 and icon 40, any x above 450
					// clears the field.
					if (event.getX() > v.getMeasuredWidth() - v.getPaddingRight()
							- co.getIntrinsicWidth()) {
						search.setText("");
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				} catch (Exception e) {
					// When no right drawable is set, co is null and the exception ends here, so
					// the touch falls through to normal handling.
					e.printStackTrace();
				}
				return false;
			}
		});

		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = search.getText() + "";
				text=text.trim();
				// Trimming first means input of only spaces does nothing.
				if (text != null && !text.equals("")) {
					// A search or done action, or an Enter key-down, starts the lookup; && binds
					// tighter than ||, so the key checks apply only to the event.
					if (actionId == EditorInfo.IME_ACTION_SEARCH
							|| actionId == EditorInfo.IME_ACTION_DONE
							|| event != null && event.getAction() == KeyEvent.ACTION_DOWN
							&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						search.clearFocus();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
						fetchData(text);
					}
				}
				// Returning false lets the default editor action handling still run.
				return false;

			}
		});

		search.addTextChangedListener(textWatcher);

		search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
				// The tapped suggestion row is a TextView, and its text becomes the search word.
				fetchData(((TextView) view).getText() + "");
			}
		});
	}

	class TabAdapter extends FragmentStatePagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Only non-null observers are passed on to the superclass.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no page fragment state, so restored pages start again from
			// searchData.
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag;
			if (position == 0) {
				frag = new FragmentHindi();
			} else if (position == 1) {
				frag = new FragmentEnglish();
			} else if (position == 2) {
				frag = new FragmentSynonyms();
			} else {
				// Positions past 2 get an empty Fragment; getCount keeps the pager at three pages.
				frag = new Fragment();
			}
			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	@Override
	public void onTaskComplete(String result, int requestCode, int responseCode) {
		// Code 1 is the request code callServiceForFetchWords gives WebServiceCaller.
		if (requestCode == 1) {
			try {
				if (result != null && !result.equals("")) {
					Gson gson = new Gson();
					// The value Util.getJsonMessage returns for the "data" key is parsed as
					// SearchData and replaces any locally built result.
					searchData = gson.fromJson(Util.getJsonMessage(result, "data"), SearchData.class);
					if (getActivity() instanceof MainActivity) {
						// A new adapter makes the pager create fresh tab fragments, which then
						// read the new searchData.
						adapter = new TabAdapter(getChildFragmentManager());
						pager.setAdapter(adapter);
					}
				}
				// Selecting page 1 and then page 0 leaves the first tab showing.
				pager.setCurrentItem(1);
				pager.setCurrentItem(0);
				progressBar.setVisibility(View.GONE);
				isOnclick = false;
				// Runs even on an empty result so the tabs stop waiting; the catch does the same
				// when the reply cannot be read.
				isCallingService = false;
			} catch (Exception e) {
				progressBar.setVisibility(View.GONE);
				isCallingService = false;
			}
		}
	}

	public void speachToTextSearch() {
		((MainActivity) getActivity()).speachToTextWithCallBack(this);
	}

	public void fetchData(String searchText) {
		// Set before setText so the text watcher skips the suggestion query that this write
		// causes.
		isOnclick = true;
		search.setText(searchText);

		UserWord word = database.getWord(searchText);

		// A new, empty result replaces the old one even when the word is not stored locally, so
		// the tabs see empty data until the reply arrives.
		searchData = new SearchData();

		if (word != null) {
			isLocalWord = true;
			searchData.setWord(word.getWord());
			searchData.setWordId(word.getWordId());
			SearchData.MeaningsData meansData = searchData.new MeaningsData();
			// Each meaning is split on commas into separate entries, and grammar other than noun,
			// verb or adjective is dropped; for example, a noun meaning "a,b" adds "a" and "b" to
			// Noun.
			for (Meanings meaningData : word.getMeanings()) {
				if (meaningData.getGrammar().equalsIgnoreCase("Noun")) {
					for (String string : meaningData.getMeaning().split(",")) {
						meansData.Noun.add(string);
					}
				}
				if (meaningData.getGrammar().equalsIgnoreCase("Verb")) {
					for (String string : meaningData.getMeaning().split(",")) {
						meansData.Verb.add(string);
					}
				}
				if (meaningData.getGrammar().equalsIgnoreCase("Adjective")) {
					for (String string : meaningData.getMeaning().split(",")) {
						meansData.Adjective.add(string);
					}
				}
			}
			searchData.setMeanings(meansData);
			DefinationData definationData = new DefinationData();
			// The word's English meaning becomes the only verb definition.
			definationData.verb.add(word.getEnglishMeaning());
			searchData.setDefination(definationData);
			searchData.setImages(new ArrayList<String>());
			adapter = new TabAdapter(getChildFragmentManager());
			pager.setAdapter(adapter);
			// isError is false because local data is already shown, so the server call runs
			// without the spinner and no offline dialog appears.
			callServiceForFetchWords(searchText, false);
		} else {
			isLocalWord = false;
			// isError is true because there is no local data, so the spinner shows, and being
			// offline brings up the dialog.
			callServiceForFetchWords(searchText, true);
		}

	}

	private void callServiceForFetchWords(String word,
										  boolean isError) {
		if (Util.isDeviceOnline(getActivity())) {
			if (!isError)
				progressBar.setVisibility(View.GONE);
			else
				progressBar.setVisibility(View.VISIBLE);
			isCallingService = true;
			new WebServiceCaller(
					getActivity(),
					SearchWordsTabFragment.this,
					"http://api.lexicon.example/dictionary/translatenative?shabd="
							+ URLEncoder.encode(word), "", 1, false,
					"Fetching word details from server...").execute();
		} else {
			// isShownDialog keeps a second dialog from stacking on the first, and the OK button
			// clears it again.
			if (isError && !isShownDialog) {
				Util.showDialog(
						getActivity(),
						"",
						"Sorry, it seems you are not connected to internet. Now search is limited to offline words.",
						"Ok", null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								isShownDialog = false;
								dialog.dismiss();
							}
						}, null).show();
				isShownDialog = true;
				isOnclick = false;
			}
		}
	}

	public void playSound(String text) {
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).playSound(text);
		}
	}
}
