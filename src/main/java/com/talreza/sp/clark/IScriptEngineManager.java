/*
 * Wraps a named script engine: load it, evaluate script strings, and put or get bound values.
 */
package com.talreza.sp.clark;

public interface IScriptEngineManager {
	
	public String getEngineName();
	
	public void setEngineName(String engineName);
	
	public void load();
	
	public Object eval(String script) throws Exception;

	public void put(String key, Object value);
	public Object get(String key);
	
}
