package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Toast;

/**
 * Stand-in for the Facebook SDK's sign-in button: the sign-in service is not rebuilt here. It shows
 * as a plain button, keeps the fragment it is attached to, and says that the sign-in is not
 * available when tapped.
 */
public class LoginButton extends Button {
	private Fragment fragment;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			public void onClick(android.view.View v) {
				// The SDK button starts sign-in; this only toasts.
				Toast.makeText(getContext(), "Facebook sign-in is not available.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
