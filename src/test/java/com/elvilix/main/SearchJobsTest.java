/*
 * Robolectric tests of the word search screen against the local WordService, each starting from a
 * fresh home screen. A search shows the app's local data at once and the service's reply later.
 * replyAfter holds the service's lock so the test can check the local state before the reply
 * lands. It then waits for the tabs' adapter to be replaced. The helpers swipe to tabs, flatten
 * visible texts into one string and answer the speech recognizer.
 */
package com.elvilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvilix.activities.LoginDialog;
import com.elvilix.activitysearch.SearchWordsTabFragment;
import com.elvilix.activitysearch.TabsFragmentPagerAdapter;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The search screen and its tabs, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	MainActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.startService();
		activity = TestSupport.startApp();
	}

	AutoCompleteTextView box() {
		return (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView);
	}

	ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/** Types text in the shown search box (home or search screen) and presses Done. */
	void search(String text) {
		box().setText(text);
		box().onEditorAction(EditorInfo.IME_ACTION_DONE);
		TestSupport.idle();
	}

	/** Runs action while the stand-in holds its reply back, then waits until the reply gave the tabs new data. */
	void replyAfter(Runnable action) throws Exception {
		PagerAdapter shown;
		// While this thread holds the lock the service cannot answer, so everything inside sees
		// only what the app shows before a reply. The adapter captured here is the one the reply
		// must replace.
		synchronized (TestSupport.service) { // WordService.serve is synchronized on it
			action.run();
			shown = pager().getAdapter();
		}
		// Runs the main looper until a different adapter object is set, which marks the reply's
		// arrival; waitFor fails after ten seconds otherwise.
		TestSupport.waitFor(() -> pager().getAdapter() != shown);
	}

	/** Swipes the search screen to tab i and returns that tab's view. */
	View tab(int i) {
		pager().setCurrentItem(i);
		TestSupport.idle();
		return ((Fragment) pager().getAdapter().instantiateItem(pager(), i)).getView();
	}

	/** The trimmed texts of the shown TextViews under v, each followed by "|". */
	static String texts(View v) {
		// Invisible or gone views add nothing, and neither do their children. For example, a
		// visible layout holding TextViews " a " and "b" yields "a|b|".
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().trim() + "|";
		String s = "";
		// A view that is neither a TextView nor a ViewGroup ends the loop at once and adds
		// nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Answers the recognizer the app started with match, as if the user said it. */
	void speak(String match) {
		// Fails unless the next activity started for a result is the speech recognizer. The result
		// returns match as the only entry of EXTRA_RESULTS, with RESULT_OK.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		shadowOf(activity).receiveResult(asked.intent, MainActivity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(match))));
		TestSupport.idle();
	}

	@Test
	public void searchShowsLocalWordAtOnceThenServiceResultOrNoResult() throws Exception {
		String meanings = "light|+ Add to Bucket|Adjective|हल्का|Noun|प्रकाश|रोशनी|Verb|जलाना|";
		// Before the reply, tab 0 already holds the full local meanings and tab 1 already has one
		// local definition. After the reply, tab 0 is unchanged and tabs 1 and 2 show the full
		// definitions and synonyms.
		replyAfter(() -> {
			search("light");
			assertEquals(meanings, texts(tab(0)));
			assertTrue(texts(tab(1)).contains("|the energy that makes things visible|"));
		});
		assertEquals(meanings, texts(tab(0)));
		assertEquals("Adjective|not heavy|Noun|the energy that makes things visible|Verb|to make something burn|",
				texts(tab(1)));
		assertEquals("glow|brightness|", texts(tab(2)));

		box().setText("bo");
		assertEquals(2, box().getAdapter().getCount());
		assertEquals("book", box().getAdapter().getItem(1));
		View progress = activity.findViewById(R.id.progressBar);
		// A non-JSON reply fed straight to onTaskComplete hides the progress bar while the real
		// request is still held back. Afterwards the local travel data still fills all three tabs.
		replyAfter(() -> {
			search("travel");
			assertEquals(View.VISIBLE, progress.getVisibility());
			((SearchWordsTabFragment) AppStartTest.shown(activity)).onTaskComplete("Service Unavailable", 1, Constant.RESULT_OK);
			assertEquals(View.GONE, progress.getVisibility());
		});
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals("travel|+ Add to Bucket|Noun|यात्रा|Verb|यात्रा करना|सफ़र करना|", texts(tab(0)));
		assertEquals("Noun|the act of going from place to place|Verb|to go from one place to another|", texts(tab(1)));
		assertEquals("journey|trip|", texts(tab(2)));
		// A word that is neither stored locally nor known to the service leaves every tab showing
		// the no-result text.
		replyAfter(() -> search("qwertz"));
		for (int i = 0; i < 3; i++)
			assertEquals("No result found.|", texts(tab(i)));
	}

	@Test
	public void micsOnHomeAndSearchScreenSearchTheSpokenWord() throws Exception {
		// The home mic opens the search screen with the spoken word. The search screen's own mic
		// then puts the new word in the box and searches again.
		replyAfter(() -> {
			activity.findViewById(R.id.iv_mic).performClick();
			speak("apple");
		});
		assertTrue(MainActivity.fragment instanceof SearchWordsTabFragment);
		assertTrue(texts(tab(0)).startsWith("apple|"));
		replyAfter(() -> {
			activity.findViewById(R.id.btn_speachToText).performClick();
			speak("water");
		});
		assertEquals("water", box().getText().toString());
		assertTrue(texts(tab(0)).startsWith("water|"));
	}

	@Test
	public void speakersSayTheWordAndTheSynonym() throws Exception {
		replyAfter(() -> search("book"));
		tab(0).findViewById(R.id.iv_speak).performClick();
		// The shadow of activity.ttobj records the last spoken text: first the word from tab 0's
		// speaker, then the synonym on row 1 of tab 2.
		assertEquals("book", shadowOf(activity.ttobj).getLastSpokenText());
		((ListView) tab(2).findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.iv_listenSound).performClick();
		assertEquals("publication", shadowOf(activity.ttobj).getLastSpokenText());
	}

	@Test
	public void addWordAsksLoginThenSavesToLearning() throws Exception {
		replyAfter(() -> search("teacher"));
		View add = tab(0).findViewById(R.id.tv_add_word);
		add.performClick();
		// While logged out, the add click only opens the login dialog. Once logged in, the same
		// click stores the word in bucket 1 with its id and meanings, and the label becomes
		// Learning.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TestSupport.login(activity, "1");
		add.performClick();
		assertEquals("Learning|", texts(add));
		DataBaseHelper db = new DataBaseHelper(activity);
		UserWord teacher = db.getWord("teacher");
		assertEquals("163", teacher.getWordId());
		assertEquals("1", teacher.getBucketId());
		assertEquals("a person who teaches in a school", teacher.getEnglishMeaning());
		assertEquals("शिक्षक", teacher.getMeanings().get(0).getMeaning());
		assertEquals("अध्यापक", teacher.getMeanings().get(1).getMeaning());

		// Moving water to bucket 2 makes a later search label it Learned, so the label follows the
		// stored bucket.
		UserWord water = db.getWord("water");
		water.setBucketId("2");
		db.updateWord(water);
		replyAfter(() -> search("water"));
		assertEquals("Learned|", texts(tab(0).findViewById(R.id.tv_add_word)));
	}

	@Test
	public void resultImagesLoadIntoMeaningsTabAndImagesTab() throws Exception {
		replyAfter(() -> search("apple"));
		View meanings = tab(0);
		// ImageLoader decodes on its own threads, so each image is polled for instead of being
		// checked right after idle.
		for (int id : new int[] { R.id.iv_one, R.id.iv_two, R.id.iv_three }) {
			ImageView image = (ImageView) meanings.findViewById(id);
			TestSupport.waitFor(() -> image.getDrawable() != null);
		}
		// With a new TabsFragmentPagerAdapter set, tab 3's list holds the result's three image
		// URLs, the last one served by the same local service.
		pager().setAdapter(new TabsFragmentPagerAdapter(activity.getSupportFragmentManager()));
		ListView list = (ListView) tab(3).findViewById(R.id.listView);
		assertEquals(3, list.getCount());
		assertEquals(TestSupport.service.baseUrl() + "/images/apple.png", list.getItemAtPosition(2));
		ImageView row = (ImageView) list.getChildAt(0);
		TestSupport.waitFor(() -> row.getDrawable() != null);
	}
}
