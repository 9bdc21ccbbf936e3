/*
 * Declares how rule outcomes are handed to IProcess services held in a then map and an else map,
 * both keyed by name. Each side offers a form over every map key, a form for one rule name and an
 * All form, each taking a result map and the items to process and returning a list of result maps.
 */
package com.talreza.kronos.rule.engine;

import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

/**
 *  Then / Else Service Interface 
 * 
 * 
 *
 */
public interface RuleCoordinator {
	
	public List<Map<String, Object>> executeThenService( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	/**
	 * Takes one rule name instead of walking every key of the map.
	 */
	public List<Map<String, Object>> executeThenService( String ruleName , Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	public List<Map<String, Object>> executeThenServiceAll( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	public List<Map<String, Object>> executeElseService( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	public List<Map<String, Object>> executeElseService( String ruleName, Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	public List<Map<String, Object>> executeElseServiceAll( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception;
	
	// setter and getter
	public Map<String, IProcess> getThenServiceMap();

	public void setThenServiceMap( Map<String, IProcess> thenServiceMap );

	public Map<String, IProcess> getElseServiceMap();

	public void setElseServiceMap( Map<String, IProcess> elseServiceMap );

}
