/*
 * Consequence side of a context rule. doAction takes a data map and returns an Object. It holds
 * formula data typed as WhenData, a target value Formular, an ActionRule and a script engine
 * manager.
 */
package com.talreza.sp.clark;

import java.util.Map;

public interface Then {
	
	public WhenData getThenData() ;

	public void setThenData(WhenData thenData);

	public Formular getTargetValue() ;

	public void setTargetValue(Formular targetValue) ;
	
	public ActionRule getActionRule();

	public void setActionRule(ActionRule actionRule) ;
	
	public IScriptEngineManager getScriptEngineManager();

	public void setScriptEngineManager(IScriptEngineManager scriptEngineManager);
	
	public Object doAction(Map<String, Object> data) ;
	
	public String getTargetHandler();

	public void setTargetHandler(String targetHandler);
	
}
