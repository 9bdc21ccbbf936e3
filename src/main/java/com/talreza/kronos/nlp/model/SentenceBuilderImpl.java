/*
 * Turns one input sentence into a short reply string by chaining stages that all read and write
 * this builder's own fields. generate lets the SmallTalk fill the stock-reply and stop-word lists,
 * strips stop words, and tags morphemes through SimpleNlpUtil. It then picks a sentence kind from
 * which of subject, verb, object, sub-object and whom are filled, and lets six deciders fill the
 * elements. A kind-specific method writes the front of the reply and sets sentenceResult.
 * decideAnswerType reads that result together with the pattern-matched intent and Competency
 * checks to choose an ANSWER, whose builder appends the predicate. Every decider, the SmallTalk
 * and the Competency must be set before generate runs.
 */
package com.talreza.kronos.nlp.model;

import com.talreza.kronos.nlp.model.compete.Competency;
import com.talreza.kronos.nlp.model.compete.CompetencyImpl;
import com.talreza.kronos.nlp.model.location.LocationDecider;
import com.talreza.kronos.nlp.model.location.LocationDeciderImpl;
import com.talreza.kronos.nlp.model.object.ObjectDecider;
import com.talreza.kronos.nlp.model.object.ObjectDeciderImpl;
import com.talreza.kronos.nlp.model.sub.SubObjectDecider;
import com.talreza.kronos.nlp.model.sub.SubObjectDeciderImpl;
import com.talreza.kronos.nlp.model.subject.SubjectDecider;
import com.talreza.kronos.nlp.model.subject.SubjectDeciderImpl;
import com.talreza.kronos.nlp.model.talk.SmallTalk;
import com.talreza.kronos.nlp.model.talk.SmallTalkImpl;
import com.talreza.kronos.nlp.model.time.TimeDecider;
import com.talreza.kronos.nlp.model.time.TimeDeciderImpl;
import com.talreza.kronos.nlp.model.verb.VerbDecider;
import com.talreza.kronos.nlp.model.verb.VerbDeciderImpl;
import com.talreza.kronos.nlp.pattern.SentencePattern;
import com.talreza.kronos.nlp.pattern.SentencePatternImpl;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;
import com.talreza.sp.clark.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snu.ids.kkma.ma.Eojeol;
import org.snu.ids.kkma.ma.Morpheme;
import org.snu.ids.kkma.ma.Sentence;

/**
 * Holds all per-sentence state in plain mutable fields, so one instance works through one sentence
 * at a time, and values from a previous generate stay until overwritten.
 */
public class SentenceBuilderImpl implements SentenceBuilderInf {

	/**
	 * Shared by all instances; each stage of generate logs its progress at debug level.
	 */
	static Logger logger = LoggerFactory.getLogger(SentenceBuilderImpl.class);

	/**
	 * Queried anew on every answer decision; each private predicate such as isCapable stores the
	 * result in its flag before returning it.
	 */
	Competency competency;
	SmallTalk smallTalk;
	SubjectDecider subjectDecider;
	ObjectDecider objectDecider;

	VerbDecider verbDecider;

	SubObjectDecider subObjectDecider;

	TimeDecider timeDecider;

	LocationDecider locationDecider;

	/**
	 * Picks the subject particle: subjectType is tested first, so with both true the 이/가 form is
	 * used, and with both false the subject is left out of the reply entirely.
	 */
	boolean topicType = false;
	boolean subjectType = true;
	/**
	 * These flags are written by the private predicates from Competency results, so their getters
	 * expose the last decision made, not a caller's setting.
	 */
	boolean wrong = false;
	boolean disAgree = false;

	boolean wantOther = false;
	boolean haveWhat = false;

	boolean haveAnswer = false;

	boolean needQuest = false;

	boolean capable = false;

	boolean alternative = false;

	/**
	 * Results of generate; kind stays null until choiceKind finds a match.
	 */
	KIND kind;
	CORPUS corpus;
	INTENT intent;
	ANSWER answerType;

	/**
	 * Set to OK or FAIL by the makeType methods and read by decideAnswerType; generate overwrites
	 * any preset value whenever a kind was found.
	 */
	SENTENCE_RESULT sentenceResult;
	POS_NEG posNeg;
	/**
	 * Sentence elements; chks treats each one as present only when it is non-null and non-empty.
	 */
	String subject, subObject, verb, object, time, location, whom;

	/**
	 * Replaced in place by stopWord, so after generate it holds the stripped text rather than the
	 * caller's input.
	 */
	String sentence;
	/**
	 * Morpheme tags of the current sentence in analyser order, rebuilt by
	 * extractSentenceGrammerType.
	 */
	List<String> sentenceGrammerType;
	List<String> stopWordList;
	/**
	 * Pools of stock replies, picked at random when the sentence has no tags or no matching kind;
	 * each must be non-empty by the time it is used.
	 */
	List<String> lackSentenceList;
	List<String> lackSentenceElementList;
	List<String> subjectList;

	List<String> objectList;
	List<String> verbList;
	List<String> subObjectList;
	List<String> timeList;
	List<String> locationList;

	public SentenceBuilderImpl() {
		// Each list starts empty, so the getters return non-null lists until a setter replaces
		// one.
		try {
			sentenceGrammerType = new ArrayList<>();
			stopWordList = new ArrayList<>();
			lackSentenceList = new ArrayList<>();
			lackSentenceElementList = new ArrayList<>();
			subjectList = new ArrayList<>();
			objectList = new ArrayList<>();
			verbList = new ArrayList<>();
			subObjectList = new ArrayList<>();

			timeList = new ArrayList<>();
			locationList = new ArrayList<>();

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	public SmallTalk getSmallTalk() {
		return smallTalk;
	}

	public void setSmallTalk(SmallTalk smallTalk) {
		this.smallTalk = smallTalk;
	}

	public SubjectDecider getSubjectDecider() {
		return subjectDecider;
	}

	public void setSubjectDecider(SubjectDecider subjectDecider) {
		this.subjectDecider = subjectDecider;
	}

	public ObjectDecider getObjectDecider() {
		return objectDecider;
	}

	public void setObjectDecider(ObjectDecider objectDecider) {
		this.objectDecider = objectDecider;
	}

	public VerbDecider getVerbDecider() {
		return verbDecider;
	}

	public void setVerbDecider(VerbDecider verbDecider) {
		this.verbDecider = verbDecider;
	}

	public SubObjectDecider getSubObjectDecider() {
		return subObjectDecider;
	}

	public void setSubObjectDecider(SubObjectDecider subObjectDecider) {
		this.subObjectDecider = subObjectDecider;
	}

	public TimeDecider getTimeDecider() {
		return timeDecider;
	}

	public void setTimeDecider(TimeDecider timeDecider) {
		this.timeDecider = timeDecider;
	}

	public LocationDecider getLocationDecider() {
		return locationDecider;
	}

	public void setLocationDecider(LocationDecider locationDecider) {
		this.locationDecider = locationDecider;
	}

	public List<String> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<String> subjectList) {
		this.subjectList = subjectList;
	}

	public List<String> getObjectList() {
		return objectList;
	}

	public void setObjectList(List<String> objectList) {
		this.objectList = objectList;
	}

	public List<String> getVerbList() {
		return verbList;
	}

	public void setVerbList(List<String> verbList) {
		this.verbList = verbList;
	}

	public List<String> getSubObjectList() {
		return subObjectList;
	}

	public void setSubObjectList(List<String> subObjectList) {
		this.subObjectList = subObjectList;
	}

	public List<String> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<String> timeList) {
		this.timeList = timeList;
	}

	public List<String> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<String> locationList) {
		this.locationList = locationList;
	}

	public List<String> getLackSentenceElementList() {
		return lackSentenceElementList;
	}

	public void setLackSentenceElementList(List<String> lackSentenceElementList) {
		this.lackSentenceElementList = lackSentenceElementList;
	}

	public List<String> getLackSentenceList() {
		return lackSentenceList;
	}

	public void setLackSentenceList(List<String> lackSentenceList) {
		this.lackSentenceList = lackSentenceList;
	}

	public List<String> getStopWordList() {
		return stopWordList;
	}

	public void setStopWordList(List<String> stopWordList) {
		this.stopWordList = stopWordList;
	}

	public Competency getCompetency() {
		return competency;
	}

	public void setCompetency(Competency competency) {
		this.competency = competency;
	}

	public boolean isDisAgree() {
		return disAgree;
	}

	public void setDisAgree(boolean disAgree) {
		this.disAgree = disAgree;
	}

	public boolean isWantOther() {
		return wantOther;
	}

	public void setWantOther(boolean wantOther) {
		this.wantOther = wantOther;
	}

	public boolean isHaveWhat() {
		return haveWhat;
	}

	public void setHaveWhat(boolean haveWhat) {
		this.haveWhat = haveWhat;
	}

	public boolean isHaveAnswer() {
		return haveAnswer;
	}

	public void setHaveAnswer(boolean haveAnswer) {
		this.haveAnswer = haveAnswer;
	}

	public boolean isNeedQuest() {
		return needQuest;
	}

	public void setNeedQuest(boolean needQuest) {
		this.needQuest = needQuest;
	}

	public void setWrong(boolean wrong) {
		this.wrong = wrong;
	}

	public void setCapable(boolean capable) {
		this.capable = capable;
	}

	public void setAlternative(boolean alternative) {
		this.alternative = alternative;
	}

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	public List<String> getSentenceGrammerType() {
		return sentenceGrammerType;
	}

	public void setSentenceGrammerType(List<String> sentenceGrammerType) {
		this.sentenceGrammerType = sentenceGrammerType;
	}

	@Override
	public String getSubObject() {
		return subObject;
	}

	@Override
	public void setSubObject(String subObject) {
		this.subObject = subObject;
	}

	public POS_NEG getPosNeg() {
		return posNeg;
	}

	public void setPosNeg(POS_NEG posNeg) {
		this.posNeg = posNeg;
	}

	public boolean isTopicType() {
		return topicType;
	}

	public void setTopicType(boolean topicType) {
		this.topicType = topicType;
	}

	public boolean isSubjectType() {
		return subjectType;
	}

	public void setSubjectType(boolean subjectType) {
		this.subjectType = subjectType;
	}

	public SENTENCE_RESULT getSentenceResult() {
		return sentenceResult;
	}

	public void setSentenceResult(SENTENCE_RESULT sentenceResult) {
		this.sentenceResult = sentenceResult;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getVerb() {
		return verb;
	}

	public void setVerb(String verb) {
		this.verb = verb;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getWhom() {
		return whom;
	}

	public void setWhom(String whom) {
		this.whom = whom;
	}

	public KIND getKind() {
		return kind;
	}

	public void setKind(KIND kind) {
		this.kind = kind;
	}

	public CORPUS getCorpus() {
		return corpus;
	}

	public void setCorpus(CORPUS corpus) {
		this.corpus = corpus;
	}

	public INTENT getIntent() {
		return intent;
	}

	public void setIntent(INTENT intent) {
		this.intent = intent;
	}

	public ANSWER getAnswerType() {
		return answerType;
	}

	public void setAnswerType(ANSWER answerType) {
		this.answerType = answerType;
	}

	/**
	 * True only when every argument is non-null and non-empty. It returns at the first failing
	 * argument, and with no arguments at all it returns true.
	 */
	public boolean chks(String... val) {
		for (String v : val) {
			if (!chk(v)) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Only null and the empty string fail; a string of spaces counts as filled.
	 */
	public boolean chk(String val) {
		if (val == null || val.length() == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 채워진 문장 성분을 보고 문장 형식을 고른다. 맞는 형식이 없으면 null.
	 */
	public KIND choiceKind() {
		// Checks run in order and the first match wins. Example: subject 나 and a verb with object
		// and whom empty give TYPE_1; adding whom 철수 gives TYPE_2. Subject, verb, object and whom
		// together skip types 1 to 4 and give TYPE_5, whatever subObject holds.
		if (chks(this.getSubject(), this.getVerb())) {
			if (!chks(this.getWhom()) && !chks(this.getObject())) {
				return KIND.TYPE_1; // 나는 공부했다.
			}
		}

		if (chks(this.getSubject(), this.getVerb(), this.getWhom())) {
			if (!chks(this.getObject())) {
				return KIND.TYPE_2; // 나는 철수에게 말했다.
			}
		}

		if (chks(this.getSubject(), this.getVerb(), this.getObject())) {
			if (!chks(this.getWhom()) && !chks(this.getSubObject())) {
				return KIND.TYPE_3; // 나는 집을 싫어한다.
			}
		}

		if (chks(this.getSubject(), this.getVerb(),
				this.getObject(), this.getSubObject())) {
			if (!chks(this.getWhom())) {
				return KIND.TYPE_4; // 나는 영화는 보는 것을 좋아한다.
			}
		}

		if (chks(this.getSubject(), this.getVerb(),
				this.getObject(), this.getWhom())) {
			return KIND.TYPE_5; // 나는 가족끼리 점심을 먹었다.
		}

		// Reached only when subject or verb is missing, since every combination of object, whom
		// and subObject with both present matches one kind above.
		return null;

	}

	/**
	 * Reply used when no sentence is set; its text comes from Utils.
	 */
	private String muming() {
		return Utils.getMumming();
	}

	/**
	 * Removes every occurrence of each stop word in list order, writing the shortened text back
	 * after each one. A later stop word is therefore matched against text already stripped of
	 * earlier ones. The list and the sentence must both be non-null.
	 */
	private void stopWord() {
		this.getStopWordList().forEach((s) -> {
			String stop = this.getSentence().replace(s, "");
			this.setSentence(stop);
		});

	}

	private String getLackSentence() {
		// Pseudo-random index: a draw of 0.7342 becomes 734, and with five stock replies 734 % 5
		// is 4. An empty list makes the modulo divide by zero and throw ArithmeticException.
		int i = (int) (Math.random() * 1000) % this.getLackSentenceList().size();
		return this.getLackSentenceList().get(i);
	}

	private String getLackSentenceElement() {
		// Same selection scheme as getLackSentence, over the element pool.
		int i = (int) (Math.random() * 1000) % this.getLackSentenceElementList().size();
		return this.getLackSentenceElementList().get(i);
	}

	/**
	 * <pre>
	 *
	 * Step 1: 부족한 문장 및 불용어를 세팅한다.
	 * Step 2: 엔진에 사용될 기본 Stop Word를 제거한다.
	 * Step 3: 문법적 형태를 추출한다.
	 * Step 4: 문장의 종류를 추출한다.
	 * Step 5: 적합한 문장 element를 결정한다.
	 * Step 6: 문장의 의도를 파악한다.
	 * Step 7: 문장의 응답형태를 파악한다.
	 * Step 8: 응답형태를 고려하여 최종 답변형태의 문장을 기술한다.
	 *
	 *
	 * </pre>
	 */
	@Override
	public String generate() {
		// Collects the reply in order: the kind-specific prefix, then the predicate, then the
		// answer type in brackets.
		StringBuilder sb = new StringBuilder();
		// The SmallTalk receives this builder before the null check, so the pools are filled even
		// when the reply is just the fallback from Utils.
		this.getSmallTalk().saveLackSentence(this);
		this.getSmallTalk().saveLackSentenceElement(this);
		this.getSmallTalk().saveStopWord(this);
		logger.debug("SmallTalk is prepared....");

		if (this.getSentence() == null) {
			return this.muming();
		}

		logger.debug("Sentence is : " + this.getSentence());

		// Runs before tagging, so both the morpheme tags and the intent patterns see the stripped
		// sentence.
		this.stopWord();
		logger.debug("Stopword was removed....");

		// extractSentenceGrammerType clears the sentenceGrammerType list before appending, so a
		// second generate on the same instance does not carry over the earlier tags.
		this.extractSentenceGrammerType();
		logger.debug("Sentence was extracted to Grammer Type....");

		// An empty tag list, including one left by an analyser failure, ends here with a stock
		// reply.
		if (this.getSentenceGrammerType() == null || this.getSentenceGrammerType().size() == 0) {
			logger.debug("No GrammerType, so Just return LackSentence ....");
			return this.getLackSentence();
		}

		// The kind is chosen from the elements as they stand before decideAnswerElement runs, that
		// is, values set by callers or left over from an earlier generate on this instance.
		this.setKind(this.choiceKind());

		logger.debug("Decide sentence kind.... : " + this.getKind());
		if (this.getKind() == null) {
			logger.debug("Sentence kind is null ....");
			return this.getLackSentenceElement();
		}

		// The deciders then fill or replace elements, and both the makeType methods and the
		// predicate builders read the results.
		this.decideAnswerElement();
		logger.debug("Decide sentence element.... ");

		// TYPE_4 reuses the three-element layout and TYPE_5 the layout with whom. Each layout
		// method sets sentenceResult, which decideAnswerType needs, so this switch must run first.
		switch (this.getKind()) {
			case TYPE_1:
				this.makeType_1(sb);
				break;
			case TYPE_2 :
				this.makeType_2(sb);
				break;
			case TYPE_3 :
				this.makeType_3(sb);
				break;
			case TYPE_4 :
				this.makeType_3(sb);
				break;
			case TYPE_5 :
				this.makeType_4(sb);
				break;
		}

		this.decideAnswerType();
		logger.debug("Decide intent.... : " + this.getIntent());
		logger.debug("Decide answer type .... : " + this.getAnswerType());
		this.makeAnswerType(sb);
		logger.debug("Make answer type : " + sb.toString());
		// The chosen answer type is appended in brackets after the reply text.
		sb.append("[").append(this.getAnswerType()).append("]");

		return sb.toString();
	}

	/**
	 * Each decider receives the whole builder, so a later one can see what an earlier one set;
	 * subject is decided first and location last.
	 */
	private void decideAnswerElement() {
		this.getSubjectDecider().decideSubject(this);
		this.getObjectDecider().decideObject(this);
		this.getVerbDecider().decideVerb(this);
		this.getSubObjectDecider().decideSubObject(this);
		this.getTimeDecider().decideTime(this);
		this.getLocationDecider().decideLocation(this);
	}

	/**
	 * With FAIL, or no result at all, the intent is left as it was and a random ANSWER is drawn
	 * over all constants, using the same index scheme as getLackSentence.
	 */
	private void decideAnswerType() {
		if (this.getSentenceResult() == SENTENCE_RESULT.OK) {
			this.setIntent(this.decideIntent());
			ANSWER answer = this.answerIntent();
			this.setAnswerType(answer);
		} else {
			int i = (int) (Math.random() * 1000) % ANSWER.values().length;
			this.setAnswerType(ANSWER.values()[i]);
		}
	}

	private void makeAnswerType(StringBuilder sb) {
		// Only SUGGEST, REQUEST, DESCRIBE, QUEST and ORDER have their own wording; every other
		// listed constant shares the monologue wording.
		switch (this.getAnswerType()) {
			case SUGGEST :
				this.makeSuggest(sb);
				break;
			case REQUEST :
				this.makeRequest(sb);
				break;
			case DESCRIBE :
				this.makeDescribe(sb);
				break;
			case QUEST :
				this.makeQuest(sb);
				break;
			case ORDER :
				this.makeOrder(sb);
				break;
			case MONOLOGUE :
				this.makeMonologue(sb);
				break;
			case SORRY :
				this.makeMonologue(sb);
				break;
			case THANK :
				this.makeMonologue(sb);
				break;
			case YES :
				this.makeMonologue(sb);
				break;
			case NO :
				this.makeMonologue(sb);
				break;
			case GIVE :
				this.makeMonologue(sb);
				break;
			case KNOW :
				this.makeMonologue(sb);
				break;
			case AGREE :
				this.makeMonologue(sb);
				break;
			case DISAGREE :
				this.makeMonologue(sb);
				break;
		}

	}

	/**
	 * Checks run in a fixed order and the first non-null intent wins, so where two pattern sets
	 * could both match a sentence the earlier check decides. If none matches, an intent is drawn
	 * at random from all constants.
	 */
	private INTENT decideIntent() {

		List<String> mor = this.getSentenceGrammerType();
		INTENT intent = null;
		intent = this.checkSuggest(mor);
		if (intent != null) return intent;
		intent = this.checkRequest(mor);
		if (intent != null) return intent;
		intent = this.checkDescribe(mor);
		if (intent != null) return intent;
		intent = this.checkQuest(mor);
		if (intent != null) return intent;
		intent = this.checkMonologue(mor);
		if (intent != null) return intent;
		intent = this.checkOrder(mor);
		if (intent != null) return intent;

		int i = (int) (Math.random() * 1000) % INTENT.values().length;
		return INTENT.values()[i];
	}

	/**
	 * Maps the intent to an answer through Competency-based branches; an intent not listed, such
	 * as a null one, falls back to a random ANSWER.
	 */
	private ANSWER answerIntent() {
		if (this.getIntent() == INTENT.SUGGEST) return this.answerSuggest();
		if (this.getIntent() == INTENT.REQUEST) return this.answerRequest();
		if (this.getIntent() == INTENT.DESCRIBE) return this.answerDescribe();
		if (this.getIntent() == INTENT.ORDER) return this.answerOrder();
		if (this.getIntent() == INTENT.QUEST) return this.answerQuest();
		if (this.getIntent() == INTENT.MONOLOGUE) return this.answerEmpathy();
		int i = (int) (Math.random() * 1000) % ANSWER.values().length;
		return ANSWER.values()[i];

	}

	/**
	 * Not capable and no further question needed gives GIVE; not capable with a question needed
	 * gives SUGGEST; capable gives SORRY. needQuest is only queried in the not-capable branch.
	 */
	private ANSWER answerOrder() {
		ANSWER answer = null;
		if (!this.isCapable()) {
			if (!this.needQuest()) answer = ANSWER.GIVE;
			else answer = ANSWER.SUGGEST;
		} else {
			answer = ANSWER.SORRY;
		}
		return answer;
	}

	/**
	 * A sentence judged wrong gets DISAGREE without checkDisAgree being queried; otherwise the
	 * answer is KNOW unless checkDisAgree returns true.
	 */
	private ANSWER answerDescribe() {
		ANSWER answer = null;
		if (!this.isWrong()) {
			if (!this.disAgree()) answer = ANSWER.KNOW;
			else answer = ANSWER.DISAGREE;

		} else {
			answer = ANSWER.DISAGREE;
		}
		return answer;
	}

	/**
	 * Monologue intent is always answered with AGREE, without consulting Competency.
	 */
	private ANSWER answerEmpathy() {
		ANSWER answer = null;
		answer = ANSWER.AGREE;
		return answer;
	}

	/**
	 * haveWhat true gives SORRY; otherwise GIVE, or SUGGEST when checkWantOther returns true.
	 */
	private ANSWER answerRequest() {
		ANSWER answer = null;
		if (!this.haveWhat()) {
			if (!this.wantOther()) answer = ANSWER.GIVE;
			else answer = ANSWER.SUGGEST;
		} else {
			answer = ANSWER.SORRY;
		}
		return answer;
	}

	/**
	 * haveAnswer true gives SORRY; otherwise DESCRIBE, or QUEST when checkNeedQuest returns true.
	 */
	private ANSWER answerQuest() {
		ANSWER answer = null;
		if (!this.haveAnswer()) {
			if (!this.needQuest()) answer = ANSWER.DESCRIBE;
			else answer = ANSWER.QUEST;
		} else {
			answer = ANSWER.SORRY;
		}
		return answer;
	}

	/**
	 * 능력과 대안 여부를 보고 제안에 대한 응답을 정한다.
	 */
	private ANSWER answerSuggest() {
		// Capable gives SUGGEST; not capable gives SUGGEST only when an alternative exists, else
		// SORRY. checkAlternative is queried only in the not-capable branch.
		ANSWER answer = null;
		if (!this.isCapable()) {
			if (!this.isAlternative()) answer = ANSWER.SORRY;
			else answer = ANSWER.SUGGEST;
		} else {
			answer = ANSWER.SUGGEST;
		}
		return answer;
	}

	/**
	 * Each predicate below asks Competency afresh and caches the answer in its field before
	 * returning it. A flag not queried during this run keeps its old value.
	 */
	private boolean isWrong() {
		this.setWrong(this.getCompetency().checkWrong(this));
		return this.wrong;
	}

	private boolean disAgree() {
		this.setDisAgree(this.getCompetency().checkDisAgree(this));
		return this.disAgree;
	}

	private boolean wantOther() {
		this.setWantOther(this.getCompetency().checkWantOther(this));
		return this.wantOther;
	}

	private boolean haveWhat() {
		this.setHaveWhat(this.getCompetency().checkHaveWhat(this));
		return this.haveWhat;
	}

	private boolean haveAnswer() {
		this.setHaveAnswer(this.getCompetency().checkHaveAnswer(this));
		return this.haveAnswer;
	}

	private boolean needQuest() {
		this.setNeedQuest(this.getCompetency().checkNeedQuest(this));
		return this.needQuest;
	}

	private boolean isCapable() {
		this.setCapable(this.getCompetency().checkCapable(this));
		return this.capable;
	}

	private boolean isAlternative() {
		this.setAlternative(this.getCompetency().checkAlternative(this));
		return this.alternative;
	}

	//suggest
	private INTENT checkSuggest(List<String> mor) {
		// A new pattern set is built on every call, and checkPattern runs against the current,
		// stop-word-stripped sentence; every pattern here is anchored to the end with $.
		SentencePattern sp = new SentencePatternImpl();
		sp.addPattern("어때요?{0,10}$");
		sp.addPattern("어때?{0,10}$");
		sp.addPattern("합시다?{0,10}$");
		sp.addPattern("제안합니다?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.SUGGEST;

		return null;
	}

	//부탁의 의미.
	private INTENT checkRequest(List<String> mor) {
		SentencePattern sp = new SentencePatternImpl();
		sp.addPattern("해주세요?{0,10}$");
		sp.addPattern("요청합니다?{0,10}$");
		sp.addPattern("하죠?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.REQUEST;
		return null;
	}

	//서술
	private INTENT checkDescribe(List<String> mor) {
		SentencePattern sp = new SentencePatternImpl();
		sp.addPattern("니다?{0,10}$");
		sp.addPattern("이다?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.DESCRIBE;

		return null;
	}

	//물음
	private INTENT checkQuest(List<String> mor) {
		SentencePattern sp = new SentencePatternImpl();
		// Here the question mark is escaped as a literal character, unlike in the other patterns
		// of these checks.
		sp.addPattern("인가요\\?$");
		sp.addPattern("무엇이죠?{0,10}$");
		sp.addPattern("궁금해요?{0,10}$");
		sp.addPattern("알려주세요?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.QUEST;

		return null;
	}

	//독백
	private INTENT checkMonologue(List<String> mor) {
		SentencePattern sp = new SentencePatternImpl();
		sp.addPattern("련만?{0,10}$");
		sp.addPattern("합니다?{0,10}$");
		sp.addPattern("싶다?{0,10}$");
		sp.addPattern("할까?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.MONOLOGUE;

		return null;
	}

	//명령
	private INTENT checkOrder(List<String> mor) {
		SentencePattern sp = new SentencePatternImpl();
		sp.addPattern("해?{0,10}$");
		sp.addPattern("하세요?{0,10}$");
		sp.addPattern("해라?{0,10}$");

		if (sp.checkPattern(this.getSentence())) return INTENT.ORDER;

		return null;
	}

	public void getSentenceType(String sentence) {

	}

	/**
	 * Layout for subject, whom and object. Time takes 에 and location 에서, and both are written even
	 * if the check below fails. The subject particle follows topicType or subjectType, whom takes
	 * 에게 or 한테, and object takes 을 or 를. Example: subject 나 in subject form has no final
	 * consonant, so it becomes 나가.
	 */
	private void makeType_4(StringBuilder sb) {
		if (this.chks(this.getTime())) {
			sb.append(this.getTime()).append("에").append(" ");
		}
		if (this.chks(this.getLocation())) {
			sb.append(this.getLocation()).append("에서").append(" ");
		}

		if (this.chks(this.getSubject(), this.getVerb(), this.getObject(), this.getWhom())) {

			if (this.isSubjectType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "이", "가"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getWhom(), "에게", "한테"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getObject(), "을", "를"));
				sb.append(" ");
			} else if (this.isTopicType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "은", "는"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getWhom(), "에게", "한테"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getObject(), "을", "를"));
				sb.append(" ");
			}
			this.setSentenceResult(SENTENCE_RESULT.OK);
		} else {
			this.setSentenceResult(SENTENCE_RESULT.FAIL);
		}
	}

	/**
	 * Same as makeType_4 without whom, except that time and location are each followed by a comma
	 * and a space.
	 */
	private void makeType_3(StringBuilder sb) {
		if (this.chks(this.getTime())) {
			sb.append(this.getTime()).append("에").append(", ");
		}
		if (this.chks(this.getLocation())) {
			sb.append(this.getLocation()).append("에서").append(", ");
		}

		if (this.chks(this.getSubject(), this.getVerb(), this.getObject())) {

			if (this.isSubjectType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "이", "가"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getObject(), "을", "를"));
				sb.append(" ");
			} else if (this.isTopicType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "은", "는"));
				sb.append(" ");
				sb.append(this.getComleteWordByJongsung(this.getObject(), "을", "를"));
				sb.append(" ");
			}
			this.setSentenceResult(SENTENCE_RESULT.OK);
		} else {
			this.setSentenceResult(SENTENCE_RESULT.FAIL);
		}

	}

	/**
	 * Time and location are written only when subject, verb and whom are all present; whom is
	 * written bare, without a particle.
	 */
	private void makeType_2(StringBuilder sb) {
		if (this.chks(this.getSubject(), this.getVerb(), this.getWhom())) {
			if (this.chks(this.getTime())) {
				sb.append(this.getTime()).append("에").append(" ");
			}
			if (this.chks(this.getLocation())) {
				sb.append(this.getLocation()).append("에서").append(" ");
			}
			if (this.isSubjectType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "이", "가"));
				sb.append(" ");
				sb.append(this.getWhom());
				sb.append(" ");
			} else if (this.isTopicType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "은", "는"));
				sb.append(" ");
				sb.append(this.getWhom());
				sb.append(" ");
			}
			this.setSentenceResult(SENTENCE_RESULT.OK);
		} else {
			this.setSentenceResult(SENTENCE_RESULT.FAIL);
		}
	}

	/**
	 * Writes only time, location and the subject; the verb is left for the predicate builder.
	 */
	private void makeType_1(StringBuilder sb) {
		if (this.chks(this.getSubject(), this.getVerb())) {
			if (this.chks(this.getTime())) {
				sb.append(this.getTime()).append("에").append(" ");
			}
			if (this.chks(this.getLocation())) {
				sb.append(this.getLocation()).append("에서").append(" ");
			}
			if (this.isSubjectType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "이", "가"));
				sb.append(" ");
			} else if (this.isTopicType()) {
				sb.append(this.getComleteWordByJongsung(this.getSubject(), "은", "는"));
				sb.append(" ");
			}
			this.setSentenceResult(SENTENCE_RESULT.OK);
		} else {
			this.setSentenceResult(SENTENCE_RESULT.FAIL);
		}

	}

	/**
	 * Each predicate builder appends the verb plus fixed wording; with posNeg neither POSITIVE nor
	 * NEGATIVE, including null, it appends nothing.
	 */
	private void makeSuggest(StringBuilder sb) {
		if (this.getPosNeg() == POS_NEG.POSITIVE) {
			sb.append(this.getVerb()).append("하는것을 제안합니다.");
		} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
			sb.append(this.getVerb()).append("하는것을 제안하지 않습니다.");
		}
	}

	private void makeRequest(StringBuilder sb) {
		if (this.getPosNeg() == POS_NEG.POSITIVE) {
			sb.append(this.getVerb()).append(" 해주세요.");
		} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
			sb.append(this.getVerb()).append(" 하지 말아 주세요.");
		}
	}

	private void makeDescribe(StringBuilder sb) {
		if (this.getPosNeg() == POS_NEG.POSITIVE) {
			sb.append(this.getVerb()).append("합니다.");
		} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
			sb.append(this.getVerb()).append("하지 않습니다.");
		}
	}

	private void makeQuest(StringBuilder sb) {
		// Tests for null only, so an empty object still takes the 할래요 form.
		if (this.getObject() != null) {
			if (this.getPosNeg() == POS_NEG.POSITIVE) {
				sb.append(this.getVerb()).append("할래요?");
			} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
				sb.append(this.getVerb()).append("하지 않을래요?");
			}

		} else {
			if (this.getPosNeg() == POS_NEG.POSITIVE) {
				sb.append(this.getVerb()).append("인가요?");
			} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
				sb.append(this.getVerb()).append("아닌가요?");
			}
		}
	}

	private void makeOrder(StringBuilder sb) {
		if (this.getPosNeg() == POS_NEG.POSITIVE) {
			sb.append(this.getVerb()).append("하거라.");
		} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
			sb.append(this.getVerb()).append("하지 말거라.");
		}
	}

	private void makeMonologue(StringBuilder sb) {
		if (this.getPosNeg() == POS_NEG.POSITIVE) {
			sb.append(this.getVerb()).append("했으면....");
		} else if (this.getPosNeg() == POS_NEG.NEGATIVE) {
			sb.append(this.getVerb()).append("하지 않았으면....");
		}
	}

	/**
	 * 문장을 문법적 형태를 추출한다.
	 */
	public String extractSentenceGrammerType() {
		StringBuilder sb = new StringBuilder();
		try {
			// Tags come from the analyser's nested structure of sentence, eojeol and morpheme;
			// null or empty entries at each level are skipped.
			this.getSentenceGrammerType().clear();
			List<Sentence> stl = SimpleNlpUtil.getInstance().process(this.getSentence());
			for (Sentence st : stl) {
				if (st == null || st.size() == 0) continue;
				for (Eojeol ej : st) {
					if (ej == null || ej.size() == 0) continue;
					for (Morpheme mp : ej) {
						if (mp == null) continue;
						sb.append(mp.getTag()).append(" ");
						this.getSentenceGrammerType().add(mp.getTag());
					}
				}
			}

			this.extractSentenceTypeWithOtherInfo();
		} catch (Exception e) {
			logger.error(e.toString(), e);
			sb.append(e.toString());
		}
		return sb.toString();
	}

	private void extractSentenceTypeWithOtherInfo() {

	}

	/**
	 * Rebuilds the same space-separated format, with a trailing space, that
	 * extractSentenceGrammerType returns, but from the stored list.
	 */
	public String toSentenceGrammerTypeString() {
		StringBuilder sb = new StringBuilder();
		this.getSentenceGrammerType().forEach((s) -> {
			sb.append(s).append(" ");
		});

		return sb.toString();
	}

	/**
	 * 마지막 글자에 종성이 있으면 firstValue를, 없으면 secondValue를 붙인다.
	 * 마지막 글자가 한글 음절이 아니면 그대로 돌려준다.
	 */
	public String getComleteWordByJongsung(String name, String firstValue, String secondValue) {
		// Hangul syllables U+AC00 to U+D7A3 come in runs of 28 per initial-vowel pair, so the
		// offset modulo 28 is the final-consonant index, with zero meaning none. Example: 집 is
		// U+C9D1, offset 7633, and 7633 % 28 = 17 picks firstValue; 나 is U+B098, offset 1176,
		// remainder 0, so it picks secondValue. An empty name throws
		// StringIndexOutOfBoundsException.
		char lastName = name.charAt(name.length() - 1);
		if (lastName < 0xAC00 || lastName > 0xD7A3) return name;
		String seletedValue = ((lastName - 0xAC00) % 28 > 0) ? firstValue : secondValue;
		return name + seletedValue;

	}

	public static void main(String[] args) {

		// The same instance is reused for both sentences, so fields set by the first
		// generate remain for the second.
		SentenceBuilderImpl sb = new SentenceBuilderImpl();

		// posNeg is preset because the predicate builders need it; the preset sentenceResult is
		// overwritten by the makeType step whenever a kind is found.
		sb.setSentence("나는 오늘 집에 가고 싶다");
		sb.setPosNeg(POS_NEG.POSITIVE);
		sb.setSentenceResult(SENTENCE_RESULT.OK);
		sb.setCompetency(new CompetencyImpl());
		sb.setSmallTalk(new SmallTalkImpl());
		sb.setSubjectDecider(new SubjectDeciderImpl());
		sb.setObjectDecider(new ObjectDeciderImpl());
		sb.setVerbDecider(new VerbDeciderImpl());
		sb.setSubObjectDecider(new SubObjectDeciderImpl());
		sb.setTimeDecider(new TimeDeciderImpl());
		sb.setLocationDecider(new LocationDeciderImpl());

		System.out.println(sb.generate());
		System.out.println(sb.getKind());
		// Runs the tagger again, on the sentence generate already stripped of stop words, and
		// refills the tag list.
		System.out.println(sb.extractSentenceGrammerType());

		sb.setSentence("나는 네가 누군가에게 무엇을 줄것이라고 상상해볼래?");
		System.out.println(sb.generate());

	}

}
