package com.talreza.kronos.service.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable answer of a container call: the parameter it was called with and its result.
 */
public class ContainerResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> parameter;
	private HashMap<String, Object> result;

	public Map<String, Object> getParameter() {
		return parameter;
	}

	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	public HashMap<String, Object> getResult() {
		return result;
	}

	public void setResult(HashMap<String, Object> result) {
		this.result = result;
	}
}
