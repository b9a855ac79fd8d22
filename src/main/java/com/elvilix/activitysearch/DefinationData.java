package com.elvilix.activitysearch;

import java.util.ArrayList;

/**
 * Gson target for the "Definition" object: English definitions by part of speech.
 */
public class DefinationData {
	/**
	 * A key missing from the reply leaves its list empty rather than null.
	 */
	ArrayList<String> noun = new ArrayList<String>();
	ArrayList<String> verb = new ArrayList<String>();
	ArrayList<String> adjective = new ArrayList<String>();
}
