/*
 * Plain holder for one sense of a word: its grammar label, meaning text, frequency and grammar
 * order, all kept as strings and read or written through getters and setters.
 */
package com.elvilix.fragmenthome;

public class Meanings {
	private String Grammar;
	private String Meaning;
	private String Frequency;
	private String GrammarOrder;

	public String getGrammar() {
		return Grammar;
	}

	public void setGrammar(String grammar) {
		Grammar = grammar;
	}

	public String getMeaning() {
		return Meaning;
	}

	public void setMeaning(String meaning) {
		Meaning = meaning;
	}

	public String getFrequency() {
		return Frequency;
	}

	public void setFrequency(String frequency) {
		Frequency = frequency;
	}

	public String getGrammarOrder() {
		return GrammarOrder;
	}

	public void setGrammarOrder(String grammarOrder) {
		GrammarOrder = grammarOrder;
	}
}
