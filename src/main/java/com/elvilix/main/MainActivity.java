/*
 * Hosts the navigation drawer and one frame container whose content changeFragment swaps by
 * FragmentUtils code, recording the shown screen in the static fragment field. onCreate prepares
 * the database, preferences and drawer, then shows the login screen; text-to-speech is created in
 * onStart and shut down in onStop. The "isLoggedIn" flag in the "userdetails" preferences sets the
 * label of drawer item 7 and decides what items 1 and 7 do. Speech recognition results go either
 * to a waiting search fragment or to a new search screen, and after login the user's words are
 * fetched and stored through onTaskComplete.
 */
package com.elvilix.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvilix.activities.FBLoginFragment;
import com.elvilix.activities.LoginDialog;
import com.elvilix.activitysearch.SearchWordsTabFragment;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragment.FragmentAboutUs;
import com.elvilix.fragment.FragmentBasicVocab;
import com.elvilix.fragmenthome.FragmentMain;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.fragmenthome.WordsTabFragment;
import com.elvilix.utils.UnCaughtException;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main Activity for Drawer.
 */
public class MainActivity extends FragmentActivity implements
		View.OnClickListener, WebServiceListener {
	DrawerLayout drawerLayout;
	TypedArray images;
	ListView drawerList;
	ArrayAdapter<String> adapter;
	/**
	 * The screen last passed to replace; drawer clicks test it with instanceof so the screen
	 * already shown is not reloaded.
	 */
	public static Fragment fragment;
	/**
	 * The drawer row now drawn highlighted; it is reset to white when another row takes the
	 * highlight.
	 */
	public View previous;
	ActionBarDrawerToggle toggel;
	private int SPEACH_TO_TEXT = 100;
	/**
	 * Search fragment waiting for a speech result; null means a result opens a new search screen.
	 */
	private SearchWordsTabFragment callBack;
	TextToSpeech ttobj;
	SharedPreferences myPrefs;
	/**
	 * True for two seconds after a first back press at the root, during which a second press
	 * exits.
	 */
	boolean doubleBackToExitPressedOnce = false;

	@Override
	protected void onStart() {
		super.onStart();
		// Created on each start because onStop shuts the previous engine down. The UK locale is
		// set only when initialisation did not fail.
		ttobj = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							ttobj.setLanguage(Locale.UK);
						}
					}
				});
	}

	@Override
	public void onStop() {
		// Close the Text to Speech Library
		if (ttobj != null) {
			ttobj.stop();
			ttobj.shutdown();
		}
		super.onStop();
	}

	public void playSound(String text) {
		// QUEUE_FLUSH drops whatever is still being spoken or queued, so the newest text is heard
		// at once.
		ttobj.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database copy runs before any screen is shown, and preferences are loaded before
		// initDrawer because it reads the login flag.
		DataBaseHelper.copyExistingDb(this);
		setContentView(R.layout.main);
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		myPrefs = getSharedPreferences("userdetails", MODE_PRIVATE);
		initDrawer();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@SuppressLint("Recycle")
	public void initDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		// The menu array needs at least nine entries, since the click handler handles positions 0
		// to 8; entry 7 is relabelled from the saved login flag.
		drawerMenus = getResources().getStringArray(R.array.drawer_menus);
		boolean isLoggedIn = myPrefs.getBoolean("isLoggedIn", false);
		drawerMenus[7] = isLoggedIn ? "Log Off" : "Log In";
		images = getResources().obtainTypedArray(R.array.drawer_menus_images);
		adapter = new DrawerAdapter(MainActivity.this, drawerMenus, images);
		drawerList.setAdapter(adapter);
		drawerList
				.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						// Read again on each click because logging in or out changes it after the
						// drawer was built.
						boolean isLoggedIn = myPrefs.getBoolean("isLoggedIn",
								false);
						// Positions 3, 4, 5 and 7 start share, store, web or login actions rather
						// than screens, so the highlight stays put; position 1 takes it only when
						// logged in, since otherwise a login dialog opens instead.
						if (position != 3 && position != 4 && position != 5
								&& position != 7) {
							if (position == 1) {
								if (isLoggedIn) {
									if (previous != null) {
										previous.setBackgroundColor(Color
												.parseColor("#FFFFFF"));
									}
									view.setBackgroundColor(Color
											.parseColor("#EDEEF0"));
									previous = view;
								}
							} else {
								if (previous != null) {
									previous.setBackgroundColor(Color
											.parseColor("#FFFFFF"));
								}
								view.setBackgroundColor(Color.parseColor("#EDEEF0"));
								previous = view;
							}
						}

						drawerLayout.closeDrawers();
						switch (position) {
						case 0:
							changeFragment(FragmentUtils.FBLoginFragment, null);
							break;
						case 1:
							if (isLoggedIn) {
								// Skipped when the main screen is already shown, so its state is
								// not rebuilt.
								if (!(fragment instanceof FragmentMain)) {
									changeFragment(FragmentUtils.FragmentMain, null);
								}
							} else
								new LoginDialog(MainActivity.this,
										R.style.Theme_Dialog,
										(fragment instanceof FBLoginFragment) ? ((FBLoginFragment) fragment)
												: null).show();
							break;
						case 2:
							if (!(fragment instanceof FragmentBasicVocab)) {
								changeFragment(FragmentUtils.FragmentBasicVocab, null);
							}
							break;
						case 3:
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent
									.putExtra(
											Intent.EXTRA_TEXT,
											"Wordnest Dictionary App Recommended\nHello,\nCheck this out, It's nice. I have been using Wordnest Dictionary app from long and it's nice.\nPlease visit http://www.wordnest.example and install it.");
							sendIntent.setType("text/plain");
							startActivity(sendIntent);
							break;

						case 4:
							// The store app's market URI is tried first; if no app handles it, the
							// store's web page opens instead.
							Uri uri = Uri.parse("market://details?id="
									+ getPackageName());
							Intent goToMarket = new Intent(
									Intent.ACTION_VIEW, uri);
							try {
								startActivity(goToMarket);
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://play.google.com/store/apps/details?id="
												+ getPackageName())));
							}
							break;
						case 5:
							Util.openWebUrl(MainActivity.this,
									"http://www.wordnest.example/");
							break;
						case 6:
							changeFragment(FragmentUtils.FragmentAboutUs, null);
							break;
						case 7:
							if (isLoggedIn) {
								// Logging off clears every saved preference and resets the
								// database's flag fields, then notifyListAfterLogin relabels item
								// 7 and returns to the login screen.
								myPrefs.edit().clear().commit();
								DataBaseHelper db = new DataBaseHelper(
										MainActivity.this);
								db.resetTablesBooleanFields();
								notifyListAfterLogin(false);

							} else
								new LoginDialog(MainActivity.this,
										R.style.Theme_Dialog,
										(fragment instanceof FBLoginFragment) ? ((FBLoginFragment) fragment)
												: null).show();
							break;
						case 8:
							finish();
							break;
						}
					}
				});
		// The login screen is shown first, whatever the login state.
		changeFragment(FragmentUtils.FBLoginFragment, null);
	}

	String[] drawerMenus;

	/**
	 * Replaces the frame content with a new instance of the screen for frNo. The four drawer
	 * screens leave the drawer usable and add no back-stack entry; the word tabs and search
	 * screens are pushed on the back stack with the drawer locked closed, so back returns to the
	 * previous screen. A non-null bundle becomes the new fragment's arguments; an exception is
	 * printed and no transaction is committed.
	 */
	public void changeFragment(int frNo, Bundle bundle) {
		try {
			Util.hideKeyboard(MainActivity.this);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			switch (frNo) {
			case FragmentUtils.FBLoginFragment:
				fragment = new FBLoginFragment();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;
			case FragmentUtils.FragmentMain:
				fragment = new FragmentMain();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;
			case FragmentUtils.FragmentBasicVocab:
				fragment = new FragmentBasicVocab();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;
			case FragmentUtils.FragmentAboutUs:
				fragment = new FragmentAboutUs();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				break;
			case FragmentUtils.WordsTabFragment:
				fragment = new WordsTabFragment();
				ft.addToBackStack("WordsTabFragment");
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				break;
			case FragmentUtils.SearchWordsTabFragment:
				fragment = new SearchWordsTabFragment();
				ft.addToBackStack("SearchWordsTabFragment");
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				break;
			}
			if (bundle != null)
				fragment.setArguments(bundle);
			ft.replace(R.id.frame_container, fragment);
			ft.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void toggelDrawer() {
		Util.hideKeyboard(MainActivity.this);
		if (drawerLayout.isDrawerOpen(Gravity.START))
			drawerLayout.closeDrawers();
		else
			drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_search:
			changeFragment(FragmentUtils.SearchWordsTabFragment, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One toggle per tap, on the lift of the finger.
		if (event.getAction() == MotionEvent.ACTION_UP)
			toggelDrawer();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		Util.hideKeyboard(MainActivity.this);
		switch (v.getId()) {
		case R.id.btn_back:
			toggelDrawer();
			break;
		
		case R.id.bt_search_list:
			changeFragment(FragmentUtils.SearchWordsTabFragment, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first match is the recogniser's best guess. A waiting search fragment receives it
		// directly; otherwise a new search screen opens with it under the "searchText" key.
		if (requestCode == SPEACH_TO_TEXT) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> matches = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (callBack != null)
					callBack.fetchData(matches.get(0));
				else {
					Bundle bundle = new Bundle();
					bundle.putString("searchText", matches.get(0));
					changeFragment(FragmentUtils.SearchWordsTabFragment, bundle);
				}
			}
		}
	}

	/**
	 * Relabels drawer item 7 to match isLogin. Logging out returns to the login screen; logging in
	 * posts a request for page 1 of bucket 1 of the user's words, tagged with request code 1,
	 * which onTaskComplete recognises.
	 */
	public void notifyListAfterLogin(boolean isLogin) {
		drawerMenus[7] = isLogin ? "Log Off" : "Log In";
		adapter.notifyDataSetChanged();
		if (!isLogin)
			changeFragment(FragmentUtils.FBLoginFragment, null);
		else {
			String userId = myPrefs.getString("key_userId", "");
			String json = "{\"bucketId\":\"1\",\"pageNo\":\"1\",\"UserID\": \""
					+ userId + "\"}";
			String url = "https://www.wordnest.example/revisiondesk/nativeappgetuserwords";
			new WebServiceCaller(MainActivity.this, MainActivity.this,
					url.toLowerCase(), json, 1).execute();
		}

	}

	/**
	 * callBack is set after the recogniser is launched; that order works because the result only
	 * arrives later through onActivityResult.
	 */
	public void speachToTextWithCallBack(SearchWordsTabFragment callBack) {
		callSearchToText();
		this.callBack = callBack;
	}

	/**
	 * Clears any waiting fragment so the result opens a new search screen; the View parameter
	 * gives the signature a layout onClick handler needs.
	 */
	public void speachToText(View v) {
		callBack = null;
		callSearchToText();
	}

	/**
	 * Requests free-form recognition; if starting it throws, for example when no recogniser is
	 * installed, a toast says the feature is unsupported.
	 */
	private void callSearchToText() {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to search");
			startActivityForResult(intent, SPEACH_TO_TEXT);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(MainActivity.this,
					"This feature is not supported.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// changeFragment adds back-stack entries only for the word tabs and search screens, so
		// back pops those first.
		if (fm.getBackStackEntryCount() > 0) {
			System.out.println(fm.getFragments().size());
			super.onBackPressed();
		} else {
			if (doubleBackToExitPressedOnce) {
				super.onBackPressed();
	
			} else {
				// At the root, the first press only sets the flag and warns; a Handler clears it
				// after 2000 ms, so exiting takes a second press within two seconds.
				doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Please click BACK again to exit",
						Toast.LENGTH_SHORT).show();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
					}
				}, 2000);
			}
		}
	}

	@Override
	public void onTaskComplete(String resultData, int requestCode, int resultFlag) {
		System.out.println("REslult : " + resultData);
		System.out.println("requestCode : " + requestCode);
		System.out.println("resultCode 1001: " + resultFlag);
		if (requestCode == 1) {
			try {
				// A TypeToken keeps the ArrayList<UserWord> element type that generic erasure
				// would lose, so Gson builds UserWord objects from the "UserWordList" part of the
				// reply.
				Type listType = new TypeToken<ArrayList<UserWord>>() {
				}.getType();
				ArrayList<UserWord> userWords = new Gson().fromJson(
						Util.getJsonMessage(resultData, "UserWordList"),
						listType);
				// An empty list writes nothing; parse and database errors are printed and
				// otherwise ignored.
				if (userWords.size() > 0) {
					DataBaseHelper database = new DataBaseHelper(this);
					database.addWordList(userWords);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
