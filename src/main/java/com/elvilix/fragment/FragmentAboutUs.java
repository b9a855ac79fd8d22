/*
 * Inflates the About Us layout, has its web view load the page at Constant.ABOUT_US_URL, and
 * passes the back button's click to the hosting MainActivity, which decides what the click does.
 */
package com.elvilix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.Constant;

/**
 * About Us screen: a short text about the app above the web site's page.
 */
public class FragmentAboutUs extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_us, container, false);
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		((WebView) view.findViewById(R.id.webView)).loadUrl(Constant.ABOUT_US_URL);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Outside a MainActivity the click is ignored, so the back button then does nothing.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).onClick(v);
		}
	}
}
