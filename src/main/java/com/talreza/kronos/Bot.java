package com.talreza.kronos;

/**
 * clone() here returns Bot, so an implementing class must widen Object's protected clone to
 * public.
 */
public interface Bot {
	/**
	 * These are the same states in the same order as Container's int constants, but ordinals start
	 * at 0: ACTIVE is 1 here and 2 there.
	 */
	public enum STATUS {
		/** 시작중 */
		STARTING,
		/** 당장 실행할 수 있는 상태 */
		ACTIVE,
		/** 정지중 */
		STOPPING,
		/** 배포시스템에 의해 관리 정지 */
		UPDATE_STOPPING,
		/** 정지 완료 */
		STOPPED,
		/** 초기화가 진행되지 않았거나 시작 */
		STARTED
	}

	/**
	 * What a bot does with an ask it is interested in: act, say, answer, or act and then say.
	 */
	public enum BEHAVIOR {
		ACT,
		SAY,
		ANSWER,
		ACT_SAY
	}

	/**
	 * 컨테이너를 반환한다.
	 */
	Container getContainer();
	
	/**
	 * 말하기에 대한 이벤트를 반환한다.
	 */
	BotSayEvent getBotSayEvent();
	
	/**
	 * 행동상태에 대한 이벤트를 반환한다.
	 */
	BotActEvent getBotActEvent();
	
	/**
	 * 생성될때 parent로서 연결한다.
	 */
	void setContainer(Container container);
	
	/**
	 * 복제된 빈을 반환한다.
	 */
	Bot clone();

	/**
	 * 이 메소드는 컨테이너가 시작될때 호출된다.
	 */
	void start();
	
	/**
	 * 현재 상태를 반환한다.
	 * @return status
	 */
	Object status();	
	
	/**
	 * 이 메소드는 컨테이너가 멈출때 호출된다.
	 */	
	void stop();
	
	/**
	 * Setting된 성격을 반환한다.
	 * @return BotTalkType
	 */
	BotTalkType getBotTalkType();
	
	/**
	 * Bot의 캐릭터를 반환한다. 구현은 인텐트 인터페이스를 포함한다.  
	 * @return BotCharacterWithIntent
	 */
	BotCharacterWithIntent getBotCharacterWithIntent();
	
	/**
	 * Bot이 반응(listen)한다. 
	 * @return String
	 */
	String listen(String somethingSaid) throws Exception;
	
	/**
	 * Bot이 말한다. 
	 * @return String
	 */
	String say() throws Exception;
	
	/**
	 * Bot이 행동한다. 
	 */
	void act() throws Exception;

	/**
	 * Bot이 생각한다. 
	 */
	void think();
}
