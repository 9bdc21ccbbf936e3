package com.talreza.kronos.business.impl;

import bsh.EvalError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A BeanShell process: the parameter map is bound under parameterName, the script runs in the
 * process's interpreter, and the value it leaves under resultName is the process's result.
 */
public class IFJavaProcessImpl extends ProcessImpl {

	String parameterName;
	String resultName;
	String script;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getResultName() {
		return resultName;
	}

	public void setResultName(String resultName) {
		this.resultName = resultName;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	/**
	 * Binds parameter under parameterName (when one is given) and evaluates script; a null or
	 * empty script does nothing.
	 */
	public void eval(Map<String, Object> parameter, String parameterName, String script) throws EvalError {
		if (script != null && script.trim().length() > 0) {
			if (parameterName != null && parameterName.length() > 0) {
				getInterpreter().set(parameterName, parameter);
			}
			getInterpreter().eval(script);
		}
	}

	public void eval(Map<String, Object> parameter) throws EvalError {
		eval(parameter, getParameterName(), getScript());
	}

	/**
	 * A List under resultName is returned as it is, a Map as its only row, any other value as the
	 * row {resultName: value}; no resultName or no value gives null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
		eval(param);
		if (getResultName() == null) return null;
		Object value = getInterpreter().get(getResultName());
		if (value == null) return null;
		if (value instanceof List) return (List<Map<String, Object>>) value;
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (value instanceof Map) {
			result.add((Map<String, Object>) value);
		} else {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put(getResultName(), value);
			result.add(row);
		}
		return result;
	}
}
