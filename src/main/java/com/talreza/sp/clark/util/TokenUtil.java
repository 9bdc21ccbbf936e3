/*
 * Creates token keys, then stores and reads a map per token as JSON. The reads and writes go
 * through the IProcess beans selectToken, insertToken and updateToken, looked up in the Spring
 * container on every call.
 */
package com.talreza.sp.clark.util;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.util.MapUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenUtil {
	
	/**
	 * Returns null if key creation throws.
	 */
	public static String createToken(String prefix) {
		String t = null;
		
		try {
			t = Utils.getKey(prefix);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return t;
	}
	
	/**
	 * Reads the data column of the first returned row and parses it from JSON. Returns null when
	 * no row comes back or any step throws.
	 */
	public static Map<String, Object> selectToken(String token) {
		Map<String, Object> map = null;
		
		try {
			Map<String, Object> p = new HashMap<>();
			p.put("token", token);
			
			IProcess process = (IProcess)SpringContainerHelper.getBean("selectToken");
			
			List<Map<String, Object>> list = process.execute(p);
			
			if (list.size() == 0) {
				return null;
			}
			
			map = list.get(0);
			
			String data = (String)map.get("data");
			
			map = MapUtil.json2Map(data);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	
	/**
	 * Stores the data as JSON under the token. Failures are printed and rethrown.
	 */
	public static void insertToken(String token, Map<String, Object> data) {
		try {
			Map<String, Object> p = new HashMap<>();
			p.put("token", token);
			p.put("data", MapUtil.map2JSON(data));
			
			IProcess process = (IProcess)SpringContainerHelper.getBean("insertToken");
			
			process.execute(p);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Serializes data to JSON and runs the updateToken bean; failures are printed and rethrown
	 * unchecked, as in insertToken.
	 */
	public static void updateToken(String token, Map<String, Object> data) {
		try {
			Map<String, Object> p = new HashMap<>();
			p.put("token", token);
			p.put("data", MapUtil.map2JSON(data));
			
			IProcess process = (IProcess)SpringContainerHelper.getBean("updateToken");
			
			process.execute(p);
		} catch(Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
