package com.elvilix.activities;

/**
 * Body of the login request, sent as JSON by Gson; field names are the JSON keys.
 */
public class LoginRequestBean {
	/**
	 * Capitalised field names are the JSON keys, so renaming one changes the request.
	 */
	private String Email;
	private String Password;
	private String RememberMe;

	public void setEmail(String email) {
		Email = email;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setRememberMe(String rememberMe) {
		RememberMe = rememberMe;
	}
}
