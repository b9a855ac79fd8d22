/*
 * Holds one word lookup result, filled either by Gson from the server reply or by hand from a
 * locally stored word. The getters for id, word, synonyms, antonyms and meanings fall back to an
 * empty value when the field is null. getDefination and getImages can return null.
 */
package com.elvilix.activitysearch;

import java.util.ArrayList;

public class SearchData {
	/**
	 * The capitalized field names are the keys Gson matches in the reply's JSON.
	 */
	private String WordId;
	private DefinationData Definition;
	private String Word;
	private ArrayList<String> Synonyms;
	private ArrayList<String> Antonyms;
	private MeaningsData Meanings;
	private ArrayList<String> Images;

	public String getWordId() {
		return WordId != null ? WordId : "";
	}

	public void setWordId(String wordId) {
		WordId = wordId;
	}

	public DefinationData getDefination() {
		return Definition;
	}

	public void setDefination(DefinationData definationData) {
		this.Definition = definationData;
	}

	public String getWord() {
		return Word != null ? Word : "";
	}

	public void setWord(String word) {
		this.Word = word;
	}

	public ArrayList<String> getSynonyms() {
		// The fallback is a new list on each call, so adding to it does not change this object.
		return Synonyms != null ? Synonyms : new ArrayList<String>();
	}

	public void setSynonyms(ArrayList<String> synonyms) {
		Synonyms = synonyms;
	}

	public ArrayList<String> getAntonyms() {
		return Antonyms != null ? Antonyms : new ArrayList<String>();
	}

	public void setAntonyms(ArrayList<String> antonyms) {
		Antonyms = antonyms;
	}

	public MeaningsData getMeanings() {
		return Meanings != null ? Meanings : new MeaningsData();
	}

	public void setMeanings(MeaningsData meanings) {
		this.Meanings = meanings;
	}

	public ArrayList<String> getImages() {
		return Images;
	}

	public void setImages(ArrayList<String> images) {
		this.Images = images;
	}

	/**
	 * An inner, non-static class, so making one needs an enclosing SearchData, as in
	 * searchData.new MeaningsData().
	 */
	class MeaningsData {
		ArrayList<String> Noun = new ArrayList<String>();
		ArrayList<String> Verb = new ArrayList<String>();
		ArrayList<String> Adjective = new ArrayList<String>();
		ArrayList<String> Unknown = new ArrayList<String>();
	}
}
