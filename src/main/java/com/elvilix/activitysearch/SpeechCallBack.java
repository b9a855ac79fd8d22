/*
 * Lets a list adapter ask its host to speak a given text.
 */
package com.elvilix.activitysearch;

public interface SpeechCallBack {
    public void playSound(String text);
}
