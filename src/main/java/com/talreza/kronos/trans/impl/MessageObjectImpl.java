package com.talreza.kronos.trans.impl;

import com.talreza.kronos.MessageObject;

import java.util.Map;

public class MessageObjectImpl implements MessageObject {

	/**
	 * Setters store the given map reference itself, so the caller and this object share one map.
	 * Fields start as null and false.
	 */
	Map<String, Object> sourceMap;
	Map<String, Object> destinationMap;
	boolean mustSendPreDefined;
	
	/**
	 * Server 에서 얻은 데이터를 저장하는 구조
	 * @return Map
	 */
	@Override
	public Map<String, Object> getSourceMap() {
		return sourceMap;
	}
	@Override
	public void setSourceMap(Map<String, Object> sourceMap) {
		this.sourceMap = sourceMap;
	}
	/**
	 * Client 가 받을 데이터를 저장하는 구조
	 * @return Map
	 */
	@Override
	public Map<String, Object> getDestinationMap() {
		return destinationMap;
	}
	@Override
	public void setDestinationMap(Map<String, Object> destinationMap) {
		this.destinationMap = destinationMap;
	}
	/**
	 * Server 에서 받은 DATA를 가공하지 않고 바로 보낼 것인가
	 */
	@Override
	public boolean isMustSendPreDefined() {
		return mustSendPreDefined;
	}
	public void setMustSendPreDefined(boolean mustSendPreDefined) {
		this.mustSendPreDefined = mustSendPreDefined;
	}
	
}
