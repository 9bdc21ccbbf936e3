package com.talreza.drule.impl;

import com.talreza.drule.Exec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One JavaScript step of a rule part. The script sees each parameter entry by its name and the
 * parameter map itself as scriptParam; its value is returned under the step's name.
 */
public class ExecImpl extends RuleScript implements Exec {
	String script;
	Exec ref;
	boolean defult;
	String when;

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(getName() == null ? "exec" : getName(), eval(getScript(), param, null));
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		result.add(map);
		return result;
	}

	@Override
	public String getScript() {
		return script;
	}

	@Override
	public void setScript(String script) {
		this.script = script;
	}

	@Override
	public Exec getRef() {
		return ref;
	}

	@Override
	public void setExec(Exec exec) {
		this.ref = exec;
	}

	@Override
	public boolean getDefult() {
		return defult;
	}

	@Override
	public void setDefault(boolean defult) {
		this.defult = defult;
	}

	@Override
	public String getWhen() {
		return when;
	}

	@Override
	public void setWhen(String when) {
		this.when = when;
	}
}
