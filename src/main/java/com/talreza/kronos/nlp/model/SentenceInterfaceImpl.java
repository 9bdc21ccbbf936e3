/*
 * Turns one input sentence into a generated Korean reply sentence. generate first strips stop
 * words loaded through SmallTalk. analysisSentence then tags the sentence with SimpleNlpUtil,
 * derives polarity from Competency, intent from SentencePattern and an answer type from both, and
 * hands this object to each injected decider. choiceKind picks a sentence shape from which slots
 * are filled, a makeType routine writes those slots with Korean particles, and makeAnswerType
 * appends an ending phrase. Every step shares this instance's mutable fields, so SmallTalk,
 * Competency, SentencePattern and all deciders must be set before generate is called.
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
import com.talreza.kronos.nlp.util.SimpleNlpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SentenceInterfaceImpl implements SentenceInterface {

	static Logger logger = LoggerFactory.getLogger(SentenceInterfaceImpl.class);
	
	String subject;
	String subObject;
	String verb;
	String object;
	String time;
	String location;
	String whom;
	
	String sentence;
	
	KIND kind;
	CORPUS corpus;
	INTENT intent;
	POS_NEG posNeg;
	SENTENCE_RESULT sentenceResult;
	
	/**
	 * Parallel lists filled by extractSentenceGrammerType. The value of each analysis map entry
	 * goes into the type list and its key into the element list at the same index. decideIntent
	 * reads the type list, and generate treats an empty one as a sentence it cannot analyse.
	 */
	List<String> sentenceGrammerType = new  ArrayList<String>();
	List<String> sentenceGrammerElement = new  ArrayList<String>();
	
	/**
	 * These flags choose the subject particle in the makeType routines. subjectType (default true)
	 * is checked first and gives 이/가. topicType gives 은/는 only when subjectType is false. With
	 * both false, subject, whom and object are not written at all.
	 */
	boolean topicType = false;
	boolean subjectType = true;
	
	/**
	 * Each flag holds the last result of the matching Competency check, overwritten by the private
	 * query method of the same name before it is returned.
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
	 * Collaborators injected through setters. Each receives this object in analysisSentence;
	 * choiceKind then reads the subject, object, verb, sub-object and whom slots.
	 */
	SubjectDecider subjectDecider;
	ObjectDecider objectDecider;
	VerbDecider verbDecider;
	SubObjectDecider subObjectDecider;
	TimeDecider timeDecider;
	LocationDecider locationDecider;
	ANSWER answerType;
	Competency competency;
	
	SmallTalk smallTalk;

	public SentencePattern getSentencePattern() {
		return sentencePattern;
	}

	public void setSentencePattern(SentencePattern sentencePattern) {
		this.sentencePattern = sentencePattern;
	}

	/**
	 * Filled by SmallTalk in setSmallTalk. Stop words are removed from the sentence, and the two
	 * lack lists supply random fallback replies in generate.
	 */
	List<String> stopWordList = new ArrayList<>();
	List<String> lackSentenceList = new ArrayList<>();
	List<String> lackSentenceElementList = new ArrayList<>();
	SentencePattern sentencePattern ;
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
	
	public SmallTalk getSmallTalk() {
		return smallTalk;
	}

	public void setSmallTalk(SmallTalk smallTalk) {
		this.smallTalk = smallTalk;
	}
	
	public Competency getCompetency() {
		return competency;
	}

	public void setCompetency(Competency competency) {
		this.competency = competency;
	}
	
	public ANSWER getAnswerType() {
		return answerType;
	}

	public void setAnswerType(ANSWER answerType) {
		this.answerType = answerType;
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

	public List<String> getSentenceGrammerElement() {
		return sentenceGrammerElement;
	}

	public void setSentenceGrammerElement(List<String> sentenceGrammerElement) {
		this.sentenceGrammerElement = sentenceGrammerElement;
	}

	public List<String> getSentenceGrammerType() {
		return sentenceGrammerType;
	}

	public void setSentenceGrammerType(List<String> sentenceGrammerType) {
		this.sentenceGrammerType = sentenceGrammerType;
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

	public POS_NEG getPosNeg() {
		return posNeg;
	}

	public void setPosNeg(POS_NEG posNeg) {
		this.posNeg = posNeg;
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

	public String getSubObject() {
		return subObject;
	}

	public void setSubObject(String subObject) {
		this.subObject = subObject;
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

	public String getSentence() {
		return sentence;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}

	/**
	 * Runs morphological analysis on the current sentence and appends each result entry to the two
	 * grammar lists. The lists are not cleared here, so repeated calls on one instance keep adding
	 * to them. On an exception the exception text goes into the returned string, which
	 * analysisSentence ignores, and entries added before the failure remain.
	 */
	private String extractSentenceGrammerType(){
		final StringBuilder sb = new StringBuilder();
		try {
			List<Map<String, String>> result = SimpleNlpUtil.getInstance().analysis(this.getSentence());
			result.forEach(m->{
				m.forEach((k,v)->{
					sb.append(v).append(" ");
					getSentenceGrammerType().add(v);
					getSentenceGrammerElement().add(k);
				});
			});
		}catch (Exception e){
			sb.append(e.toString());
		}
		return sb.toString();
	}
	
	private void choicePosOrNeg(boolean capable) {
		if(capable) {
			setPosNeg(POS_NEG.POSITIVE);
		}else {
			setPosNeg(POS_NEG.NEGATIVE);
		}
	}
	
	/**
	 * Order matters: grammar types must exist before decideIntent reads them, and polarity and
	 * intent must be set before answerIntent maps them. The deciders must run before choiceKind
	 * inspects the slots.
	 */
	private void analysisSentence() {
		extractSentenceGrammerType();
		// Polarity depends only on whether Competency reports the sentence as capable: true gives
		// POSITIVE, false gives NEGATIVE.
		choicePosOrNeg(getCompetency().checkCapable	(this));
		setIntent(decideIntent(this.getSentence()));
		
		ANSWER answer = answerIntent();
		setAnswerType(answer);
		getSubjectDecider().decideSubject(this);
		getObjectDecider().decideObject(this);
		getVerbDecider().decideVerb(this);
		getSubObjectDecider().decideSubObject(this);
		getTimeDecider().decideTime(this);
		getLocationDecider().decideLocation(this);
		
		setKind(choiceKind());
	}
	
	/**
	 * Stop-word removal runs before analysis, so every later step sees the cleaned sentence. If
	 * there are no grammar types, a random lack sentence is returned. If no kind matches, a random
	 * lack element is returned. Otherwise the shaped sentence plus answer phrase is returned only
	 * when the makeType routine set SENTENCE_RESULT.OK; any other result returns null.
	 */
	@Override
	public String generate() {
		
		StringBuilder sb = new StringBuilder();
		setSmallTalk();
		analysisSentence();

		if(getSentenceGrammerType() != null && getSentenceGrammerType().size() != 0){
			if(getKind()==null) {
				// Math.random()*1000 truncates to 0..999 and is reduced modulo the list size, e.g.
				// 742 with three entries picks index 1. The list must be non-empty, or the modulo
				// throws ArithmeticException.
				int i = (int)(Math.random()*1000) % getLackSentenceElementList().size();
				return getLackSentenceElementList().get(i);
			}
			
			switch(getKind()){
				case TYPE_1:
					makeType_1(sb);
					break;
				case TYPE_2:
					makeType_2(sb);
					break;
				case TYPE_3:
					makeType_3(sb);
					break;
				case TYPE_4:
					makeType_4(sb);
					break;
				// TYPE_5 (subject, verb, object and whom but no sub-object) is rendered by the
				// same routine as TYPE_4.
				case TYPE_5:
					makeType_4(sb);
					break;
				default:
					break;
			}
			
			// The answer phrase is appended even after a FAIL result, but that text is then
			// discarded because only OK returns sb.
			makeAnswerType(sb);

			if(getSentenceResult() == SENTENCE_RESULT.OK) {
				return sb.toString();
			}
			
		}else{
			// Reached when analysis produced no grammar types, including when it threw before the
			// first entry. The same 0..999 modulo indexing applies.
			int i = (int)(Math.random()*1000) % getLackSentenceList().size();
			return getLackSentenceList().get(i);
		}
		
		return null ;
	}

	
	/**
	 * True only if every argument is non-null and non-empty; with no arguments it returns true.
	 */
	private boolean chks(String... val) {
		for(String v : val) {
			if(!chk(v)) {
				return false;
			}
		}
		return true;
	}


	private boolean chk(String val) {
		if(val == null || val.length() == 0) {
			return false;
		}
		return true;
	}
	/**
	 * Time and location are written before the required slots are checked, so sb may already hold
	 * them when the result is FAIL. Subject, verb, object and whom are all required. Whom takes 에게
	 * after a final consonant and 한테 otherwise. The verb is not written here but by
	 * makeAnswerType.
	 */
	private void makeType_4(StringBuilder sb) {
		if(chks(getTime())) {
			sb.append(getTime()).append("에").append(" ");
		}
		
		if(chks(getLocation())) {
			sb.append(getLocation()).append("에서").append(" ");
		}
		
		if(chks(getSubject(), getVerb(), getObject(), getWhom())) {
			if(isSubjectType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"이","가"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getWhom(),"에게","한테"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getObject(),"을","를"));
				sb.append(" ");
			}else if(isTopicType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"은","는"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getWhom(),"에게","한테"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getObject(),"을","를"));
				sb.append(" ");
			}
			
			setSentenceResult(SENTENCE_RESULT.OK);
		}else {
			setSentenceResult(SENTENCE_RESULT.FAIL);
		}
	}
	
	/**
	 * Same as makeType_4 without whom, except that time and location are followed by a comma and
	 * space instead of a single space.
	 */
	private void makeType_3(StringBuilder sb) {
		if(chks(getTime())) {
			sb.append(getTime()).append("에").append(", ");
		}
		
		if(chks( getLocation())) {
			sb.append(getLocation()).append("에서").append(", ");
		}
		
		if(chks(getSubject(), getVerb(), getObject())) {
			if(isSubjectType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"이","가"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getObject(),"을","를"));
				sb.append(" ");
			}else if(isTopicType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"은","는"));
				sb.append(" ");
				sb.append(getComleteWordByJongsung(getObject(),"을","를"));
				sb.append(" ");
			}
			
			setSentenceResult(SENTENCE_RESULT.OK);
		}else {
			setSentenceResult(SENTENCE_RESULT.FAIL);
		}
		
	}

	/**
	 * Subject, verb and whom are checked before anything is written, so a FAIL leaves sb empty.
	 * Whom is appended without a particle.
	 */
	private void makeType_2(StringBuilder sb) {
		if(chks(getSubject(), getVerb(), getWhom())) {
			
			if(chks(getTime())) {
				sb.append(getTime()).append("에").append(" ");
			}
			
			if(chks(getLocation())) {
				sb.append(getLocation()).append("에서").append(" ");
			}
			
			if(isSubjectType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"이","가"));
				sb.append(" ");
				sb.append(getWhom());
				sb.append(" ");
			}else if(isTopicType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"은","는"));
				sb.append(" ");
				sb.append(getWhom());
				sb.append(" ");
			}
			
			setSentenceResult(SENTENCE_RESULT.OK);
		}else {
			setSentenceResult(SENTENCE_RESULT.FAIL);
		}
	}

	/**
	 * Only subject and verb are required, and only the particled subject is written, preceded by
	 * time and location when they are present.
	 */
	private void makeType_1(StringBuilder sb) {
		if(chks(getSubject(), getVerb())) {
				
			if(chks(getTime())) {
				sb.append(getTime()).append("에").append(" ");
			}
			
			if(chks(getLocation())) {
				sb.append(getLocation()).append("에서").append(" ");
			}
			
			if(isSubjectType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"이","가"));
				sb.append(" ");
			}else if(isTopicType()) {
				sb.append(getComleteWordByJongsung(getSubject(),"은","는"));
				sb.append(" ");
			}
			setSentenceResult(SENTENCE_RESULT.OK);
		}else {
			setSentenceResult(SENTENCE_RESULT.FAIL);
		}
	}
	

	/**
	 * Branches are tried in order and the first match wins. Subject and verb are always required.
	 * Neither whom nor object gives TYPE_1, whom only gives TYPE_2 and object only gives TYPE_3.
	 * Both with a sub-object give TYPE_4, both without one give TYPE_5. Without subject or verb
	 * the result is null, which makes generate answer from the lack-element list.
	 */
	public KIND choiceKind() {
		
		if(chks(getSubject(), getVerb())  && !chks(getWhom()) && !chks(getObject())){
			return KIND.TYPE_1;
		}else if(chks(getSubject(), getVerb(), getWhom()) && !chks( getObject())){
			return KIND.TYPE_2;
		}else if(chks(getSubject(), getVerb(), getObject()) && !chks(getWhom())){
			return KIND.TYPE_3;
		}else if(chks(getSubject(), getVerb(), getObject(), getSubObject()) && chks(getWhom())){
			return KIND.TYPE_4;
		}else if(chks(getSubject(), getVerb(), getObject(), getWhom()) && !chks( getSubObject())){
			return KIND.TYPE_5;
		}
		
		return null;
	}
	
	/**
	 * Asks the SentencePattern checks in a fixed priority: suggest, request, describe, quest,
	 * monologue, order. It returns the first non-null intent. If none matches, a random INTENT
	 * constant is chosen with the same 0..999 modulo scheme.
	 */
	private INTENT decideIntent(String sentence) {

		List<String> mor = getSentenceGrammerType();
		INTENT intent = null;
		
		intent = getSentencePattern().checkSuggest(mor, sentence);
		
		if(intent != null) {
			return intent;
		}
		
		intent = getSentencePattern().checkRequest(mor, sentence);
		if(intent != null) {
			return intent;
		}
		
		intent = getSentencePattern().checkDescribe(mor, sentence);
		if(intent != null) {
			return intent;
		}
		
		intent = getSentencePattern().checkQuest(mor, sentence);
		if(intent != null) {
			return intent;
		}
		
		intent = getSentencePattern().checkMonologue(mor, sentence);
		if(intent != null) {
			return intent;
		}
		
		intent = getSentencePattern().checkOrder(mor, sentence);
		if(intent != null) {
			return intent;
		}
		
		logger.debug("#### Can not decide INTENT !!!");

		int i = (int)(Math.random()*1000) % INTENT.values().length;
		return INTENT.values()[i];
	}

	/**
	 * Maps intent and polarity to an answer, e.g. QUEST with POSITIVE gives AGREE and QUEST with
	 * NEGATIVE gives DISAGREE. Any polarity other than POSITIVE takes the second branch. An intent
	 * outside the six handled values falls through to a random ANSWER constant, so the result is
	 * never null.
	 */
	private ANSWER answerIntent() {
		if(getIntent() == INTENT.SUGGEST) {
			// 제안
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.AGREE;
			}else {
				return ANSWER.NO;
			}
		}else if(getIntent()==INTENT.REQUEST) {
			// 요청
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.YES;
			}else {
				return ANSWER.NO;
			}
		}else if(getIntent()==INTENT.DESCRIBE) {
			// 서술	
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.KNOW;
			}else {
				return ANSWER.QUEST;
			}
		}else if(getIntent()==INTENT.ORDER) {
			// 명령	
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.YES;
			}else {
				return ANSWER.NO;
			}
		}else if(getIntent()==INTENT.QUEST) {
			// 질문	
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.AGREE;
			}else {
				return ANSWER.DISAGREE;
			}
		}else if(getIntent()==INTENT.MONOLOGUE) {
			// 혼자말
			if(getPosNeg() == POS_NEG.POSITIVE) {
				return ANSWER.GIVE;
			}else {
				return ANSWER.MONOLOGUE;
			}
		}
		
		int i = (int)(Math.random()*1000) % ANSWER.values().length;
		return ANSWER.values()[i];
		
	}

	/**
	 * Returns SORRY when Competency reports the sentence as capable. Otherwise it returns GIVE or
	 * SUGGEST depending on needQuest.
	 */
	private ANSWER answerOrder() {
		ANSWER answer = null;
		if(!isCapable()) {
				
		}else {
			return ANSWER.SORRY;
		}
		if(!needQuest()) {
			return ANSWER.GIVE;
		}else {
			return ANSWER.SUGGEST;
		}
	}

	/**
	 * Returns DISAGREE when the sentence is judged wrong or disagreeable and KNOW otherwise.
	 * disAgree is queried only when wrong is false.
	 */
	private ANSWER answerDescribe() {
		ANSWER answer = null;
		if(!isWrong()) {
			
		}else {
			return ANSWER.DISAGREE;
		}
		if(!disAgree()) {
			return ANSWER.KNOW;
		}else {
			return ANSWER.DISAGREE;
		}
	}
	
	private ANSWER answerEmpathy() {
		ANSWER answer = null;
			return ANSWER.AGREE;
	}
	
	/**
	 * Returns SORRY when haveWhat holds. Otherwise it returns SUGGEST if wantOther holds and GIVE
	 * if it does not.
	 */
	private ANSWER answerRequest() {
		ANSWER answer = null;
		if(!haveWhat()) {
		
		}else {
			return ANSWER.SORRY;
		}
		if(!wantOther()) {
			return ANSWER.GIVE;
		}else {
			return ANSWER.SUGGEST;
		}
	}

	/**
	 * Returns SORRY when an answer exists. Otherwise it returns QUEST if needQuest holds and
	 * DESCRIBE if it does not.
	 */
	private ANSWER answerQuest() {
		ANSWER answer = null;
		if(!haveAnswer()) {
		
		}else {
			return ANSWER.SORRY;
		}
		if(!needQuest()) {
			return ANSWER.DESCRIBE;
		}else {
			return ANSWER.QUEST;
		}
	}
	
	/**
	 * Returns SUGGEST when capable. Otherwise it returns SUGGEST if an alternative exists and
	 * SORRY if not.
	 */
	private ANSWER answerSuggest() {
		
		ANSWER answer = null;
		
		if(!isCapable()) {
			
		}else {
			return ANSWER.SUGGEST;
		}
		if(!isAlternative()) {
			return ANSWER.SORRY;
		}else {
			return ANSWER.SUGGEST;
		}
		 
	}
	

	/**
	 * Each phrase builder appends the verb with an ending chosen by polarity, and appends nothing
	 * when polarity is null.
	 */
	private void makeSuggest(StringBuilder sb) {
		
		if(getPosNeg() == POS_NEG.POSITIVE) {
			// 긍정
			sb.append(getVerb()).append("하는것을 제안합니다.");
		}else if(getPosNeg() == POS_NEG.NEGATIVE) {
			// 부정
			sb.append(getVerb()).append("하는것을 제안하지 않습니다.");
		}
	}
	private void makeRequest(StringBuilder sb) {
		if(getPosNeg() == POS_NEG.POSITIVE) {
			// 긍정
			sb.append(getVerb()).append(" 해주세요.");
		}else if(getPosNeg() == POS_NEG.NEGATIVE) {
			// 부정
			sb.append(getVerb()).append(" 하지 말아 주세요.");
		}
	}
	private void makeDescribe(StringBuilder sb) {
		if(getPosNeg() == POS_NEG.POSITIVE) {
			// 긍정
			sb.append(getVerb()).append("합니다.");
		}else if(getPosNeg() == POS_NEG.NEGATIVE) {
			// 부정
			sb.append(getVerb()).append("하지 않습니다.");
		}
	}
	/**
	 * Chooses between the 할래요 and 인가요 endings by whether object is null, so an empty object string
	 * still counts as present.
	 */
	private void makeQuest(StringBuilder sb) {
		
		if(getObject()!=null) {
			// 목적어가 있는 경우
			if(getPosNeg() == POS_NEG.POSITIVE) {
				// 긍정
				sb.append(getVerb()).append("할래요?");
			}else if(getPosNeg() == POS_NEG.NEGATIVE) {
				// 부정
				sb.append(getVerb()).append("하지 않을래요?");
			}
		}else {
			// 목적어가 없는 경우
			if(getPosNeg() == POS_NEG.POSITIVE) {
				// 긍정
				sb.append(getVerb()).append("인가요?");
			}else if(getPosNeg() == POS_NEG.NEGATIVE) {
				// 부정
				sb.append(getVerb()).append("아닌가요?");
			}
		}
		
	}
	private void makeOrder(StringBuilder sb) {
		if(getPosNeg() == POS_NEG.POSITIVE) {
			// 긍정
			sb.append(getVerb()).append("하거라.");
		}else if(getPosNeg() == POS_NEG.NEGATIVE) {
			// 부정
			sb.append(getVerb()).append("하지 말거라.");
		}
	}
	
	private void makeMonologue(StringBuilder sb) {
		if(getPosNeg() == POS_NEG.POSITIVE) {
			// 긍정
			sb.append(getVerb()).append("했으면....");
		}else if(getPosNeg() == POS_NEG.NEGATIVE) {
			// 부정
			sb.append(getVerb()).append("하지 않았으면....");
		}
	}
	
	/**
	 * Appends firstValue when the last character is a Hangul syllable with a final consonant and
	 * secondValue when it has none. Any other last character returns the word unchanged. Syllables
	 * U+AC00..U+D7A3 come in groups of 28 final-consonant slots, slot 0 meaning none. 밥 is U+BC25,
	 * and (0xBC25-0xAC00)%28 = 17 gives 을; 과 gives remainder 0 and so 를. The name must be
	 * non-empty, which chks guarantees for the callers here.
	 */
	public String getComleteWordByJongsung(String name, String firstValue, String secondValue) {
		
		char lastName = name.charAt(name.length()-1);
		
		if (lastName >= 0xAC00 && lastName <= 0xD7A3) {
			String seletedValue = ((lastName - 0xAC00) % 28 > 0) ? firstValue : secondValue;
			return name + seletedValue;
		}
		
		return name;
	}

	
	/**
	 * Each of these queries passes this object to the matching Competency check, stores the answer
	 * in its flag and returns it, so the flag always reflects the most recent call.
	 */
	private boolean isWrong() {
		setWrong(getCompetency().checkWrong(this));
		return wrong;
	}

	private boolean disAgree() {
		setDisAgree(getCompetency().checkDisAgree(this));
		return disAgree;
	}

	private boolean wantOther() {
		setWantOther(getCompetency().checkWantOther(this));
		return wantOther;
	}

	private boolean haveWhat() {
		setHaveWhat(getCompetency().checkHaveWhat(this));
		return haveWhat;
	}

	private boolean haveAnswer() {
		setHaveAnswer(getCompetency().checkHaveAnswer(this));
		return haveAnswer;
	}

	private boolean needQuest() {
		setNeedQuest(getCompetency().checkNeedQuest(this));
		return needQuest;
	}

	private boolean isCapable() {
		setCapable(getCompetency().checkCapable(this));
		return capable;
	}
	
	private boolean isAlternative() {
		setAlternative(getCompetency().checkAlternative(this));
		return alternative;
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

	/**
	 * Selects the closing phrase by answer type. AGREE, DISAGREE, GIVE, KNOW, MONOLOGUE, NO,
	 * SORRY, THANK and YES all use the monologue phrase, and any constant without a case appends
	 * nothing. answerType must be non-null, which answerIntent ensures when this runs through
	 * generate.
	 */
	private void makeAnswerType(StringBuilder sb) {
		switch(getAnswerType()) {
		case AGREE:
			makeMonologue(sb);
			break;
		case DESCRIBE:
			makeDescribe(sb);
			break;
		case DISAGREE:
			makeMonologue(sb);
			break;
		case GIVE:
			makeMonologue(sb);
			break;
		case KNOW:
			makeMonologue(sb);
			break;
		case MONOLOGUE:
			makeMonologue(sb);
			break;
		case NO:
			makeMonologue(sb);
			break;
		case ORDER:
			makeOrder(sb);
			break;
		case QUEST:
			makeQuest(sb);
			break;
		case REQUEST:
			makeRequest(sb);
			break;
		case SORRY:
			makeMonologue(sb);
			break;
		case SUGGEST:
			makeSuggest(sb);
			break;
		case THANK:
			makeMonologue(sb);
			break;
		case YES:
			makeMonologue(sb);
			break;
		default:
			break;
		
		}
		
	}

	/**
	 * Joins the grammar types with a space after each one, so the result includes everything the
	 * lists have accumulated across analyses.
	 */
	@Override
	public String toSentenceGrammerTypeString() {
		StringBuilder sb = new StringBuilder();
		getSentenceGrammerType().forEach(s-> sb.append(s).append(" "));
		return sb.toString();
	}
	
	/**
	 * Loads the lack lists and stop words through SmallTalk, then removes every occurrence of each
	 * stop word from the sentence in list order. The sentence must be set and SmallTalk injected
	 * first. This no-argument overload is distinct from the public setter that takes a SmallTalk.
	 */
	private void setSmallTalk() {
		
		getSmallTalk().saveLackSentence(this);
		getSmallTalk().saveLackSentenceElement(this);
		getSmallTalk().saveStopWord(this);
		
		getStopWordList().forEach(s-> {
			String stop = getSentence().replace(s, "");
			setSentence(stop);
		});
		
	}
	

}
