package com.elvilix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * Helpers shared by the screens: keyboard, links, JSON replies, email check, network state and
 * dialogs.
 */
public class Util {

	public static void hideKeyboard(Activity activity) {
		// With no focused view there is no keyboard window to hide, so nothing is done.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void openWebUrl(Context context, String url) {
		// startActivity throws if no app can handle the URL.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The value of key in the JSON object reply as text: a nested object or array comes back as
	 * its JSON, a JSON null as null.
	 */
	public static String getJsonMessage(String json, String key) throws Exception {
		JSONObject object = new JSONObject(json);
		// Throws if the reply is not a JSON object. An absent key also gives null, because isNull
		// is true for it.
		return object.isNull(key) ? null : object.get(key).toString();
	}

	public static String getJsonError(String json) throws Exception {
		// Null when the reply has no "error" key.
		return getJsonMessage(json, "error");
	}

	public static boolean isValidEmail(EditText editText) {
		return Patterns.EMAIL_ADDRESS.matcher(("" + editText.getText()).trim()).matches();
	}

	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Builds, without showing, a dialog with the given buttons; a null button text leaves that
	 * button out.
	 */
	public static AlertDialog showDialog(Context context, String title, String message, String positive,
			String negative, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (positive != null)
			builder.setPositiveButton(positive, positiveListener);
		if (negative != null)
			builder.setNegativeButton(negative, negativeListener);
		// The dialog is not shown here; callers must call show().
		return builder.create();
	}
}
