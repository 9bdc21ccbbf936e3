/*
 * Runs scripts against the parameter map and returns a single row holding each script's result
 * under its name. Scripts come either from scriptMap (name to script) or from the parallel script
 * and resultName lists. scriptMap is used whenever it is non-empty. Before ScriptUtil runs a
 * script, Utils.bind fills its {=...} tags from the parameter map.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.util.ScriptUtil;
import com.talreza.kronos.business.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScriptProcessImpl extends ProcessImpl {
		
	Map<String, String> scriptMap;
	List<String> script;
	List<String> resultName;
	
	Utils utils = new Utils();
	
	
	public Utils getUtils() {
		return utils;
	}

	public void setUtils(Utils utils) {
		this.utils = utils;
	}

	public List<String> getScript() {
		return script;
	}

	public void setScript(List<String> script) {
		this.script = script;
	}

	public List<String> getResultName() {
		return resultName;
	}

	public void setResultName(List<String> resultName) {
		this.resultName = resultName;
	}

	public Map<String, String> getScriptMap() {
		return scriptMap;
	}

	public void setScriptMap(Map<String, String> scriptMap) {
		this.scriptMap = scriptMap;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param)
			throws Exception {

		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		Map<String, Object> map = new HashMap<String, Object>();

		if( getScriptMap() != null && getScriptMap().size() > 0) {
			Set<String> set = getScriptMap().keySet();
			Iterator<String> i = set.iterator();
	
			while(i.hasNext()) {                  
				String k = i.next();
				String v = getScriptMap().get(k);
				// bind fills at most three tags; any further tags stay in the script text.
				String s = utils.bind(v, param);
				map.put(k, ScriptUtil.getInstance().execute(s, param, k));
			}
		} else {
			// This loop is driven by resultName's size, so script needs at least that many
			// entries, and a null resultName throws here. Only these scripts are trimmed.
			for (int i = 0; i < getResultName().size(); i++) {
				String s = utils.bind(this.getScript().get(i).trim(), param);
				map.put(this.getResultName().get(i), ScriptUtil.getInstance().execute(s, param, this.getResultName().get(i)));
			}
		}
		
		// The result always has exactly one row, even when no script ran.
		result.add(map);
		return result;
	}
}
