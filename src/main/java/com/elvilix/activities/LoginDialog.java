/*
 * Full-screen login dialog that checks the email and password fields, sends them as Gson-built
 * JSON from a LoginRequestBean to the logon endpoint, and handles the reply in onTaskComplete. A
 * positive "success" value stores the returned user id and name with isLoggedIn set to true in the
 * "userdetails" preferences. It then tells MainActivity, closes the dialog and asks the
 * FBLoginFragment that opened it to redraw its panel. Any other reply shows the server's message
 * in an inline label, and the forgot-password link opens ForgetPasswordDialog on top.
 */
package com.elvilix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;

import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener, WebServiceListener {

	public static final int MODE_PRIVATE = 0;
	/**
	 * Kept as an Activity so loingIntoApplication can check whether it is a MainActivity.
	 */
	Activity context;
	EditText username, password;
	/**
	 * May be null; it is checked before showHideLogin is called.
	 */
	FBLoginFragment home;

	public LoginDialog(Activity context, int theme, FBLoginFragment home) {
		super(context, theme);
		this.context = context;
		this.home = home;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_popup);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initLayout();
	}

	private void initLayout() {
		username = (EditText) findViewById(R.id.et_username);
		password = (EditText) findViewById(R.id.et_password);

		findViewById(R.id.btn_signup).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.tv_forgotPassword).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_forgotPassword:
			ForgetPasswordDialog loginDialog = new ForgetPasswordDialog(context, R.style.Theme_Dialog);
			loginDialog.show();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		case R.id.btn_signup:
			// The email is trimmed but the password is not, so only an entirely empty password is
			// rejected and any spaces in it are sent as typed.
			if (("" + username.getText()).trim().equals("")) {
				username.setError(Html.fromHtml("<font color='red'>Please enter email</font>"));
				username.requestFocus();
			} else if (!Util.isValidEmail(username)) {
				username.setError(Html.fromHtml("<font color='red'>Please enter valid email</font>"));
				username.requestFocus();
			} else if (("" + password.getText()).equals("")) {
				password.setError(Html.fromHtml("<font color='red'>Please enter password</font>"));
				password.requestFocus();
			} else {
				// Hides any failure message from an earlier attempt.
				findViewById(R.id.tv_loginFailed).setVisibility(View.GONE);
				loginUser(("" + username.getText()).trim(), ("" + password.getText()), true);
			}
			break;
		default:
			break;
		}

	}

	private void loginUser(String email, String pass, boolean rememberMe) {
		if (Util.isDeviceOnline(context)) {
			LoginRequestBean request = new LoginRequestBean();
			request.setEmail(email);
			request.setPassword(pass);
			// The boolean is sent as the string "true" or "false"; from this dialog it is always
			// "true".
			request.setRememberMe(rememberMe + "");
			WebServiceCaller webServiceCaller = new WebServiceCaller(context, this, "https://www.wordnest.example/account/nativeapplogon", new Gson().toJson(request), 1, true, "Please wait while login...");
			webServiceCaller.execute();
		} else {
			Util.showDialog(context, "", "Sorry, it seems you are not connected to internet.", "Ok", null, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			},
			null).show();
		}
	}

	private void paserUserDetails(String response) {
		try {

			// Expects a "userDetails" object with "user_id" and "user_name". If any of these is
			// missing, a JSONException skips the writes, so the stored login flag is left as it
			// was.
			JSONObject userDetObj = new JSONObject(response).getJSONObject("userDetails");
			String userId, userName;
			userId = userDetObj.getString("user_id");
			userName = userDetObj.getString("user_name");

			SharedPreferences pref;
			SharedPreferences.Editor edit;

			pref = context.getApplicationContext().getSharedPreferences("userdetails", MODE_PRIVATE);
			edit = pref.edit();
			edit.putString("key_userName", userName);
			edit.putString("key_userId", userId);
			edit.putBoolean("isLoggedIn", true);
			// commit writes at once, so the showHideLogin call that follows in
			// loingIntoApplication already reads the new flag.
			edit.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes MainActivity first, then closes the dialog, then has the fragment swap its panel
	 * to the logged-in view.
	 */
	private void loingIntoApplication() {
		if (context instanceof MainActivity) {
			((MainActivity) context).notifyListAfterLogin(true);
		}
		dismiss();
		if (home != null)
			home.showHideLogin();
	}

	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {
		try {
			// "success" is parsed as an integer, so "1" logs in and "0" shows the server message.
			// A missing or non-numeric value throws, and the catch below shows the failure label
			// with whatever text it already held.
			if (Integer.valueOf(Util.getJsonMessage(result, "success")) > 0) {
				paserUserDetails(result);
				loingIntoApplication();
			} else {
				findViewById(R.id.tv_loginFailed).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_loginFailed)).setText(Util.getJsonMessage(result, "message"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			findViewById(R.id.tv_loginFailed).setVisibility(View.VISIBLE);
		}
	}

}
