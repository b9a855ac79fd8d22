/*
 * Robolectric tests of login, registration, password reset and bucket sync, driven through the
 * app's dialogs against the local WordService. Results are checked in the dialogs, shared
 * preferences, the drawer and DataBaseHelper. Emails and ids carry System.nanoTime, so runs
 * against the one shared service instance do not collide. post calls the service directly,
 * bypassing the app, to register users and to seed or read their server word lists.
 */
package com.elvilix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvilix.activitysearch.SearchWordsTabFragment;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.utils.WebServiceCaller;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** Login, register, forgot password and sync against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {
	static final String OFFLINE = "Sorry, it seems you are not connected to internet.";
	MainActivity activity;

	@Before
	public void start() throws Exception {
		TestSupport.startService();
		activity = TestSupport.startApp();
	}

	@Test
	public void loginChecksFieldsShowsFailureThenLogsInAndFetchesBucketOne() throws Exception {
		// The saved list puts words 113 and 161 in bucket 1 and 160 in bucket 2, which is why
		// bucket 1 later counts two words.
		String email = "login" + System.nanoTime() + "@test.com", id = register(email);
		post("/revisiondesk/saveuserlist", "{\"data\":\"113:1;161:1;160:2\",\"userId\":\"" + id + "\"}");
		Dialog login = open(R.id.btnHomeLogin);
		// A missing or bad field only sets an error on that field and sends nothing. The checks
		// run in order: email present, email valid, password present.
		click(login, R.id.btn_signup);
		assertEquals("Please enter email", "" + text(login, R.id.et_username).getError());
		text(login, R.id.et_username).setText("not-an-email");
		click(login, R.id.btn_signup);
		assertEquals("Please enter valid email", "" + text(login, R.id.et_username).getError());
		text(login, R.id.et_username).setText(email);
		click(login, R.id.btn_signup);
		assertEquals("Please enter password", "" + text(login, R.id.et_password).getError());
		text(login, R.id.et_password).setText("wrong");
		click(login, R.id.btn_signup);
		// The wrong-password answer comes from the service, so the failure label is awaited
		// instead of read right after the click.
		waitShown(login, R.id.tv_loginFailed);
		assertEquals("Invalid email or password.", "" + text(login, R.id.tv_loginFailed).getText());

		text(login, R.id.et_password).setText("pw");
		click(login, R.id.btn_signup);
		DataBaseHelper db = new DataBaseHelper(activity);
		// A correct login closes the dialog, fills userdetails and downloads bucket 1; waiting on
		// the count covers the end of the download.
		TestSupport.waitFor(() -> db.getCountOfWords("1") == 2);
		assertFalse(login.isShowing());
		SharedPreferences prefs = activity.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
		assertEquals(id, prefs.getString("key_userId", null));
		assertEquals("Ann Lee", prefs.getString("key_userName", null));
		assertTrue(prefs.getBoolean("isLoggedIn", false));
		assertEquals("Log Off", ((ListView) activity.findViewById(R.id.list_slidermenu)).getItemAtPosition(7));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linear1).getVisibility());
		assertEquals("apple", db.getWordList("1", 0, 10, true).get(0).getWord());
		UserWord mountain = db.getWord("mountain");
		assertEquals("161", mountain.getWordId());
		assertEquals("1", mountain.getBucketId());
		assertEquals("पहाड़, पर्वत", mountain.getMeanings().get(0).getMeaning());
	}

	@Test
	public void registerChecksFieldsThenShowsReplyGreenOrRed() throws Exception {
		Dialog reg = open(R.id.btnHomeRegister);
		click(reg, R.id.btn_signup);
		assertEquals("Please enter first name", "" + text(reg, R.id.et_firstname).getError());
		text(reg, R.id.et_firstname).setText("Ann");
		text(reg, R.id.et_lastname).setText("Lee");
		text(reg, R.id.et_username).setText("reg" + System.nanoTime() + "@test.com");
		text(reg, R.id.et_password).setText("pw");
		text(reg, R.id.et_phoneno).setText("12345");
		// The same details are sent twice: the first time registration succeeds and the second
		// time the email is rejected as taken, each message in its own colour.
		reply(reg, R.id.btn_signup, "Registration successful. You can log in now.", 0xFF008000);
		reply(reg, R.id.btn_signup, "This email is already registered.", 0xFFFF0000);
	}

	@Test
	public void forgotPasswordChecksEmailThenShowsReplyGreenOrRed() throws Exception {
		String email = "forgot" + System.nanoTime() + "@test.com";
		register(email);
		// The reset dialog opens from the login dialog's forgot link. It rejects a bad email
		// locally, then shows the service's reply for a known and an unknown address.
		click(open(R.id.btnHomeLogin), R.id.tv_forgotPassword);
		Dialog forgot = ShadowDialog.getLatestDialog();
		text(forgot, R.id.et_email).setText("bad@");
		click(forgot, R.id.btn_ok);
		assertEquals("Please enter valid email", "" + text(forgot, R.id.et_email).getError());
		text(forgot, R.id.et_email).setText(email);
		reply(forgot, R.id.btn_ok, "Password reset mail sent to " + email + ".", 0xFF008000);
		text(forgot, R.id.et_email).setText("x" + email);
		reply(forgot, R.id.btn_ok, "No account with this email.", 0xFFFF0000);
	}

	@Test
	public void syncUploadsBucketsDownloadsBucketOneAndRecounts() throws Exception {
		String id = "sync" + System.nanoTime();
		// The server holds 160 in bucket 1, while locally 101 is in bucket 1 and 113 in bucket 2.
		// After sync the local counts are 2, 1 and 3 in all, and the server's bucket 2 contains
		// 113, so the local buckets went up and the server's bucket 1 came down.
		post("/revisiondesk/saveuserlist", "{\"data\":\"160:1\",\"userId\":\"" + id + "\"}");
		TestSupport.login(activity, id);
		WordsDatabaseTest.bucket(activity, "101", "1", false);
		WordsDatabaseTest.bucket(activity, "113", "2", false);
		TestSupport.clickDrawer(activity, 1);
		assertEquals("1", count(R.id.learning_number));
		activity.findViewById(R.id.sync_data).performClick();
		// The sync ends with a Done toast, which waitFor polls for.
		TestSupport.waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", count(R.id.learning_number));
		assertEquals("1", count(R.id.learned_number));
		assertEquals("3", count(R.id.allwords_number));
		assertTrue(post("/revisiondesk/nativeappgetuserwords", "{\"bucketId\":\"2\",\"UserID\":\"" + id + "\"}")
				.contains("\"WordId\":\"113\""));
	}

	@Test
	public void offlineLoginAndSyncShowNotConnectedDialog() throws Exception {
		// With no active network, both login and sync show the not-connected alert instead of
		// making a request. The sync's alert is a new dialog with the same message.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog login = open(R.id.btnHomeLogin);
		text(login, R.id.et_username).setText("a@test.com");
		text(login, R.id.et_password).setText("pw");
		click(login, R.id.btn_signup);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(OFFLINE, "" + shadowOf(alert).getMessage());
		TestSupport.login(activity, "offline");
		TestSupport.clickDrawer(activity, 1);
		activity.findViewById(R.id.sync_data).performClick();
		TestSupport.idle();
		assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(OFFLINE, "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// An offline search warns that search is limited; a further fetchData shows no new alert.
		Bundle search = new Bundle();
		search.putString("searchText", "qwertz");
		activity.changeFragment(FragmentUtils.SearchWordsTabFragment, search);
		TestSupport.idle();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alert).getMessage().toString().startsWith(OFFLINE + " Now search is limited"));
		((SearchWordsTabFragment) AppStartTest.shown(activity)).fetchData("zzz");
		assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreachableServiceShowsLoginFailed() throws Exception {
		// An unreachable base makes the connection fail. The dialog then stays open with the
		// failure label, and nothing is stored as logged in.
		System.setProperty(WebServiceCaller.BASE_URL_PROPERTY, "http://127.0.0.1:1");
		Dialog login = open(R.id.btnHomeLogin);
		text(login, R.id.et_username).setText("a@test.com");
		text(login, R.id.et_password).setText("pw");
		click(login, R.id.btn_signup);
		waitShown(login, R.id.tv_loginFailed);
		assertTrue(login.isShowing());
		assertFalse(activity.getSharedPreferences("userdetails", 0).getBoolean("isLoggedIn", false));
	}

	Dialog open(int button) {
		activity.findViewById(button).performClick();
		TestSupport.idle();
		// Returns whichever dialog was shown last, so the click must open a new one.
		return ShadowDialog.getLatestDialog();
	}

	static TextView text(Dialog d, int id) {
		return (TextView) d.findViewById(id);
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		TestSupport.idle();
	}

	static void waitShown(Dialog d, int id) throws Exception {
		TestSupport.waitFor(() -> text(d, id).getVisibility() == View.VISIBLE);
	}

	/** Clicks the button and checks the service's message and its colour in tv_error_message. */
	static void reply(Dialog d, int button, String message, int colour) throws Exception {
		click(d, button);
		// The reply arrives from a background task, so the label's becoming visible is awaited
		// before its text and colour are read.
		waitShown(d, R.id.tv_error_message);
		assertEquals(message, "" + text(d, R.id.tv_error_message).getText());
		assertEquals(colour, text(d, R.id.tv_error_message).getCurrentTextColor());
	}

	String count(int id) {
		return "" + ((TextView) activity.findViewById(id)).getText();
	}

	/** Registers Ann Lee with password pw on the stand-in and returns the user id. */
	static String register(String email) throws Exception {
		String account = "{\"FirstName\":\"Ann\",\"LastName\":\"Lee\",\"Email\":\"" + email + "\",\"Password\":\"pw\"}";
		post("/account/nativeappregister", account);
		// Registration and logon share one JSON body; the id is read from userDetails.user_id in
		// the logon reply.
		return new JSONObject(post("/account/nativeapplogon", account)).getJSONObject("userDetails").getString("user_id");
	}

	static String post(String path, String json) throws Exception {
		// The service's base is used directly, not the system property. Enabling output makes the
		// connection send POST, and the reply is read as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.service.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
