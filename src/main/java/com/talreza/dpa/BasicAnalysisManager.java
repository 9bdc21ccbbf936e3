/*
 * Contract for a manager that applies records to an analysis, reports the combined result and a
 * probability, and notifies one listener per applied record.
 */
package com.talreza.dpa;

import java.util.Map;

public interface BasicAnalysisManager {
	public void addAnalysisListener(AnalysisListener analysisListener);
	public void apply(Map<String, Object> param, Map<String, Object> fact) throws Exception;
	public void apply(Map<String, Object> param) throws Exception;
	public Map<String, Object> getAnalysisResult() throws Exception;
	public double getProbability(String key, String val);
}
