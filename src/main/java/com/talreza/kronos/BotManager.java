package com.talreza.kronos;

import java.util.Map;

/**
 * Bot의 시작과 종료를 관장한다.
 */
public interface BotManager extends Kronos, Watchable {
	
	/**
	 * when status is changed by running, run event
	 * @param event
	 * @throws Exception
	 */
	void event(BotEvent event) throws Exception;
	
	/**
	 * 관련된 자원을 정의한다.
	 * @return the path
	 */
	String getPath();

	/**
	 * Same shutdown and startup by name as ContainerManager, applied to bots.
	 */
	void shutdown(String name);
	
	void startup(String name);
	
	/*
	 * key 새로운 봇이 등록되고 이를 관리하도록 한다.
	 */
	Map<String, Bot> getBotMap();
	
	/*
	 * key 새로운 봇이 등록되고 이를 관리하도록 한다.
	 */
	void setBotMap(Map<String, Bot> botMap);
}
