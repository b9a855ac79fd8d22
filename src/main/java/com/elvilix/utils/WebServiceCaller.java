/*
 * Runs one HTTP exchange as an AsyncTask, called in a fixed order. onPreExecute may show a
 * progress dialog, and doInBackground does the network work and records the outcome in resultFlag.
 * onPostExecute then dismisses the dialog and hands the reply to the listener on the main thread.
 * On failure the listener gets a null reply together with the failure flag.
 */
package com.elvilix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Sends one request off the main thread and answers the listener on it with the reply text, the
 * caller's request code and Constant.RESULT_OK, RESULT_TIMEOUT or RESULT_EXCEPTION. A non-empty
 * json body is POSTed, otherwise the url is fetched with GET. The system property
 * "webservice.base.url" (e.g. http://127.0.0.1:8080), when set, replaces each url's scheme and
 * host, keeping its path and query.
 */
public class WebServiceCaller extends AsyncTask<Void, Void, String> {
	public static final String BASE_URL_PROPERTY = "webservice.base.url";
	private Context context;
	private WebServiceListener listener;
	private String url;
	private String json;
	private int requestCode;
	private boolean showProgress;
	private String message;
	/**
	 * Starts as RESULT_OK and is changed only in doInBackground's catch blocks, so a reply that
	 * was read in full keeps RESULT_OK.
	 */
	private int resultFlag = Constant.RESULT_OK;
	private ProgressDialog progressDialog;

	public WebServiceCaller(Context context, WebServiceListener listener, String url, String json, int requestCode) {
		this(context, listener, url, json, requestCode, false, null);
	}

	public WebServiceCaller(Context context, WebServiceListener listener, String url, String json, int requestCode,
			boolean showProgress) {
		this(context, listener, url, json, requestCode, showProgress, "Please wait...");
	}

	public WebServiceCaller(Context context, WebServiceListener listener, String url, String json, int requestCode,
			boolean showProgress, String message) {
		this.context = context;
		this.listener = listener;
		this.url = url;
		this.json = json;
		this.requestCode = requestCode;
		this.showProgress = showProgress;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			// The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
			// the request runs.
			progressDialog = ProgressDialog.show(context, "", message, true, false);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			URL target = new URL(url);
			String base = System.getProperty(BASE_URL_PROPERTY);
			if (base != null && !base.equals("")) {
				// getFile gives the path plus query. A url ending in /a/b?x=1 therefore goes to
				// the base followed by /a/b?x=1, and the original host and port are dropped.
				target = new URL(base + target.getFile());
			}
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (json != null && !json.equals("")) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			// Reads 1024-byte chunks until read returns -1 at the end of the stream. An HTTP error
			// status makes getInputStream throw instead, which lands in the general catch.
			while ((length = in.read(buffer)) > 0) {
				reply.write(buffer, 0, length);
			}
			in.close();
			connection.disconnect();
			return reply.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			resultFlag = Constant.RESULT_TIMEOUT;
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = Constant.RESULT_EXCEPTION;
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.onTaskComplete(result, requestCode, resultFlag);
	}
}
