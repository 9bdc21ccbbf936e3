package com.talreza.drule;

import java.util.Map;

/**
 * Pairs a script string with a String-keyed parameter map; bind() returns a String.
 */
public interface Bind {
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

	String bind();
}
