/*
 * Robolectric tests that start MainActivity, usually after pointing WebServiceCaller at the local
 * WordService. They check the home screen, the drawer, the slide pages and back handling. Each
 * test builds a fresh activity through TestSupport and drains the main looper so that posted work
 * and fragment transactions finish before any assert. shown reads whichever fragment fills
 * frame_container, and other test classes use it too.
 */
package com.elvilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvilix.activities.FBLoginFragment;
import com.elvilix.activities.LoginDialog;
import com.elvilix.fragment.FragmentAboutUs;
import com.elvilix.fragment.FragmentBasicVocab;
import com.elvilix.fragment.ScreenSlidePageFragment;
import com.elvilix.fragmenthome.FragmentMain;
import com.elvilix.activitysearch.SearchWordsTabFragment;
import com.facebook.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Starts the app (the README's start command) and walks its home screen and drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startShowsDrawerAndHomeWithPager() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		// The asserts below pin the drawer positions: 0 home, 1 login dialog or FragmentMain, 2
		// basic vocabulary, 3 share, 4 store page, 5 web site, 6 About Us, 7 Log In or Log Off, 8
		// exit.
		assertEquals(9, drawer.getCount());
		assertEquals("Log In", drawer.getItemAtPosition(7));
		// While nobody is logged in, the home fragment is FBLoginFragment, linear1 is visible and
		// linear2 is gone.
		assertTrue(MainActivity.fragment instanceof FBLoginFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear2).getVisibility());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moving to page 2 changes the page indicators' backgrounds; idle lets the page-change
		// callback run before the colours are read.
		pager.setCurrentItem(2);
		TestSupport.idle();
		assertEquals(0xFF0086D4, ((ColorDrawable) activity.findViewById(R.id.v3).getBackground()).getColor());
		assertEquals(0x4067C4F9, ((ColorDrawable) activity.findViewById(R.id.v1).getBackground()).getColor());
	}

	@Test
	public void drawerItemsDoWhatTheirLabelsSay() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// btn_back opens the drawer. The loop advances the slide by stepping computeScroll and the
		// looper clock 16 ms at a time, 60 × 16 = 960 ms in all, before checking that the drawer
		// is open.
		activity.findViewById(R.id.btn_back).performClick();
		for (int i = 0; i < 60; i++) {
			drawer.computeScroll();
			shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertTrue(drawer.isDrawerOpen(Gravity.START));

		// While logged out, item 1 only opens the login dialog; after TestSupport.login writes the
		// prefs, the same item shows FragmentMain.
		TestSupport.clickDrawer(activity, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		TestSupport.clickDrawer(activity, 2);
		assertTrue(shown(activity) instanceof FragmentBasicVocab);
		TestSupport.clickDrawer(activity, 6);
		assertTrue(shown(activity) instanceof FragmentAboutUs);
		// The shadow records the address the web view was asked to load, because Robolectric does
		// not fetch the page.
		assertEquals("https://www.lexora.example/", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
		TestSupport.clickDrawer(activity, 0);
		assertTrue(shown(activity) instanceof FBLoginFragment);
		TestSupport.login(activity, "5");
		TestSupport.clickDrawer(activity, 1);
		assertTrue(shown(activity) instanceof FragmentMain);

		TestSupport.clickDrawer(activity, 3);
		// Intents started by the share, store and site items are not run; each
		// getNextStartedActivity takes the next one from the shadow's queue, in order.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Wordnest Dictionary App Recommended"));
		TestSupport.clickDrawer(activity, 4);
		assertEquals("market://details?id=com.elvilix.main", shadowOf(activity).getNextStartedActivity().getDataString());
		TestSupport.clickDrawer(activity, 5);
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.wordnest.example/", site.getDataString());
		TestSupport.clickDrawer(activity, 8);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void slidePageLearnMoreAndShareIcon() throws Exception {
		MainActivity activity = TestSupport.startApp();
		// Page 1 is looked up by page number among the home fragment's child fragments, because
		// the pager holds more than one page fragment.
		ScreenSlidePageFragment page = null;
		for (Fragment f : shown(activity).getChildFragmentManager().getFragments())
			if (f instanceof ScreenSlidePageFragment && ((ScreenSlidePageFragment) f).getPageNumber() == 1)
				page = (ScreenSlidePageFragment) f;
		assertEquals("Newspapers", ((android.widget.TextView) page.getView().findViewById(R.id.tv_heading)).getText().toString());
		assertTrue(((android.widget.TextView) page.getView().findViewById(R.id.tv_description)).getText().toString().contains("newspaper"));
		page.getView().findViewById(R.id.btn_learnmore).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://www.wordnest.example/vocabularybuilder/newspapers-words", open.getDataString());
		// A second instance built from the same arguments goes through onCreateView again, which
		// checks that the background image is set from those arguments alone.
		Fragment again = Fragment.instantiate(activity, ScreenSlidePageFragment.class.getName(), page.getArguments());
		shown(activity).getChildFragmentManager().beginTransaction().add(R.id.pager, again).commit();
		TestSupport.idle();
		assertNotNull(((ImageView) again.getView().findViewById(R.id.iv_background)).getDrawable());

		activity.findViewById(R.id.bt_search_list).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Wordnest Dictionary App Recommended\nHello,"));
	}

	@Test
	public void facebookButtonIsOnHome() {
		MainActivity activity = TestSupport.startApp();
		View button = activity.findViewById(R.id.btnLoginFacebook);
		assertTrue(button instanceof LoginButton);
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void backPopsPushedScreenThenNeedsTwoPressesAtRoot() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		activity.changeFragment(FragmentUtils.SearchWordsTabFragment, null);
		TestSupport.idle();
		assertTrue(shown(activity) instanceof SearchWordsTabFragment);
		activity.onBackPressed();
		TestSupport.idle();
		assertTrue(shown(activity) instanceof FBLoginFragment);
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			assertTrue(f == null || f instanceof FBLoginFragment);
		assertTrue(!activity.isFinishing());
		// At the root the first back press only shows a toast. After 2.1 s of looper time the
		// window has passed, so the next press again only warns, and a second press within the
		// window finishes the activity.
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
		activity.onBackPressed();
		assertTrue(!activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}
}
