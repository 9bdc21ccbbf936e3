/*
 * Sends a call to one of several configured IProcess instances, picked by a key in the caller's
 * own parameter map. The chosen process's output comes back in a one-entry map keyed by that
 * process's name.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.IProcess;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one process from processMap, chosen by the trimmed value that the parameter holds under the
 * selector. Any failed check below returns an empty map.
 */
public class ProcessChoiceImpl extends ServiceImpl{
	
	String selector;
	HashMap<String, IProcess> processMap; 

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}
	
	

	public HashMap<String, IProcess> getProcessMap() {
		return processMap;
	}

	public void setProcessMap(HashMap<String, IProcess> processMap) {
		this.processMap = processMap;
	}

	@Override
	public Map<String, Object> execute(Map<String,Object> parameter) throws Exception {
		
		Map<String,Object> result = new HashMap<String, Object>();
				
		
		
		if(getSelector() == null || getSelector().trim().length() <= 0) return result; 
		
		if(parameter == null || parameter.size() <= 0) return result;
		
		if(!parameter.containsKey(getSelector().trim())) return result;
		
		
		if(getProcessMap() == null || getProcessMap().size() <= 0 ) return result;
		
		// The value must be a String, or the cast fails. It is trimmed before lookup, so with
		// selector "mode" and a parameter holding mode=" sql ", the process stored under "sql"
		// runs.
		String choice = ((String)parameter.get(getSelector().trim())).trim();
		if(!getProcessMap().containsKey(choice)) return result;
		
		IProcess process = getProcessMap().get(choice);
		
		Object processResult = process.execute(parameter);
		// With resultAdd off, the chosen process still runs, but the returned map stays empty.
		if(process.isResultAdd()) result.put(process.getName(), processResult);
		
		return result;
		

		
	}
	
	
	

}
