/*
 * Shows a word-list screen with a header search box and four swipeable tabs. onCreateView inflates
 * the layout into the view field, then customizeActionBar wires the header and initLayout fills
 * the pager; both read view, so the inflate must come first. Typing offers suggestions from the
 * database. A submitted query or a picked suggestion is handed to MainActivity, which opens the
 * search screen on the back stack. An optional "position" argument picks the opening tab.
 */
package com.elvilix.fragmenthome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class WordsTabFragment extends Fragment
{
	/**
	 * Tab titles in pager order; initLayout assigns the same four again before passing them to
	 * TabsPagerAdapter.
	 */
	String CONTENT[] = new String[] { "All Words", "Learning", "Learned",
	"Master" };
	private ViewPager viewPager;
	private TabsPagerAdapter mAdapter;
	private DataBaseHelper database;
	AutoCompleteTextView et_search;
	ArrayList<String> suggestoins;
	ArrayAdapter<String> adapter;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so no layout parameters from container are applied and
		// nothing is attached here; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.words_tab_new, null);
		database = new DataBaseHelper(getActivity());
		customizeActionBar();
		initLayout();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void customizeActionBar() {
		view.findViewById(R.id.btn_back)
		.setBackgroundResource(R.drawable.back_button);
		
			view.findViewById(R.id.btn_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
	                        ((MainActivity)getActivity()).onBackPressed();
						}
					});
		view.findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
		view.findViewById(R.id.ll_search).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Swaps the collapsed search row for the edit field, then asks for the
						// soft keyboard; SHOW_IMPLICIT is only a hint, so the keyboard may not
						// appear.
						view.findViewById(R.id.ll_search).setVisibility(
								View.GONE);
						view.findViewById(R.id.fl_edit_text).setVisibility(
								View.VISIBLE);
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_search,
								InputMethodManager.SHOW_IMPLICIT);
						

					}
				});
		et_search = (AutoCompleteTextView) view
				.findViewById(R.id.autoCompleteTextView);
		view.findViewById(R.id.fl_edit_text).setVisibility(View.GONE);
		et_search.requestFocus();
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is put on the right on any focus change, gaining or losing; the
				// touch listener below depends on it being there.
				et_search.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.clear, 0);
			}
		});
		et_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					final int DRAWABLE_RIGHT = 2;
					// Index 2 of the compound drawables array is the right-hand one (left, top,
					// right, bottom). Before any focus change there may be none, and the exception
					// that follows is caught, so the touch falls through.
					Drawable co = ((TextView) v).getCompoundDrawables()[DRAWABLE_RIGHT];
					// A tap hits the clear icon when it lands within the icon's width at the right
					// edge: with width 600, right padding 10 and a 40-wide icon, any x above 550
					// clears the text and consumes the touch.
					if (event.getX() > (v.getMeasuredWidth()
							- v.getPaddingRight() - co.getIntrinsicWidth())) {
						et_search.setText("");
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_search,
								InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String text = et_search.getText() + "";
				text = text.trim();
				// Blank or whitespace-only text never starts a search. For a plain Enter key the
				// action id is neither SEARCH nor DONE, so event is read; other actions may have
				// no event.
				if (text != null
						&& !text.equals("")
						&& (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_ACTION_DONE
						|| event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					et_search.clearFocus();
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_search,
							InputMethodManager.SHOW_IMPLICIT);
					openSearchWordsTab(text);
				}
				return false;
			}
		});
		et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Setting the text fires onTextChanged again, so suggestions are rebuilt for the
				// chosen word before the search screen opens.
				et_search.setText(((TextView) itemView).getText() + "");
				openSearchWordsTab(((TextView) itemView).getText() + "");
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The database is queried afresh on every change and a new adapter replaces the
				// old one, so the dropdown follows the current text.
				suggestoins = database.getWordListForSuggestion(s.toString(),
						0L, 10L);
				adapter = new ArrayAdapter<String>(getActivity(),
						R.layout.auto_complete_item, suggestoins);
				et_search.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The query travels under the "searchText" key, the same key MainActivity uses for speech
	 * results.
	 */
	private void openSearchWordsTab(String text) {
		Bundle bundle = new Bundle();
		bundle.putString("searchText", text);
		((MainActivity) getActivity()).changeFragment(
				FragmentUtils.SearchWordsTabFragment, bundle);
	}

	public void initLayout() {
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		CONTENT = new String[] { "All Words", "Learning", "Learned", "Master" };
		mAdapter = new TabsPagerAdapter(getChildFragmentManager(), viewPager, getActivity(),
				CONTENT);
		viewPager.setAdapter(null);
		viewPager.setAdapter(mAdapter);
		view.findViewById(R.id.btn_speachToText).setVisibility(View.GONE);
		
		 TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
        indicator.setBackgroundColor(Color.parseColor("#F8F8F8"));
		indicator.setViewPager(viewPager);
		
		// position is one-based, with 0 or absent meaning the first tab: position 3 opens tab
		// index 2, "Learned". The key is removed after use so that rebuilding this view, for
		// example on return from the back stack, does not jump to that tab again.
		int pos = getArguments().getInt("position", 0);
		if (pos > 0) {
			viewPager.setCurrentItem(pos - 1);
			getArguments().remove("position");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item is consumed with no action; every other item goes to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
