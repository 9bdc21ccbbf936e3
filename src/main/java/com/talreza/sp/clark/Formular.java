/*
 * A named statement with parameter, result-name and entity maps and a script engine manager.
 * Results are read-only, through getResult as one map and getList as a list of maps. It also
 * carries a cache time and an update flag, and SQLFormular extends it.
 */
package com.talreza.sp.clark;

import java.util.List;
import java.util.Map;

public interface Formular {
	
	public long getCacheTime() ;
	
	public void setCacheTime(long cacheTime);
	
	public String getName();
	
	public void setName(String name);
	
	public String getStatement();

	public void setStatement(String statement);

	public Map<String, Object> getResult();

	public IScriptEngineManager getScriptEngineManager();

	public void setScriptEngineManager(IScriptEngineManager scriptEngineManager);

	public Map<String, String> getResultName();

	public void setResultName(Map<String, String> resultName);

	public Map<String, String> getParameters();

	public void setParameters(Map<String, String> parameters);

	public Map<String, Object> getEntity();

	public void setEntity(Map<String, Object> entity);

	public boolean isUpdate(); 

	public void setUpdate(boolean update);

	public List<Map<String, Object>> getList();
}
