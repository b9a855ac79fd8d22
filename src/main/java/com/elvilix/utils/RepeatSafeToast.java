/*
 * Shows long toasts but skips a repeat of the same message within 1500 ms of its last display.
 * Both show overloads check and record the display time per key in one shared map, guarded by
 * synchronizing on the class.
 */
package com.elvilix.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class RepeatSafeToast {

	private static final int DURATION = 1500;

	private static final HashMap<Object, Long> lastShown = new HashMap<Object, Long>();

	private static boolean isRecent(Object key) {

		boolean isRecent = false;
		Long lastShownTime = lastShown.get(key);
		if (lastShownTime != null) {
			long now = System.currentTimeMillis();
			// The comparison is inclusive. A key shown at 1000 ms is still recent at 2500 ms and
			// shows again at 2501.
			if (lastShownTime + DURATION >= now) {
				isRecent = true;
			}
		}
		return isRecent;
	}

	public static synchronized void show(Context context, int messageId) {

		if (!isRecent(messageId)) {
			Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
			// The boxed Integer id and a String are separate keys, so id 5 and the text "5" never
			// block each other.
			lastShown.put(messageId, System.currentTimeMillis());
		}
	}

	public static synchronized void show(Context context, String message) {

		if (!isRecent(message)) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			lastShown.put(message, System.currentTimeMillis());
		}
	}
}
