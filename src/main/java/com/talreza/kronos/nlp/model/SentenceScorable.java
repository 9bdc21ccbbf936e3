package com.talreza.kronos.nlp.model;

/**
 * <code>class</code> SentenceScorable.java <br>
 * 문장의 점수를 가진 객체
 */
public interface SentenceScorable {
	/**
	 * Each key string equals its constant's name. Interface fields are implicitly final, so these
	 * cannot be reassigned.
	 */
	public static String RULE_SEQ       = "RULE_SEQ";
	public static String SENTENCE_SCORE = "SENTENCE_SCORE";
}
