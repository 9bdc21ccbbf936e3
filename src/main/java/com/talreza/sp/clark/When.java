/*
 * Condition side of a context rule: evaluate returns a boolean for a data map, alongside a logic
 * string, formula data and a script engine manager.
 */
package com.talreza.sp.clark;

import java.util.Map;

public interface When {
	
	public WhenData getWhenData();
	
	public void setWhenData(WhenData whenData);
	
	public String getLogic() ;

	public void setLogic(String logic);
	
	public boolean evaluate(Map<String, Object> data);
	
	public IScriptEngineManager getScriptEngineManager();

	public void setScriptEngineManager(IScriptEngineManager scriptEngineManager);
	
	
}
