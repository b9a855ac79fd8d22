/*
 * Static strings for bucket ids, API method names and server endpoint URLs. Each URL is built by
 * joining a path onto one shared base address.
 */
package com.elvilix.utils;

public class AppConstant {

	/**
	 * Bucket ids are strings, so comparisons against them need equals rather than ==.
	 */
	public static final String BUCKET_ID_LEARNING = "1";
	public static final String BUCKET_ID_LEARNED = "2";
	public static final String BUCKET_ID_MASTER = "3";
	public static final String BUCKET_ID_BASIC = "4";
	
	public static final String API_REGISTER_USER = "NativeAppRegister";
	public static final String API_LOGIN_USER = "NativeAppLogOn";
	public static final String API_SAVE_UPDATED_WORDS = "SaveUserList";
	
	/**
	 * The URL fields below copy this base when the class loads. Later changes to BASE_URL would
	 * not update them, and the non-final ones can be reassigned on their own.
	 */
	private static String BASE_URL = "https://www.lexora.example/";
	public static String API_URL = "Account/NativeAppRegister";
	public static String url =BASE_URL+"Account/";
	public static String menuUrl =BASE_URL+"Dictionary/NativeAppGetMenu";
	public static String bucketUrl =BASE_URL+"RevisionDesk/GetUserWordListBucketInfo";
	public static String allWordsUrl =BASE_URL+"RevisionDesk/NativeAppGetUserWords";
	
	public static final String URL_ACCOUNT = BASE_URL+"Account/";
	public static final String URL_RIVISION_DESK = BASE_URL+"RevisionDesk/";

}
