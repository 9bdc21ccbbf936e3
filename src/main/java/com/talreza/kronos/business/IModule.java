/*
 * Base contract for named modules that carry a parameter map and an IContext; getting or setting
 * the context may throw.
 */
package com.talreza.kronos.business;

import java.util.Map;

public interface IModule {
	
	IContext getContext() throws Exception;
	String getName();
	Map<String, Object> getParameter();
	void setContext(IContext context) throws Exception;
	void setName(String name);
	void setParameter(Map<String, Object> parameter);

}
