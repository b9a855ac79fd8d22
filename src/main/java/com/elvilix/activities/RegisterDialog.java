/*
 * Shows a full-screen sign-up form, checks its fields when the sign-up button is pressed, and
 * posts them as JSON to a registration endpoint if the device is online. onCreate inflates the
 * layout, and initLayout wires both buttons to onClick. The asynchronous WebServiceCaller later
 * calls onTaskComplete with request code 1, which shows the server's message in the error text
 * view.
 */
package com.elvilix.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvilix.main.R;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;

public class RegisterDialog extends Dialog implements View.OnClickListener,WebServiceListener{

	public static final int MODE_PRIVATE = 0;
	/**
	 * Kept for the connectivity check, the web service call, the offline dialog and the error
	 * toast, none of which can use the dialog itself as a context.
	 */
	Context context;

	public RegisterDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_popup);

		// Stretches the window to fill both dimensions, overriding the size the dialog theme would
		// otherwise give it.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Must run after setContentView, because findViewById searches the content view that call
		// installs.
		initLayout();
	}

	EditText firstName, lastName, userName, password, phoneno;
	TextView errorMessage;
	ProgressBar progressBar;
	private void initLayout() {
		firstName = (EditText)findViewById(R.id.et_firstname);
		lastName = (EditText)findViewById(R.id.et_lastname);
		userName = (EditText)findViewById(R.id.et_username);
		password = (EditText)findViewById(R.id.et_password);
		phoneno = (EditText)findViewById(R.id.et_phoneno);
		errorMessage = (TextView)findViewById(R.id.tv_error_message);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		findViewById(R.id.btn_signup).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signup:
			// Hides the previous server message so an old result is not left showing while a new
			// attempt is checked or sent.
			errorMessage.setVisibility(View.GONE);
			// Checks run in a fixed order and each failure returns, so only the first bad field
			// gets an error and focus. For example, an empty last name plus a malformed email
			// flags only the last name. Prepending "" turns the Editable into a String.
			if(("" + firstName.getText()).trim().equals("")){
				firstName.setError(Html.fromHtml("<font color='red'>Please enter first name</font>"));
				firstName.requestFocus();
				return;
			}
			if(("" + lastName.getText()).trim().equals("")){
				lastName.setError(Html.fromHtml("<font color='red'>Please enter last name</font>"));
				lastName.requestFocus();
				return;
			}
			if(("" + userName.getText()).trim().equals("")){
				userName.setError(Html.fromHtml("<font color='red'>Please enter email</font>"));
				userName.requestFocus();
				return;
			}
			if(!Util.isValidEmail(userName)){
				userName.setError(Html.fromHtml("<font color='red'>Please enter valid email</font>"));
				userName.requestFocus();
				return;
			}
			// Unlike the other fields, the password is not trimmed, so a password made only of
			// spaces passes this check.
			if(("" + password.getText()).equals("")){
				password.setError(Html.fromHtml("<font color='red'>Please enter password</font>"));
				password.requestFocus();
				return;
			}
			if(("" + phoneno.getText()).trim().equals("")){
				phoneno.setError(Html.fromHtml("<font color='red'>Please enter phone no.</font>"));
				phoneno.requestFocus();
				return;
			}

			if(Util.isDeviceOnline(context)){
				RegisterRequestBean bean = new RegisterRequestBean();
				// The email field fills both the email and the user name, and the one password
				// field also fills the confirmation.
				bean.setFirstName(""+firstName.getText());
				bean.setLastName(""+lastName.getText());
				bean.setEmail(""+userName.getText());
				bean.setUserName(""+userName.getText());
				bean.setPassword(""+password.getText());
				bean.setConfirmPassword(""+password.getText());
				bean.setPhoneNo(""+phoneno.getText());
				// Request code 1 is the value onTaskComplete matches to recognise this response.
				new WebServiceCaller(context, this, "https://www.wordapp.example/account/nativeappregister", new Gson().toJson(bean), 1, 
						true, "Please wait, while registration...").execute();
			}else{
				// When offline, no request is sent; the dialog's only button just dismisses it.
				Util.showDialog(context, "", "Sorry, it seems you are not connected to internet.", "Ok",null,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},null).show();
			}

			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

	@Override
	public void onTaskComplete(String result, int requestCode, int resultCode) {
		
		// Any exception thrown while parsing or showing the response is logged and reported with a
		// short toast.
		try{
		// A null or empty result leaves the form as it was.
		if (result != null && !result.equals("")) {
			if(requestCode == 1){
				errorMessage.setVisibility(View.VISIBLE);
				// An error flag of "1" paints the message red; any other value paints it green.
				if(Util.getJsonError(result).equals("1")){
					errorMessage.setTextColor(Color.parseColor("#FF0000"));
				}else{
					errorMessage.setTextColor(Color.parseColor("#008000"));
				}
				errorMessage.setText(Util.getJsonMessage(result, "message"));
			}

		}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Getting some error.", Toast.LENGTH_SHORT).show();
		}
	}


}
