/*
 * Full-screen dialog that asks for an email address and posts it to the password-reset endpoint as
 * a one-field JSON body. onClick checks the field and the connection, then starts a
 * WebServiceCaller with request code 1. The reply comes back through onTaskComplete, which shows
 * the server's "message" in an inline label colored by its error flag.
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

import com.elvilix.main.R;
import com.elvilix.utils.Util;
import com.elvilix.utils.WebServiceCaller;
import com.elvilix.utils.WebServiceListener;

public class ForgetPasswordDialog extends Dialog implements View.OnClickListener,WebServiceListener {

	public static final int MODE_PRIVATE = 0;
	Context context;
	EditText email;
	ProgressBar progressBar;

	public ForgetPasswordDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_dialog);
		// MATCH_PARENT on both axes makes the dialog fill the window instead of wrapping its
		// content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		initLayout();
	}

	TextView errorMessage;

	private void initLayout() {
		email = (EditText) findViewById(R.id.et_email);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		errorMessage=(TextView) findViewById(R.id.tv_error_message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_cancel:
				dismiss();
				break;
	
			case R.id.btn_ok:
				// Hides the result of any earlier attempt before this one is checked.
				errorMessage.setVisibility(View.GONE);
				// Prefixing "" turns the Editable into a String; a blank or whitespace-only entry
				// fails here before the format check runs.
				if (("" + email.getText()).trim().equals("")) {
					email.setError(Html.fromHtml("<font color='red'>Please enter email</font>"));
					email.requestFocus();
				} else if (!Util.isValidEmail(email)) {
					email.setError(Html.fromHtml("<font color='red'>Please enter valid email</font>"));
					email.requestFocus();
				}
				else{
					if(Util.isDeviceOnline(context)){
						String jsonRequest="{\"email\":\""+("" + email.getText()).trim()+"\"}";
						// Request code 1 is the value onTaskComplete checks before reading the
						// reply.
						WebServiceCaller webServiceCaller =new WebServiceCaller(context, this, "https://www.wordnest.example/account/nativeappforgetpassword", jsonRequest, 1);
						webServiceCaller.execute();
					}
					else{
						Util.showDialog(context, "", "Sorry, it seems you are not connected to internet.", "Ok", null, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						},
						null).show();
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onTaskComplete(String result, int requestCode,
	int resultCode) {
		try {
			// Replies with any other request code, and null or empty replies, are ignored and
			// leave the label hidden.
			if (requestCode == 1 && result != null && !result.equals("")) {
				// An error flag of "1" shows the message in red; any other value shows it in
				// green.
				if (Util.getJsonError(result).equals("1")) {
					errorMessage.setTextColor(Color.parseColor("#FF0000"));
				} else {
					errorMessage.setTextColor(Color.parseColor("#008000"));
				}
				errorMessage.setText(Util.getJsonMessage(result, "message"));
				errorMessage.setVisibility(View.VISIBLE);
				System.out.println("Reslut : " + result);
			}
		} catch (Exception e) {
			// A reply that cannot be parsed lands here, and the label stays hidden.
			e.printStackTrace();
		}
	}
}
