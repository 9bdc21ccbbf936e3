package com.talreza.dpa;

import java.util.Map;

/**
 * Callback that receives each record map after a manager has processed it.
 */
public interface AnalysisListener {
	public void listen(Map<String, Object> data);
}
