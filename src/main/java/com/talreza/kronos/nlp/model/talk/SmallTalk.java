/*
 * Contract for filling a sentence builder's lack-sentence, lack-sentence-element and stop-word
 * lists.
 */
package com.talreza.kronos.nlp.model.talk;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

public interface SmallTalk {
	
	public void saveLackSentence(SentenceBuilderInf sb);	
	public void saveLackSentenceElement(SentenceBuilderInf sb);	
	public void saveStopWord(SentenceBuilderInf sb);	
}
