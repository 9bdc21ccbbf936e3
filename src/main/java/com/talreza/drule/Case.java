package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

import java.util.Map;

/**
 * A Rule that also carries a selector string and a map from String keys to IProcess entries.
 */
public interface Case extends Rule{
	/**
	 * @return the selector
	 */
	String getSelector();
	
	/**
	 * @param selector the selector to set
	 */
	void setSelector(String selector);
	
	/**
	 * @return the execs
	 */
	Map<String, IProcess> getExecs();
	
	/**
	 * @param execs the execs to set
	 */
	void setExecs(Map<String, IProcess> execs);
}
