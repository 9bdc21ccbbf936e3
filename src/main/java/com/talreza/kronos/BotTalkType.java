package com.talreza.kronos;

import com.talreza.sp.clark.TalkType;

import java.util.HashMap;

/**
 * Also a BotIntent, so implementations must supply decideIntent, getIntentFacotr and getIntent
 * alongside the talk fields.
 */
public interface BotTalkType extends TalkType, BotIntent{
	/**
	 * WHOME pairs with getWhom(); the other five roles pair with getters of the same name.
	 */
	public enum MORPHEME {
		/** 주체 */
		SUBJECT,
		/** 대상 */
		OBJECT,
		/** 서술어 */
		VERB,
		/** 시간 */
		TIME,
		/** 장소 */
		LOCATION,
		/** 목적 */
		WHOME
	}

	// 질문이 필요한 경우
	HashMap<String, String> getQuestion(); // classify, tags
	void setQuestion(HashMap<String, String> question); // classify, tags
	
	// 추천이 필요한 경우
	HashMap<String, String> getRecommend(); // classify, tags
	void setRecommend(HashMap<String, String> recommend); // classify, tags

	// 격려가 필요한 경우
	HashMap<String, String> getEncourage(); //  classify, tags
	void setEncourage(HashMap<String, String> encourage); // classify, tags
	
	String getSubject();
	String getObject();
	String getVerb();
	String getLocation();
	String getWhom();
	String getTime();
}
