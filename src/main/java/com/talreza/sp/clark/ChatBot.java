/*
 * Lifecycle contract of a chat bot. It gathers information through a ContextDataCollector,
 * recognizes per-member context, and can be reloaded or shut down. It holds a ContextRule, a named
 * map of Formular entities, a period, an SNSMessageManager and a target handler, and listen takes
 * a data map and returns an Object.
 */
package com.talreza.sp.clark;

import com.talreza.sp.clark.manager.ContextDataCollector;
import com.talreza.sp.clark.manager.SNSMessageManager;

import java.util.HashMap;
import java.util.Map;

public interface ChatBot {

	/**
	 * Interface constants are implicitly static and final; these three strings are the project,
	 * team and channel key names.
	 */
	public String PROJECT_NAME		= "data.context.project";
	public String TEAM_NAME 		= "data.context.team";
	public String CHANNEL_NAME 		= "data.context.channel";
	
	public ContextDataCollector getContextDataCollector() ;	
	
	public void setContextDataCollector(ContextDataCollector contextDataCollector);	
	
	public ContextRule getContextRule() ;

	public void setContextRule(ContextRule contextRule) ;


  /**
   * 데이터 컬랙터를 통한 정보 수집
   */
  
  public void collect();

  /**
   * 멤버별 컨텍스트 데이터를 가져온다.
   */
  
  public void recognize() ;

  /**
   * 종료
   */
  
  public void shutdown();
  
  /**
   * 엔티티 내용 확인
   */
  
  public HashMap<String, Formular> getEntity() ;
  
  public void setEntity(HashMap<String, Formular> entity);
  
  
  /**
   * 객체 리로드
   */
  public void reload();
  
  public long getPeriod();

  public void setPeriod(long period);
  
  public SNSMessageManager getSnsMessageManager();
	
	public void setSnsMessageManager(SNSMessageManager snsMessageManager);

	public Object listen(Map<String, Object> data);	
	
	public String getTargetHandler();
	public void setTargetHandler(String targetHandler);
	
}
