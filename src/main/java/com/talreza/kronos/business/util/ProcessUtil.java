/*
 * Reads one process's rows from a result map keyed by process name; an absent key gives null, and
 * a value that is not a List throws ClassCastException.
 */
package com.talreza.kronos.business.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessUtil {
	
	public static List<HashMap<String, Object>> getResult(Map<String, Object> result, String processName) {
		List<HashMap<String, Object>> processResult = (List<HashMap<String, Object>>)result.get(processName);
		return processResult;
	}
	
	
}
