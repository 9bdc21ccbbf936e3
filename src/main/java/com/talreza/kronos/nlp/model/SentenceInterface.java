/*
 * Declares the contract for one analysed sentence: seven string slots for its parts, enum labels
 * for result, polarity, intent, answer type, part and kind, a decider per slot except whom,
 * grammar and gap lists, stop words and a pattern. Its two operations are choiceKind, which yields
 * a KIND, and generate, which yields a String.
 */
package com.talreza.kronos.nlp.model;

import com.talreza.kronos.nlp.model.compete.Competency;
import com.talreza.kronos.nlp.model.location.LocationDecider;
import com.talreza.kronos.nlp.model.object.ObjectDecider;
import com.talreza.kronos.nlp.model.sub.SubObjectDecider;
import com.talreza.kronos.nlp.model.subject.SubjectDecider;
import com.talreza.kronos.nlp.model.talk.SmallTalk;
import com.talreza.kronos.nlp.model.time.TimeDecider;
import com.talreza.kronos.nlp.model.verb.VerbDecider;
import com.talreza.kronos.nlp.pattern.SentencePattern;

import java.util.List;

public interface SentenceInterface {
	/**
	 * A two-value result, OK or FAIL.
	 */
	public enum SENTENCE_RESULT{OK, FAIL}
	public enum POS_NEG{POSITIVE, NEGATIVE}
	/**
	 * INTENT and ANSWER are separate enum types that share six constant names, so INTENT.SUGGEST
	 * never equals ANSWER.SUGGEST; mapping one to the other has to go through name() or an
	 * explicit switch.
	 */
	public enum INTENT{SUGGEST, REQUEST, ORDER, QUEST, DESCRIBE, MONOLOGUE};
	/**
	 * ANSWER holds the six INTENT names plus eight reply-only values such as SORRY, THANK, YES and
	 * NO.
	 */
	public enum ANSWER{SORRY, THANK, YES, NO, SUGGEST, REQUEST, ORDER, QUEST, DESCRIBE, MONOLOGUE, GIVE, KNOW, AGREE, DISAGREE};
	/**
	 * One constant for each of the seven string slots below; reordering constants changes their
	 * ordinal() values.
	 */
	public enum CORPUS{SUBJECT, VERB, OBJECT, TIME, LOCATION, WHOM, SUBOBJECT};
	/**
	 * The five kinds are only numbered, and choiceKind returns one of them.
	 */
	public enum KIND{TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5};
	
	/**
	 * Each of the seven slots is a plain getter and setter pair of Strings, matching the seven
	 * CORPUS constants.
	 */
	public String getSubject();
	public void setSubject(String subject);
	
	public String getSubObject();
	public void setSubObject(String subObject);

	public String getVerb();
	public void setVerb(String verb);
	
	public String getObject();
	public void setObject(String object);
	
	public String getTime();
	public void setTime(String time);
	
	public String getLocation();
	public void setLocation(String location);
	
	public String getWhom();
	public void setWhom(String whom);
	
	public String getSentence();
	public void setSentence(String sentence);
	public SentenceInterface.KIND getKind();
	public void setKind(SentenceInterface.KIND kind);
	public SentenceInterface.CORPUS getCorpus();
	public void setCorpus(SentenceInterface.CORPUS corpus);
	public SentenceInterface.INTENT getIntent();
	public void setIntent(SentenceInterface.INTENT intent);
	public SentenceInterface.POS_NEG getPosNeg();
	public void setPosNeg(SentenceInterface.POS_NEG posNeg);
	public SentenceInterface.SENTENCE_RESULT getSentenceResult();
	public void setSentenceResult(SentenceInterface.SENTENCE_RESULT sentenceResult);
	public List<String> getSentenceGrammerType();
	public void setSentenceGrammerType(List<String> sentenceGrammerType);
	public List<String> getSentenceGrammerElement();
	public void setSentenceGrammerElement(List<String> sentenceGrammerElement);

	/**
	 * Six deciders cover subject, object, verb, sub-object, time and location; the whom slot has
	 * none.
	 */
	public SubjectDecider getSubjectDecider();
	public void setSubjectDecider(SubjectDecider subjectDecider);
	public ObjectDecider getObjectDecider();
	public void setObjectDecider(ObjectDecider objectDecider);
	
	public VerbDecider getVerbDecider();
	public void setVerbDecider(VerbDecider verbDecider);
	public SubObjectDecider getSubObjectDecider();
	public void setSubObjectDecider(SubObjectDecider subObjectDecider);
	public TimeDecider getTimeDecider();
	public void setTimeDecider(TimeDecider timeDecider);
	public LocationDecider getLocationDecider();
	public void setLocationDecider(LocationDecider locationDecider);
	
	public SentenceInterface.ANSWER getAnswerType();
	public void setAnswerType(SentenceInterface.ANSWER answerType);
	public Competency getCompetency();
	public void setCompetency(Competency competency);
	public SmallTalk getSmallTalk();
	public void setSmallTalk(SmallTalk smallTalk);
	public String toSentenceGrammerTypeString();
	public List<String> getLackSentenceElementList();
	public void setLackSentenceElementList(List<String> lackSentenceElementList);
	public List<String> getLackSentenceList();
	public void setLackSentenceList(List<String> lackSentenceList);
	public List<String> getStopWordList();
	public void setStopWordList(List<String> stopWordList);

	public void setSentencePattern(SentencePattern sentencePattern);
	public SentencePattern getSentencePattern();
	
	/**
	 * Declared apart from getKind and setKind, so a caller cannot assume it stores its result in
	 * the kind field.
	 */
	public SentenceInterface.KIND choiceKind();

	public String generate();
}
