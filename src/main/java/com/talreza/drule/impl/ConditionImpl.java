package com.talreza.drule.impl;

import com.talreza.drule.Condition;

import java.util.Map;

/**
 * A rule's JavaScript condition and the extra values it is evaluated with.
 */
public class ConditionImpl implements Condition {
	Map<String, Object> parameter;
	String script;

	@Override
	public Map<String, Object> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	@Override
	public String getScript() {
		return script;
	}

	@Override
	public void setScript(String script) {
		this.script = script;
	}
}
