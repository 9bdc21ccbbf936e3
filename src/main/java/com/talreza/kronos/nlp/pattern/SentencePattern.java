/*
 * Contract for an ordered, growable list of patterns that can be tested against text.
 */
package com.talreza.kronos.nlp.pattern;

import java.util.List;

public interface SentencePattern{
	
	public List<String> getPattern();
	public void addPattern(String pat);
	public String getPattern(int idx);
	public boolean checkPattern(String target);
}
