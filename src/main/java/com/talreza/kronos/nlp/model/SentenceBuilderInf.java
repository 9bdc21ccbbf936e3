/*
 * Describes a sentence being assembled: getter and setter pairs for the raw sentence, seven word
 * slots, a polarity, a result flag, a kind, an intent, an answer type and three string lists, plus
 * generate() to produce text. The competency checks write the subject, object and verb slots,
 * while the location and object deciders read the answer type and branch on it.
 */
package com.talreza.kronos.nlp.model;

import java.util.List;

public interface SentenceBuilderInf {

	// ===================================================================
	// GETTER
	// ===================================================================
	public String getSentence();
	public String getSubObject();
	public POS_NEG getPosNeg();
	public SENTENCE_RESULT getSentenceResult();

	public String getSubject();
	public String getVerb();
	public String getObject();
	public String getTime();
	public String getLocation();
	public String getWhom(); // 상대방 인지 타겟. 누구에게

	public KIND getKind(); // 문장의 종류

	public INTENT getIntent(); // 법령기반의 의도

	/**
	 * The location and object deciders switch on this value, so returning null makes them throw a
	 * NullPointerException.
	 */
	public ANSWER getAnswerType();
	
	// ===================================================================
	// SETTER
	// ===================================================================
	public void setSentence(String sentence);
	public void setSubObject(String subObject);

	public void setPosNeg(POS_NEG posNeg);

	public void setSentenceResult(SENTENCE_RESULT sentenceResult);

	public void setSubject(String subject);

	public void setVerb(String verb);

	public void setObject(String object);

	public void setTime(String time);

	public void setLocation(String location);

	public void setWhom(String whom);

	public void setKind(KIND kind);

	public void setIntent(INTENT intent);

	public void setAnswerType(ANSWER answerType);

	public List<String> getLackSentenceElementList();
	public void setLackSentenceElementList(List<String> lackSentenceElementList);

	public List<String> getLackSentenceList();
	public void setLackSentenceList(List<String> lackSentenceList);

	public List<String> getStopWordList();
	public void setStopWordList(List<String> stopWordList);

	// ===================================================================
	// Method
	// ===================================================================	
	public String generate();

	// ===================================================================
	// ENUMERATION
	// ===================================================================
	public static enum KIND {
		TYPE_1, // S+V
		TYPE_2, // N+V
		TYPE_3, // N+N+V
		TYPE_4, // N+adV+V
		TYPE_5, // S+N+V
	};

	public static enum CORPUS {
		/**
		 * One constant for each string slot that has a setter here, seven in all.
		 */
		SUBJECT, VERB, OBJECT, TIME, LOCATION, WHOM, SUBOBJECT
	};

	public static enum INTENT {
		/**
		 * Shares six constant names with ANSWER, but the two are separate enum types, so
		 * INTENT.QUEST never equals ANSWER.QUEST.
		 */
		SUGGEST, REQUEST, ORDER, QUEST, DESCRIBE, MONOLOGUE
	};

	public static enum ANSWER {
		/**
		 * Both deciders give each of these fourteen constants its own case.
		 */
		SORRY, THANK, YES, NO, SUGGEST, REQUEST, ORDER, QUEST, DESCRIBE, MONOLOGUE, GIVE, KNOW, AGREE, DISAGREE
	}

	public static enum POS_NEG {
		POSITIVE, NEGATIVE
	}

	public static enum SENTENCE_RESULT {
		OK, FAIL
	}

}
