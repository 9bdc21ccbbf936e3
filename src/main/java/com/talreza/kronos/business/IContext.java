/*
 * Holds the named values a module works with: inputs, results per process name, final results and
 * temporary values, each read and written by name. Process results and final results can also be
 * read or replaced as whole maps.
 */
package com.talreza.kronos.business;

import java.util.Map;

public interface IContext {
	
	public Object getInput(String name);
	public Object getProcessResult(String process_name);
	public Map<String, Object> getProcessResults();
	public Object getResult(String name);
	public Map<String, Object> getResults();
	public Object getTemporary(String name);
	public void setInput(String name, Object value);
	public void setProcessResult(String process_name, Object map);
	public void setProcessResults(Map<String, Object> processResults);
	public void setResult(String name, Object value);
	public void setResults(Map<String, Object> results);
	public void setTemporary(String name, Object value);
	
	
}
