package com.talreza.kronos.by;

import java.util.Map;

/**
 * 검색 엔진 인터페이스 
 * 
 * 향후 다양한 형태의 검색 엔진에 대해 연계 가능하도록 수정 가능
 * 
 */
public interface BySearch {
	
	/**
	 * 검색 실행엔진
	 */
	public Map<String, Object> search(String[] keywords);
	
}
