package com.talreza.kronos.business;

import com.talreza.kronos.business.message.IMessageMaker;

import java.util.Map;

/**
 * 이 Interface 는 조건 처리 로직이 구현될 Class 를 사용자가 직접 구현하는 것을 가이드하기 위한 것이다.
 * 
 *
 */
public interface IDecider {
	
	/**
	 * Takes and returns a name-to-value map; any checked exception may escape.
	 */
	public Map<String, Object> decide(Map<String, Object> input) throws Exception;
	public Map<String, Object> getConfigureInfo();
	public IMessageMaker getMessageMaker();
	public void setConfigureInfo(Map<String, Object> configureInfo); 
	public void setMessageMaker(IMessageMaker messageMaker);
	
}
