/*
 * A process that only logs a debug message and returns null instead of rows.
 */
package com.talreza.kronos.business.impl;

import java.util.List;
import java.util.Map;

public class TestProcessImpl extends ProcessImpl {
	
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		logger.debug("Test Process was executed..");
		return null;
	}
	
}
