/*
 * Integer codes that MainActivity.changeFragment switches on to choose which screen to create;
 * each value is distinct.
 */
package com.elvilix.main;

/**
 * This class contain fragments codes.
 */
public class FragmentUtils {
	public final static int FBLoginFragment = 0;
	public static final int FragmentMain = 1;
	public static final int FragmentBasicVocab = 2;
	public static final int FragmentAboutUs = 3;
	public static final int WordsTabFragment = 4;
	public static final int SearchWordsTabFragment = 5;
}
