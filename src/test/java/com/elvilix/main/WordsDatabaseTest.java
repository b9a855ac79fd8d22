/*
 * Robolectric tests that drive MainActivity through home search, the bucket pie chart, the bucket
 * tabs, the basic vocabulary list, log-off and database export. They check both the views and the
 * bucket ids stored through DataBaseHelper. Each test seeds state with the static helpers at the
 * end. bucket writes rows by word id, text reads labels, find reaches tab child fragments and
 * field reads private chart fields by reflection. The assertions expect word ids 101 to 103 to
 * list as ability, able and absent.
 */
package com.elvilix.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.elvilix.activities.FBLoginFragment;
import com.elvilix.activities.LoginDialog;
import com.elvilix.activitysearch.SearchWordsTabFragment;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragment.FragmentBasicVocab;
import com.elvilix.fragmenthome.Fragment_AllWords;
import com.elvilix.fragmenthome.Fragment_Learned;
import com.elvilix.fragmenthome.Fragment_Learning;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.fragmenthome.WordsTabFragment;
import com.widget.chart.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The jobs that read and write the bundled word database. */
@RunWith(RobolectricTestRunner.class)
public class WordsDatabaseTest {

	@Test
	public void homeSearchSuggestsByPrefixAndOpensSearch() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView);
		box.setText("a");
		// "a" is expected to give 10 suggestions. "Ab" gives 4 that start with "ability", so
		// prefix matching ignores case.
		assertEquals(10, box.getAdapter().getCount());
		box.setText("Ab");
		assertEquals(4, box.getAdapter().getCount());
		assertEquals("ability", box.getAdapter().getItem(0));
		// Text of only spaces counts as empty, so Done sets an error on the box instead of opening
		// search.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter text.", box.getError().toString());
		box.setText("book");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The shown fragment is checked only after idle(), which lets the queued fragment change
		// finish first.
		TestSupport.idle();
		Fragment search = AppStartTest.shown(activity);
		assertTrue(search instanceof SearchWordsTabFragment);
		// The typed word is carried into the search screen's own box.
		assertEquals("book", text(search.getView(), R.id.autoCompleteTextView));
	}

	@Test
	public void myWordsCountsChartAndOpensBucket() throws Exception {
		MainActivity activity = TestSupport.startApp();
		TestSupport.login(activity, "5");
		TestSupport.clickDrawer(activity, 1);
		PieChart chart = (PieChart) AppStartTest.shown(activity).getView().findViewById(R.id.pieChart);
		// With no words in buckets 1 to 3, the chart is expected to hold one whole slice of 100
		// with an empty label.
		assertArrayEquals(new float[] { 100 }, (float[]) field(chart, "data"), 0);
		assertArrayEquals(new String[] { "" }, (String[]) field(chart, "labels"));

		// Two words go to bucket 1 and one each to buckets 2 and 3. The chart labels are 2/4 =
		// 50%, 1/4 = 25% and 1/4 = 25%, and the counts show bucket 1 as learning, 2 as learned and
		// 3 as mastered.
		bucket(activity, "101", "1", false);
		bucket(activity, "102", "1", false);
		bucket(activity, "103", "2", false);
		bucket(activity, "104", "3", false);
		// Reopening the main fragment builds a new view, so the chart is looked up again before
		// reading the new labels.
		activity.changeFragment(FragmentUtils.FragmentMain, null);
		TestSupport.idle();
		View view = AppStartTest.shown(activity).getView();
		chart = (PieChart) view.findViewById(R.id.pieChart);
		assertArrayEquals(new String[] { "50%", "25%", "25%" }, (String[]) field(chart, "labels"));
		// The all-words count is the sum of the three buckets: 2 + 1 + 1 = 4.
		assertEquals("4", text(view, R.id.allwords_number));
		assertEquals("2", text(view, R.id.learning_number));
		assertEquals("1", text(view, R.id.learned_number));
		assertEquals("1", text(view, R.id.mastered_number));

		view.findViewById(R.id.rel_learned).performClick();
		TestSupport.idle();
		Fragment tabs = AppStartTest.shown(activity);
		assertTrue(tabs instanceof WordsTabFragment);
		// Tapping the learned row opens the tabs on page index 2.
		assertEquals(2, ((ViewPager) tabs.getView().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void bucketTabsMoveIgnoreDeleteAndShowMeanings() throws Exception {
		MainActivity activity = TestSupport.startApp();
		DataBaseHelper db = new DataBaseHelper(activity);
		bucket(activity, "101", "1", false);
		bucket(activity, "102", "1", false);
		bucket(activity, "103", "1", false);
		bucket(activity, "104", "2", false);
		Bundle position = new Bundle();
		position.putInt("position", 2);
		activity.changeFragment(FragmentUtils.WordsTabFragment, position);
		TestSupport.idle();
		Fragment_Learning learning = find(activity, Fragment_Learning.class);
		ListView list = (ListView) learning.getView().findViewById(R.id.listView);
		// Only the three bucket-1 words (101 to 103) are in the learning tab; 104 sits in bucket
		// 2.
		assertEquals(3, learning.list.size());
		AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView);
		box.setText("able");
		// Unlike Done in the home test, Next leaves the tabs fragment on screen.
		box.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(AppStartTest.shown(activity) instanceof WordsTabFragment);

		// Rows are built from the adapter with no recycled view, so each call shows the list as it
		// stands at that moment.
		View row = learning.adapter.getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.txtEngMeaning).getVisibility());
		// The English meaning stays hidden until its placeholder is tapped.
		row.findViewById(R.id.txtEngMeaningHide).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtEngMeaning).getVisibility());
		assertEquals("Learned", text(row, R.id.btnRight));
		row.findViewById(R.id.btnRight).performClick();
		// The "Learned" button moves a word from bucket 1 to bucket 2.
		assertEquals("2", db.getWord("ability").getBucketId());

		learning.adapter.getView(0, null, list).findViewById(R.id.iv_delete).performClick();
		// Delete stores bucket "9" and drops the word from the list at once, so "absent" moves to
		// row 0.
		assertEquals("9", db.getWord("able").getBucketId());
		assertEquals("absent", learning.list.get(0).getWord());
		learning.adapter.getView(0, null, list).findViewById(R.id.btnIgnore).performClick();
		// Ignore empties the list without changing the stored bucket, because refresh brings
		// "absent" back.
		assertEquals(0, learning.list.size());
		assertEquals(View.VISIBLE, learning.getView().findViewById(R.id.textViewMessage).getVisibility());
		assertEquals(View.VISIBLE, learning.getView().findViewById(R.id.ll_not_empty_bucket).getVisibility());

		learning.getView().findViewById(R.id.tv_refresh).performClick();
		assertEquals("Reload Words 1", text(learning.getView(), R.id.tv_refresh));
		assertEquals("absent", learning.list.get(0).getWord());
		((Switch) learning.getView().findViewById(R.id.switch1)).setChecked(true);
		// With the switch on, onResume shows meanings at once and hides the placeholder.
		learning.onResume();
		row = learning.adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.txtEngMeaning).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.txtEngMeaningHide).getVisibility());

		Fragment_Learned learned = find(activity, Fragment_Learned.class);
		learned.getView().findViewById(R.id.tv_refresh).performClick();
		// The learned tab now holds 104 and the moved "ability". Its right button moves a word on
		// to bucket 3.
		assertEquals(2, learned.list.size());
		learned.adapter.getView(0, null, list).findViewById(R.id.btnRight).performClick();
		assertEquals("3", db.getWord("ability").getBucketId());

		Fragment_AllWords all = find(activity, Fragment_AllWords.class);
		all.getView().findViewById(R.id.tv_refresh).performClick();
		row = all.adapter.getView(0, null, list);
		assertEquals("ability", text(row, R.id.txtWord));
		// "ability" is now mastered (bucket 3), so its master button is hidden. The learning
		// button moves it back to bucket 1.
		assertEquals(View.GONE, row.findViewById(R.id.btnMaster).getVisibility());
		row.findViewById(R.id.btnLearning).performClick();
		assertEquals("1", db.getWord("ability").getBucketId());
	}

	@Test
	public void basicVocabularyIgnoreAddAndLoadMore() throws Exception {
		TestSupport.startService();
		MainActivity activity = TestSupport.startApp();
		DataBaseHelper db = new DataBaseHelper(activity);
		TestSupport.clickDrawer(activity, 2);
		FragmentBasicVocab vocab = (FragmentBasicVocab) AppStartTest.shown(activity);
		ListView list = (ListView) vocab.getView().findViewById(R.id.listView);
		// The basic vocabulary screen shows bucket "4" words, 50 on the first page.
		assertEquals(50, vocab.adapter.getCount());

		vocab.adapter.getView(0, null, list).findViewById(R.id.btnRight).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
		// Without a login, the right button opens the login dialog and leaves the word in bucket
		// 4.
		assertEquals("4", db.getWord("ability").getBucketId());
		TestSupport.login(activity, "5");
		vocab.adapter.getView(0, null, list).findViewById(R.id.btnRight).performClick();
		assertEquals("1", db.getWord("ability").getBucketId());
		for (int i = 0; i < 30; i++)
			vocab.adapter.getView(0, null, list).findViewById(R.id.btnIgnore).performClick();
		// One word was moved and 30 were ignored, so 50 - 1 - 30 = 19 rows remain. The bucket
		// holds 60 - 1 - 30 = 29, so ignoring here also changes the stored bucket.
		assertEquals(19, vocab.adapter.getCount());
		assertEquals(29, db.getWordList("4", 0, 100, false).size());

		TestSupport.idle();
		// Selecting the last row (index 18) loads more. The list grows from 19 to 29, which is
		// every word left in bucket 4.
		list.setSelection(18);
		TestSupport.idle();
		assertEquals(29, vocab.adapter.getCount());
		while (vocab.adapter.getCount() > 0)
			vocab.adapter.getView(0, null, list).findViewById(R.id.btnIgnore).performClick();
		assertEquals(View.VISIBLE, vocab.getView().findViewById(R.id.textViewMessage).getVisibility());

		vocab.getView().findViewById(R.id.bt_search_list).performClick();
		TestSupport.idle();
		assertTrue(AppStartTest.shown(activity) instanceof SearchWordsTabFragment);
	}

	@Test
	public void logOffResetsWordsAndDrawer() throws Exception {
		// The login happens before the activity starts, so the drawer opens with "Log Off" at
		// position 7.
		TestSupport.login(RuntimeEnvironment.getApplication(), "5");
		MainActivity activity = TestSupport.startApp();
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		assertEquals("Log Off", drawer.getItemAtPosition(7));
		bucket(activity, "101", "2", true);
		bucket(activity, "102", "9", false);
		activity.changeFragment(FragmentUtils.FragmentBasicVocab, null);
		TestSupport.clickDrawer(activity, 7);
		assertTrue(activity.getSharedPreferences("userdetails", 0).getAll().isEmpty());
		assertEquals("Log In", drawer.getItemAtPosition(7));
		assertTrue(AppStartTest.shown(activity) instanceof FBLoginFragment);
		// After log-off, bucket 4 holds 60 again, so the words moved to buckets 2 and 9 are back
		// in it.
		assertEquals(60, new DataBaseHelper(activity).getWordList("4", 0, 100, false).size());
	}

	@Test
	public void exportCopiesLiveDatabaseAndRestartKeepsIt() throws Exception {
		MainActivity activity = TestSupport.startApp();
		bucket(activity, "101", "3", false);
		DataBaseHelper.exportDB(activity);
		File copy = new File(Environment.getExternalStorageDirectory(), "KitKat/kitkatwordsdatabase.db");
		// The copy on external storage must be the same size as the live database file.
		assertEquals(activity.getDatabasePath("kitkatwordsdatabase.db").length(), copy.length());
		assertEquals("Done", ShadowToast.getTextOfLatestToast());

		MainActivity again = TestSupport.startApp();
		// A second start keeps the exported change instead of going back to bucket 4, and this
		// shows that id 101 is "ability".
		assertEquals("3", new DataBaseHelper(again).getWord("ability").getBucketId());
	}

	/**
	 * Writes one row keyed by word id. The one flag sets both checkStatus and allWords.
	 */
	static void bucket(MainActivity activity, String wordId, String bucketId, boolean flags) {
		UserWord word = new UserWord();
		word.setWordId(wordId);
		word.setBucketId(bucketId);
		word.setCheckStatus(flags);
		word.setAllWords(flags);
		new DataBaseHelper(activity).updateWord(word);
	}

	static String text(View parent, int id) {
		// Throws if the view is missing or is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static <T> T find(MainActivity activity, Class<T> type) {
		// Searches only the child fragments of the fragment on screen, such as the pages of the
		// tabs, and returns the first of the type. It returns null when none match, so the caller
		// then fails with a NullPointerException.
		for (Fragment f : AppStartTest.shown(activity).getChildFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, not its superclasses, and
		// setAccessible lets private fields such as PieChart's data be read.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
