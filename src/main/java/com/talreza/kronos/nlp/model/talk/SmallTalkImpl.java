/*
 * Seeds three lists on a SentenceBuilderInf with the same four strings. Each public save method
 * creates the list if it is missing, then calls a private helper that appends the entries. A list
 * that already holds anything is left untouched, so calling a save method again changes nothing.
 */
package com.talreza.kronos.nlp.model.talk;

import com.talreza.kronos.nlp.model.SentenceBuilderInf;

import java.util.ArrayList;

public class SmallTalkImpl implements SmallTalk{
	
	/**
	 * Seeds the list only when it is empty or null, so repeated calls add no duplicates. A null
	 * list is replaced by a new one first.
	 */
	@Override
	public void saveLackSentence(SentenceBuilderInf sb) {
		if (sb.getLackSentenceList() == null || sb.getLackSentenceList().size() == 0) { 
			if (sb.getLackSentenceList() == null) sb.setLackSentenceList(new ArrayList<>());
			callLackSentenceContainer(sb);
		}
	}

	/**
	 * Appends without clearing, so it relies on the caller having found the list empty first.
	 */
	private void callLackSentenceContainer(SentenceBuilderInf sb) {
		sb.getLackSentenceList().add("음....");
		sb.getLackSentenceList().add("^^");
		sb.getLackSentenceList().add("ㅠㅠ");
		sb.getLackSentenceList().add("ㅋㅋㅋㅋ");
	}

	@Override
	public void saveLackSentenceElement(SentenceBuilderInf sb) {
		// Same null-or-empty guard as saveLackSentence, applied to the lack-sentence-element list.
		if (sb.getLackSentenceElementList() == null || sb.getLackSentenceElementList().size() == 0) { 
			if (sb.getLackSentenceElementList() == null) sb.setLackSentenceElementList(new ArrayList<>());
			callLackSentenceElement(sb);
		}
	}
	
	private void callLackSentenceElement(SentenceBuilderInf sb) {
		sb.getLackSentenceElementList().add("음....");
		sb.getLackSentenceElementList().add("^^");
		sb.getLackSentenceElementList().add("ㅠㅠ");
		sb.getLackSentenceElementList().add("ㅋㅋㅋㅋ");
	}
	
	@Override
	public void saveStopWord(SentenceBuilderInf sb) {
		// Same guard again; only the target list differs, and the four seeded strings are
		// identical.
		if (sb.getStopWordList() == null || sb.getStopWordList().size() == 0) { 
			if (sb.getStopWordList() == null) sb.setStopWordList(new ArrayList<>());
			callStopWordContainer(sb);
		}
	}

	private void callStopWordContainer(SentenceBuilderInf sb) {
		sb.getStopWordList().add("음....");
		sb.getStopWordList().add("^^");
		sb.getStopWordList().add("ㅠㅠ");
		sb.getStopWordList().add("ㅋㅋㅋㅋ");
	}
}
