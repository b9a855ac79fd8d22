package com.elvilix.activities;

/**
 * Body of the registration request, sent as JSON by Gson; field names are the JSON keys.
 */
public class RegisterRequestBean {
	/**
	 * Capitalised names are the JSON keys, so renaming one changes the request. There are only
	 * setters because Gson reads the fields directly.
	 */
	private String FirstName;
	private String LastName;
	private String Email;
	private String UserName;
	private String Password;
	private String ConfirmPassword;
	private String PhoneNo;

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setConfirmPassword(String confirmPassword) {
		ConfirmPassword = confirmPassword;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
}
