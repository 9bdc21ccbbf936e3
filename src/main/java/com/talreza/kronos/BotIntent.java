package com.talreza.kronos;

import java.util.Map;

/**
 * Bot 본인이 결정하는 상태에 대한 의도 정의 이다.
 */
public interface BotIntent {
	
	/**
	 * Six intents. decideIntent takes no input, while getIntent derives one from a passed map.
	 */
	public enum INTENT {
    	/** 제안하기 */
    	SUGGEST,
    	/** 요청하기 */
    	REQUEST,
    	/** 배우기 */
    	TEACH,
    	/** 질문하기 */
    	QUEST,
    	/** 명령받기 */
    	ORDER,
    	/** 혼잣말하기 */
    	MONOLOGUE
    }

	/**
	 * 인텐트 분석
	 * @return the intent
	 */
	INTENT decideIntent();
	
	/**
	 * @return the intentFacotr
	 */
	IntentFactor getIntentFacotr();

	/**
	 * 전달된 map으로부터 인텐트를 반환한다.
	 * @return the intent
	 */
	INTENT getIntent(Map<String, Object> map);

}
