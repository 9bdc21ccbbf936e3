/*
 * Routes a rule result map to IProcess services: a key whose value in resultScript is true runs
 * the matching then service, and false runs the matching else service, each given the same items
 * map. Both service maps are set from outside and read on every call, so they must be set first;
 * an unset map throws NullPointerException on the first execute call. The looping forms return the
 * list of the last service run in the map's iteration order, or null when none ran. Each All form
 * has the same body as its looping form.
 */
package com.talreza.kronos.rule.engine;

import com.talreza.kronos.Container;
import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

/**
 *  Then / Else Service Implement
 *  
 * 
 *
 */
public class RuleCoordinatorImpl implements RuleCoordinator {
	
	Map<String, IProcess> thenServiceMap;
	Map<String, IProcess> elseServiceMap;
	
	/**
	 * Kept only for its getter and setter; no execute method reads it.
	 */
	Container container;
	
	public RuleCoordinatorImpl(){
		
	}

	@Override
	public List<Map<String, Object>> executeElseService( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception{
		
		List<Map<String, Object>> list = null;
		
		// The value is unboxed as boolean, so a non-Boolean value throws ClassCastException, while
		// a missing or null value skips the key.
		for ( String k : getElseServiceMap().keySet() ) {	
			if ( getElseServiceMap().get( k ) != null &&
				 resultScript.get( k ) != null && 
				!(boolean)resultScript.get( k ) ){
				
				// Each match overwrites list, so with two false keys only the later service's
				// result is returned.
				list = getElseServiceMap().get( k ).execute( items );	
				
			}
		}	
		return list;
	}
	
	@Override
	public List<Map<String, Object>> executeElseService( String ruleName ,  Map<String, Object> resultScript, Map<String, Object> items ) throws Exception {

		List<Map<String, Object>> list = null;
		
		// Unlike the loop, the service itself is not checked: a false result for a name with no
		// else service throws NullPointerException.
		if ( resultScript.get( ruleName ) != null &&
			!(boolean)resultScript.get( ruleName ) ){
			
			list = getElseServiceMap().get( ruleName ).execute( items );	
			
		}
		return list;
	}	
	
	@Override
	public List<Map<String, Object>> executeElseServiceAll( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception {

		List<Map<String, Object>> list = null;
		
		// Same loop as executeElseService; there is no difference in behaviour between the two.
		for ( String k : getElseServiceMap().keySet() ) {	
			if ( getElseServiceMap().get( k ) != null &&
				 resultScript.get( k ) != null && 
				!(boolean)resultScript.get( k ) ){
				
				list = getElseServiceMap().get( k ).execute( items );	
				
			}
		}	
		return list;
	}

	@Override
	public List<Map<String, Object>> executeThenService( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception{

		
		// Rule 이 true 일때 ThenService 구현체에 위임
		List<Map<String, Object>> list = null;
		
		for ( String k : getThenServiceMap().keySet() ) {	
			if ( getThenServiceMap().get( k ) != null &&
				 resultScript.get( k ) != null && 
				 (boolean)resultScript.get( k ) ){
				
				// Each match overwrites list; with true values under keys A and B, only the list
				// from the one iterated later comes back.
				list = getThenServiceMap().get( k ).execute( items );	
				
			}
		}	
		return list;		
	}
	
	@Override
	public List<Map<String, Object>> executeThenService( String ruleName , Map<String, Object> resultScript, Map<String, Object> items ) throws Exception{

		
		// Rule 이 true 일때 ThenService 구현체에 위임
		List<Map<String, Object>> list = null;
		
		// A true result for a name with no then service throws NullPointerException, since the map
		// entry is not checked.
		if ( resultScript.get( ruleName ) != null &&
			 (boolean)resultScript.get( ruleName ) ){
			
			list = getThenServiceMap().get( ruleName ).execute( items );	
			
		}
		return list;		
	}

	
	@Override
	public List<Map<String, Object>> executeThenServiceAll( Map<String, Object> resultScript, Map<String, Object> items ) throws Exception {
		
		// Rule 이 true 일때 ThenService 구현체에 위임
		List<Map<String, Object>> list = null;
		
		// Same loop as executeThenService above.
		for ( String k : getThenServiceMap().keySet() ) {	
			if ( getThenServiceMap().get( k ) != null &&
				 resultScript.get( k ) != null && 
				 (boolean)resultScript.get( k ) ){
				
				list = getThenServiceMap().get( k ).execute( items );	
				
			}
		}	
		return list;				
	}
	
	public Container getContainer() {
		return container;
	}

	public void setContainer( Container container ) {
		this.container = container;
	}	

	@Override
	public Map<String, IProcess> getThenServiceMap() {
		return thenServiceMap;
	}

	@Override
	public void setThenServiceMap(Map<String, IProcess> thenServiceMap) {
		this.thenServiceMap = thenServiceMap;
	}

	@Override
	public Map<String, IProcess> getElseServiceMap() {
		return elseServiceMap;
	}

	@Override
	public void setElseServiceMap(Map<String, IProcess> elseServiceMap) {
		this.elseServiceMap = elseServiceMap;
	}

}
