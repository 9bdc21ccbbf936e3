/*
 * Forwards every RuleManager call to one RuleEngine, which must be set through setRuleEngine
 * before use; the update methods change the engine's stored functions or rows and recompile only
 * when asked.
 */
package com.talreza.kronos.rule.engine;

import java.util.List;
import java.util.Map;

public class RuleManagerImpl implements RuleManager
{
	RuleEngine ruleEngine;

	public RuleManagerImpl()
	{
	}
	
	public Map<String, Object> executeRule( String ruleSetId, Map<String, Object> parameter ) throws Exception
	{
		return getRuleEngine().fire( ruleSetId, parameter );
	}

	public void executeAction( String ruleSetId, Map<String, Object> ruleResult, Map<String, Object> parameter ) throws Exception
	{
		getRuleEngine().act( ruleSetId, ruleResult, parameter );
	}
	
	public Map<String, Object> executeRule( String ruleSetId, Map<String, String> alias, Map<String, Object> parameter ) throws Exception
	{
		// The alias map replaces the engine's shared alias map and stays in place for later calls.
		getRuleEngine().setRuleAliasVariable( alias );
		return getRuleEngine().fire( ruleSetId, parameter );
	}
	
	public RuleEngine getRuleEngine()
	{
		return this.ruleEngine;
	}
	
	public void refresh()
	{
		// Both refresh variants print and swallow exceptions, so a failed compile does not reach
		// the caller.
		try
		{
			this.ruleEngine.init();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}
	public void refresh(String RuleSetId, List<Map<String, Object>>  ruleSetList)
	{
		try
		{
			this.ruleEngine.refresh(RuleSetId,ruleSetList );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}
	
	public void setRuleEngine( RuleEngine ruleEngine)
	{
		this.ruleEngine = ruleEngine;
	}
	
	public void updateRuleFunction( Map<String, Object> ruleSetFunctionMap, boolean refresh ) throws Exception
	{

		// With refresh true, init recompiles all sets once per entry, so n entries mean n full
		// rebuilds.
		for ( String key : ruleSetFunctionMap.keySet() )
		{
			updateRuleFunction( key, (String) ruleSetFunctionMap.get( key ), refresh );
		}
	}
	
	public void updateRuleFunction( String ruleSetId, Map<String, Object> ruleFunctionMap ) throws Exception
	{
		getRuleEngine().setRuleFunction( ruleFunctionMap );
	}
	
	public void updateRuleFunction(String ruleSetId, String ruleFunction) throws Exception
	{
		// Adds to the existing function map, which must have been set first; the text is prepended
		// to every rule set, not just ruleSetId.
		getRuleEngine().getRuleFunction().put( ruleSetId, ruleFunction );
	}
	
	public void updateRuleFunction(String ruleSetId, String ruleFunction, boolean refresh) throws Exception
	{
		updateRuleFunction( ruleSetId, ruleFunction );
		if ( refresh )
		{
			getRuleEngine().init();
		}
	}
	
	public synchronized void updateRuleScript(String ruleSetId, List<Map<String, Object>> ruleSet) throws Exception
	{
		// Stores the rows without compiling, so fire keeps running the previously compiled script
		// until a refresh.
		getRuleEngine().getRuleSetGroup().put( ruleSetId, ruleSet );
	}
	
	public void updateRuleScript(String ruleSetId, List<Map<String, Object>> ruleScriptMap, boolean refresh)
			throws Exception
	{
		updateRuleScript( ruleSetId, ruleScriptMap );
		if ( refresh )
		{
			getRuleEngine().refresh( ruleSetId, ruleScriptMap );
		}
	}	
	
}
