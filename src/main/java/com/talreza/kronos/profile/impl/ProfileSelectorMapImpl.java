/*
 * Holds the process configuration a SelectorMap exposes: a map of named IProcess entries plus
 * lists of processes for before and after. The setters keep the given collections by reference, so
 * later changes made by the caller show through the getters.
 */
package com.talreza.kronos.profile.impl;

import com.talreza.kronos.SelectorMap;
import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

public class ProfileSelectorMapImpl implements SelectorMap {
	
	/**
	 * All three fields start null until their setters are called.
	 */
	Map<String, IProcess> factors;
	List<IProcess> beforeProcessList;
	List<IProcess> afterProcessList;

	@Override
	public List<IProcess> getBeforeProcessList() {
		return beforeProcessList;
	}

	@Override
	public void setBeforeProcessList(List<IProcess> beforeProcessList) {
		this.beforeProcessList = beforeProcessList;
	}

	@Override
	public List<IProcess> getAfterProcessList() {
		return afterProcessList;
	}

	@Override
	public void setAfterProcessList(List<IProcess> afterProcessList) {
		this.afterProcessList = afterProcessList;
	}

	@Override
	public Map<String, IProcess> getFactors() {
		return factors;
	}

	@Override
	public void setFactors(Map<String, IProcess> factors) {
		this.factors = factors;
	}

}
