package com.elvilix.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.elvilix.utils.WebServiceCaller;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import wordservice.WordService;

/** Starts the app and the stand-in service, and waits for the main looper and replies. */
public class TestSupport {
	static WordService service;

	static void startService() throws Exception {
		// One service serves the whole JVM. Each call still resets the base URL, undoing a test
		// that pointed it elsewhere.
		if (service == null)
			service = WordService.start();
		System.setProperty(WebServiceCaller.BASE_URL_PROPERTY, service.baseUrl());
	}

	static MainActivity startApp() {
		// setup() takes the activity through create, start, resume and visible.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as a reply from a background task arrives. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s. Between checks the main looper runs, so results posted from the
		// background are delivered.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			idle();
		}
	}

	static void login(Context context, String id) {
		context.getSharedPreferences("userdetails", 0).edit().putString("key_userId", id)
				.putString("key_userName", "Test User").putBoolean("isLoggedIn", true).commit();
	}

	/** Clicks drawer item position as a user would. */
	static void clickDrawer(MainActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list_slidermenu);
		// Builds the row view and clicks it as the list would, using the position as the row id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}
}
