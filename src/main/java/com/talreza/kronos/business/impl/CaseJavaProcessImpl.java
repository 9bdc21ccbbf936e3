/*
 * Chooses and runs one child process based on the value that param holds under caseName, after an
 * optional script has run. When caseMap is set, only an entry that matches that value is used.
 * defaultProcess is used only when caseMap itself is null.
 */
package com.talreza.kronos.business.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseJavaProcessImpl extends IFJavaProcessImpl {
	String		caseName;
	HashMap<String,ProcessImpl>	caseMap;
	String caseScript;

	ProcessImpl defaultProcess;
	
	

	public ProcessImpl getDefaultProcess() {
		return defaultProcess;
	}

	public void setDefaultProcess(ProcessImpl defaultProcess) {
		this.defaultProcess = defaultProcess;
	}

	public String getCaseScript() {
		return caseScript;
	}

	public void setCaseScript(String caseScript) {
		this.caseScript = caseScript;
	}

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public HashMap<String, ProcessImpl> getCaseMap() {
		return caseMap;
	}

	public void setCaseMap(HashMap<String, ProcessImpl> caseMap) {
		this.caseMap = caseMap;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param)
			throws Exception {
		// With no interpreter, both the binding and the case script are skipped.
		if (this.getInterpreter() != null) {
			
			
			this.getInterpreter().set(this.getParameterName(), param);
		}
		
		// The script runs before the lookup, so it can set the value the case is chosen by.
		if(getCaseScript() != null && this.getInterpreter() != null){
			this.getInterpreter().eval(getCaseScript());
		}
		
		if(this.getCaseMap() != null){
			// The value must be a String or null; for example, caseName "kind" with kind="A" in
			// param runs caseMap.get("A").
			String	v	= (String)param.get(getCaseName());
			
			// A missing key or a key mapped to null returns null here, and defaultProcess is not
			// tried.
			if(this.getCaseMap().containsKey(v)){
				if(this.getCaseMap().get(v) != null){
					return this.getCaseMap().get(v).execute(param);
				}
				else{
					return null;
				}
			}
			else{
				return null;
			}
		}
		else{
			// Reached only when caseMap is null; with no default either, the method returns null.
			if(this.getDefaultProcess() != null){
				return this.getDefaultProcess().execute(param);
			}
		}
		
		
		return null;
	}

	
}
