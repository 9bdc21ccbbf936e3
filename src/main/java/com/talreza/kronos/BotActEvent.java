package com.talreza.kronos;

/**
 * Pairs a callback with an action name; onCallAPI receives a BotEvent.
 */
public interface BotActEvent {
	/**
	 * @return the callback
	 */
	BotEventCallBack getBotEventCallBack();
	
	/**
	 * 하나의 쓰레드로 보고 그 chain에 있는 액션의 이름을 구분한다.
	 */
	String getActName();

	/**
	 * API 호출에 대한 이벤트를 처리한다.
	 */
	void onCallAPI(BotEvent event);
}
