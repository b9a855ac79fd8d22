/*
 * Holds server addresses, request paths, share text and numeric result codes for the app's web
 * calls. The login, register and forgot-password paths are relative, while the other URLs already
 * have BASE_URL joined in front.
 */
package com.elvilix.utils;

public class Constant {

	public Constant() {

	}

	public static final String SERVICE_BASE_URL = "";
	public static final String BASE_URL = "https://www.lexora.example/";
	/**
	 * These relative method paths lack the base, so a full address needs a base prefixed to them.
	 */
	public static final String LOGIN_METHOD =  "account/nativeapplogon"; //Login
	public static final String REGISTER_METHOD =  "account/nativeappregister";//Register
	/**
	 * Unlike the login path, this one already includes the base, and it has no account/ segment.
	 */
	public static final String FB_LOGIN_METHOD = BASE_URL+"nativeexternallogin"; //Facebook Login
	public static final String FORGOT_PASSWORD_METHOD = "account/nativeappforgetpassword"; //Forgot Password
	
	public static final String ABOUT_US_URL = BASE_URL;
	
	public static final String SHARE_CONTENT = "Lexora Dictionary App Recommended\nHello,\nCheck this out, It's nice. I have been using Lexora Dictionary app from long and it's nice.\nPlease visit http://www.lexora.example and install it.";
	
	/**
	 * %2f is the percent-encoding of a slash, so the returnUrl query decodes to /revisiondesk.
	 */
	public static final String PAGE_URL_MYWORD = BASE_URL+"account/logOn?returnUrl=%2frevisiondesk";
	public static final String PAGE_URL_WORDWAVE = BASE_URL+"vocabularybuilder/words-wave";
	public static final String PAGE_URL_MOVIES = BASE_URL+"vocabularybuilder/movies-words";
	public static final String PAGE_URL_NEWSPAPER = BASE_URL+"vocabularybuilder/newspapers-words";
	
	// ---------------- API URL METHODS ----------------
	
	public static final String SEARCH_URL = BASE_URL+"dictionary/translatenative?shabd=";
	public static final String SYND_DATA_BASE = BASE_URL+"revisiondesk/saveuserlist";
	public static final String GET_USER_WORDS = BASE_URL+"revisiondesk/nativeappgetuserwords";
	
	// ------------------- RESPONSE CODE -------------------
	
	public static final int RESULT_OK = 1001;
	/**
	 * These codes differ from RESULT_OK and from each other, which is what lets a receiver tell an
	 * exception from a timeout.
	 */
	public static final int RESULT_EXCEPTION = 1002;
	public static final int RESULT_TIMEOUT = 1003;
}
