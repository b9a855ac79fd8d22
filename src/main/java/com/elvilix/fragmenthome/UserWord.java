/*
 * Model for one word shown in the bucket lists: its ids, its text, its English meaning and its
 * list of Meanings. It also carries UI flags that the fragments and adapters read and write.
 */
package com.elvilix.fragmenthome;

import java.util.ArrayList;

public class UserWord {
    private String BucketId;
    private String WordId;
    /**
     * Boxed, so it can be null until set.
     */
    private Long Id;
    private String Word;
    /**
     * checkStatus, isSelected and isAllWords all start false.
     */
    private boolean checkStatus = false;
    /**
     * The fragments set and clear this to mark the highlighted row, then call the adapter's
     * notifyDataSetChanged after changing it.
     */
    private boolean isSelected = false;
    private boolean isAllWords = false;
    private String EnglishMeaning;

    public String getBucketId() {
        return BucketId;
    }

    public void setBucketId(String bucketId) {
        BucketId = bucketId;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isAllWords() {
        return isAllWords;
    }

    public void setAllWords(boolean isAllWords) {
        this.isAllWords = isAllWords;
    }

    public String getWord() {
        return Word;
    }

    public UserWord() {

    }

    public void setWord(String word) {
        Word = word;
    }

    public String getEnglishMeaning() {
        return EnglishMeaning;
    }

    public void setEnglishMeaning(String englishMeaning) {
        EnglishMeaning = englishMeaning;
    }

    public ArrayList<Meanings> getMeanings() {
        return Meanings;
    }

    public void setMeanings(ArrayList<Meanings> meanings) {
        Meanings = meanings;
    }

    /**
     * Package-private and null until setMeanings is called; getMeanings returns this same list
     * object rather than a copy.
     */
    ArrayList<Meanings> Meanings;

    public String getWordId() {
        return WordId;
    }

    public void setWordId(String wordId) {
        WordId = wordId;
    }


}
