package com.talreza.drule;

import java.util.Map;

/**
 * Same parameter and script pair as Bind, but without a bind() method.
 */
public interface Condition {
	/**
	 * @return the parameter
	 */
	Map<String, Object> getParameter();
	
	/**
	 * @param parameter the parameter to set
	 */
	void setParameter(Map<String, Object> parameter);
	/**
	 * @return the script
	 */
	String getScript();
	/**
	 * @param script the script to set
	 */
	void setScript(String script);
}
