package com.talreza.kronos;

/**
 * Speech counterpart of BotActEvent: a callback, a target name and onSay.
 */
public interface BotSayEvent {
	/**
	 * @return the callback
	 */
	BotEventCallBack getBotEventCallBack();

	/**
	 * 하나의 쓰레드로 보고 그 대상의 이름을 정의하여 채팅을 구분한다.
	 */
	String getTargetName();

	
	/**
	 * 대상이 존재하거나 쓰레드가 가능할때 호출된다.
	 */
	void onSay(BotEvent event);
}
