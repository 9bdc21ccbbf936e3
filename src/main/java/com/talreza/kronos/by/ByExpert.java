package com.talreza.kronos.by;

import java.util.List;
import java.util.Map;

/**
 * 전문가 시스템 인터페이스
 * 
 * 향후 다양한 전문가 시스템 형태에 대해 연계 가능하도록 수정 가능
 * 
 */
public interface ByExpert {
	
	/**
	 * Returns the matching records for the model, one key/value map per record.
	 */
	public List<Map<String, Object>> retrieve(String model, Map<String, Object> param);
	
}
