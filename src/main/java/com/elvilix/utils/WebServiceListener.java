/*
 * Callback that receives a web request's result text, request code and result code.
 */
package com.elvilix.utils;

public interface WebServiceListener {
	
	public void onTaskComplete(String result, int requestCode, int resultCode);
}
