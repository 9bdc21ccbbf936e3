/*
 * Declares a javax.script rule engine: fire runs a named rule set over an items map and returns a
 * result map, fireScript runs one rule of a set, and act takes a name, a parameter map and a
 * result map. The remaining members are properties: column names for rule set, ID, script and
 * action, parameter and result variable names, compiled rule and action scripts, before, after,
 * then and else scripts, and the RuleCoordinator that holds then and else services. The two
 * refresh forms take a rule by name with items or a list of table rows and return a boolean.
 */
package com.talreza.kronos.rule.engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * desc Rule Engine Interface
 * 
 * 
 */
public interface RuleEngine {

	void init() throws Exception;

	/**
	 * Returns Object, so the caller must know which type a given rule yields.
	 */
	Object fireScript(String ruleSetName, String ruleName, Map<String, Object> items) throws Exception;

	Map<String, Object> fire(String ruleSetName, Map<String, Object> items) throws Exception;

	void act(String name, Map<String, Object> parameter, Map<String, Object> result) throws Exception;

	/**
	 * Keyed by string, with HashMap as the declared type rather than Map.
	 */
	HashMap<String, CompiledScript> getCompiledScript();

	ScriptEngine getEngine();

	String getEngineType();

	List<String> getImportPackage();

	ScriptEngineManager getManager();

	String getParameterName();

	String getResultName();

	String getRuleActionColumnName();

	Map<String, String> getRuleAliasVariable();

	Map<String, Object> getRuleFunction();
	
	String getRuleIDColumnName();

	Map<String, Object> getRuleResult();

	Map<String, Object> getRuleScript();

	String getRuleScriptColumnName();

	String getRuleSetColumnName();

	Map<String, List<Map<String, Object>>> getRuleSetGroup();
	
	String getRuleSetName();

	/**
	 * Rows form: each row is a map of column values, read with the column-name properties declared
	 * here.
	 */
	boolean refresh(String ruleSetName, String ruleName, Map<String, Object> items) throws Exception;

	boolean refresh(String ruleSetName, List<Map<String, Object>> rows) throws Exception;
	
	void setCompiledScript(HashMap<String, CompiledScript> compiledScript);

	void setEngine(ScriptEngine engine);

	void setEngineType(String engineType);

	void setImportPackage(List<String> importPackage);

	void setManager(ScriptEngineManager manager);

	void setParameterName(String parameterName);

	void setResultName(String resultName);

	void setRuleActionColumnName(String ruleActionColumnName);

	void setRuleAliasVariable(Map<String, String> ruleAliasVariable);

	void setRuleFunction(Map<String, Object> ruleFunction);
	
	void setRuleIDColumnName(String ruleIdColumnName);

	void setRuleResult(Map<String, Object> ruleResult);

	void setRuleScript(Map<String, Object> ruleScript);

	void setRuleScriptColumnName(String ruleScriptColumnName);

	void setRuleSetColumnName(String ruleSetColumnName);

	void setRuleSetGroup(Map<String, List<Map<String, Object>>> ruleSetGroup);

	void setRuleSetName(String ruleSetName);

	// setter and getter
	RuleCoordinator getRuleCoordinator();

	/**
	 * Then and else services for rule outcomes go through this coordinator.
	 */
	void setRuleCoordinator(RuleCoordinator ruleCoordinator);

	HashMap<String, CompiledScript> getCompiledActionScript();

	void setCompiledActionScript(HashMap<String, CompiledScript> compiledActionScript);
	
	boolean isUseThread();
	
	/**
	 * The parameter is named isThread but sets the property read by isUseThread.
	 */
	void setUseThread( boolean isThread );
	
	String getBeforeScript();

	void setBeforeScript(String beforeScript);

	String getAfterScript();

	void setAfterScript(String afterScript);	
	
	/**
	 * Holds service names, separate from the before and after script text above.
	 */
	String getBeforeServiceName();
	
	void setBeforeServiceName( String beforeServiceName );
	
	String getAfterServiceName();
	
	void setAfterServiceName( String afterServiceName );
	
	String getThenScript();
	
	void setThenScript( String thenScript );
	
	String getElseScript();
	
	void setElseScript( String elseScript );
	
	String getQPattern();
	
	void setQPattern( String qPattern );
	
	String getAnswer();
	
	void setAnswer( String answer );
	
}
