/*
 * Shows a four-page ViewPager with four indicator views, a share icon and a login panel whose
 * content depends on a saved login flag. onCreateView wires the views, the pager and the
 * listeners. onResume then calls showHideLogin, which reads "isLoggedIn" from the "userdetails"
 * preferences and shows either the login and register buttons or a go-home button. The login
 * button opens LoginDialog with this fragment, and after a successful login that dialog calls
 * showHideLogin again so the panel switches at once. Building each pager page also writes title,
 * description, image and link extras into the host activity's intent.
 */
package com.elvilix.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.widget.LoginButton;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragment.ScreenSlidePageFragment;
import com.elvilix.main.FragmentUtils;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;
import com.elvilix.utils.WebServiceListener;

public class FBLoginFragment extends Fragment implements View.OnClickListener, WebServiceListener {
	View view;
	private int SPEACH_TO_TEXT = 100;
	boolean isLoggedIn = false;
	String menuUrl;
	private Button btnHomeLogin;
	private Button btnHomeRegister;
	private Button btnGoToHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new DataBaseHelper(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_activity, container, false);

		LoginButton authButton = (LoginButton) view.findViewById(R.id.btnLoginFacebook);
		authButton.setFragment(this);

		ImageView share = (ImageView) view.findViewById(R.id.bt_search_list);
		share.setImageResource(R.drawable.share);
		// The share icon sends a plain-text ACTION_SEND intent with no target, so the system
		// chooses which app receives the text.
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Wordnest Dictionary App Recommended"
										+ "\nHello,\n"
										+ "Check this out, It's nice. I have been using Wordnest Dictionary app from long and it's nice.\n"
										+ "Please visit http://www.wordnest.example and install it.");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		// The back button is handled by onClick below, which passes the click on to MainActivity.
		view.findViewById(R.id.btn_back).setOnClickListener(this);

		mPager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new MyPageChageListener());

		// These four views are the page indicators that MyPageChageListener recolors, so they must
		// be found before the first page change fires.
		v1 = view.findViewById(R.id.v1);
		v2 = view.findViewById(R.id.v2);
		v3 = view.findViewById(R.id.v3);
		v4 = view.findViewById(R.id.v4);
		menuUrl = AppConstant.menuUrl;

		return view;
	}

	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The panel is checked again on every resume, so returning to this screen after logging in
		// or out shows the matching buttons.
		showHideLogin();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Chooses between the two panels from the stored flag and binds the buttons in the visible
	 * one; setOnClickListener replaces any earlier listener, so repeated calls do not stack
	 * handlers.
	 */
	public void showHideLogin() {
		SharedPreferences pref;
		// These keys must match the ones LoginDialog.paserUserDetails writes; the default of false
		// means that with no saved entry the login panel is shown.
		pref = getActivity().getApplicationContext().getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		isLoggedIn = pref.getBoolean("isLoggedIn", false);
		if (!isLoggedIn) {
			view.findViewById(R.id.linear1).setVisibility(View.VISIBLE);
			view.findViewById(R.id.linear2).setVisibility(View.GONE);

			btnHomeLogin = (Button) view.findViewById(R.id.btnHomeLogin);

			btnHomeRegister = (Button) view.findViewById(R.id.btnHomeRegister);

			btnHomeLogin.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openLoginDialog();
				}
			});

			btnHomeRegister.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RegisterDialog registerDialog = new RegisterDialog(getActivity(), R.style.Theme_Dialog);
					registerDialog.show();
				}
			});
		} else {
			view.findViewById(R.id.linear2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.linear1).setVisibility(View.GONE);

			btnGoToHome = (Button) view.findViewById(R.id.btnGoHome);
			btnGoToHome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The go-home button only acts when the host is MainActivity; under any other
					// activity the click does nothing.
					if (getActivity() instanceof MainActivity) {
						((MainActivity) getActivity()).changeFragment(FragmentUtils.FragmentMain, null);
					}
				}
			});
		}
	}

	private void openLoginDialog() {
		// Passing this lets the dialog call showHideLogin after a successful login.
		LoginDialog loginDialog = new LoginDialog(getActivity(), R.style.Theme_Dialog, this);
		loginDialog.show();
	}

	/**
	 * getCount returns this value, and getItem has cases only for 0 to 3, so the two must change
	 * together or extra positions get a null fragment.
	 */
	private static final int NUM_PAGES = 4;

	private ViewPager mPager;

	private PagerAdapter mPagerAdapter;
	private View v1, v2, v3, v4;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).onClick(v);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds pages on demand for the pager and puts each page's details into the host activity's
	 * intent before creating the page fragment.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any position outside 0 to 3.
			Fragment ssf = null;

			switch (position) {
			case 0:
				ssf = new FragmentHome();
				break;

			case 1:
				// Every call overwrites the same four keys on the one activity intent, so they
				// hold the values of the page created most recently.
				getActivity().getIntent().putExtra("title", "Newspapers");
				getActivity().getIntent().putExtra("discription",
						"Learn frequently used words from your favourite newspaper. Isn't it incredible ?");
				getActivity().getIntent().putExtra("resId", R.drawable.img_03);
				getActivity().getIntent().putExtra("url",
						"http://www.wordnest.example/vocabularybuilder/newspapers-words");
				ssf = ScreenSlidePageFragment.create(position, R.drawable.img_03);
				break;
			case 2:
				getActivity().getIntent().putExtra("title", "WordsWave");
				getActivity().getIntent().putExtra("discription",
						"Don't left behind everyone is learning these words to share a common vocabulary.");
				getActivity().getIntent().putExtra("resId", R.drawable.img_02);
				getActivity().getIntent().putExtra("url",
						"http://www.wordnest.example/vocabularybuilder/words-wave");
				ssf = ScreenSlidePageFragment.create(position, R.drawable.img_05);
				break;
			case 3:
				getActivity().getIntent().putExtra("title", "myWords");
				getActivity().getIntent().putExtra("discription",
						"Incredibly simple way to memorize words any-time, anywhere.");
				getActivity().getIntent().putExtra("resId", R.drawable.img_04);
				getActivity().getIntent().putExtra("url",
						"http://www.wordnest.example/account/logOn?returnUrl=%2frevisiondesk");
				ssf = ScreenSlidePageFragment.create(position, R.drawable.img_04);
				break;
			}

			return ssf;
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, so pages are rebuilt through getItem.
			return null;
		}

		@Override
		public int getCount() {
			return NUM_PAGES;
		}
	}

	private class MyPageChageListener
			implements
				ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected page's indicator gets the solid color and the other three get the
			// translucent one; for example, position 2 highlights v3 and dims v1, v2 and v4.
			switch (position) {
			case 0:
				v1.setBackgroundColor(Color.parseColor("#0086D4"));
				v2.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v3.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v4.setBackgroundColor(Color.parseColor("#4067C4F9"));

				break;
			case 1:
				v1.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v2.setBackgroundColor(Color.parseColor("#0086D4"));
				v3.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v4.setBackgroundColor(Color.parseColor("#4067C4F9"));

				break;
			case 2:
				v1.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v2.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v3.setBackgroundColor(Color.parseColor("#0086D4"));
				v4.setBackgroundColor(Color.parseColor("#4067C4F9"));

				break;
			case 3:
				v1.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v2.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v3.setBackgroundColor(Color.parseColor("#4067C4F9"));
				v4.setBackgroundColor(Color.parseColor("#0086D4"));

				break;
			}

		}
	}

}
