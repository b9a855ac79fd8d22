package com.elvilix.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs a crash with the app's package name and hands it on to the handler that was set before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public UnCaughtException(Context context) {
		this.context = context;
		// Read once at construction, so this must be installed after any handler it should forward
		// to.
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", "Crash in " + context.getPackageName() + " on " + thread.getName(), ex);
		// Without an earlier handler, the crash is only logged.
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
