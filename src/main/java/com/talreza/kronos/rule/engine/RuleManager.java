/*
 * Declares the facade through which callers run and maintain rule sets. executeRule evaluates a
 * set and returns its per-rule results, and executeAction runs the set's action for those results.
 * refresh recompiles one set or all of them. The updateRuleFunction and updateRuleScript variants
 * change the stored function texts or rule rows, recompiling only when their refresh flag is true.
 */
package com.talreza.kronos.rule.engine;

import java.util.List;
import java.util.Map;

public interface RuleManager
{
	public Map<String, Object> executeRule(String ruleSetId, Map<String, Object> ruleVariable) throws Exception;
	
	public void executeAction(String ruleSetId, Map<String, Object> result, Map<String, Object> ruleVariable)
			throws Exception;
	
	public Map<String, Object> executeRule(String ruleSetId, Map<String, String> ruleParam,
			Map<String, Object> ruleVariable) throws Exception;
	
	public RuleEngine getRuleEngine();
	
	public void refresh();
	
	public void refresh(String ruleSetId, List<Map<String, Object>> ruleSetList);
	
	public void setRuleEngine(RuleEngine ruleEngine);
	
	public void updateRuleFunction(Map<String, Object> ruleSetFunctionMap, boolean refresh) throws Exception;
	
	public void updateRuleFunction(String ruleSetId, Map<String, Object> ruleFunctionMap) throws Exception;
	
	public void updateRuleFunction(String ruleSetId, String ruleFunction) throws Exception;
	
	public void updateRuleFunction(String ruleSetId, String ruleFunction, boolean refresh) throws Exception;
	
	public void updateRuleScript(String ruleSetId, List<Map<String, Object>> ruleSetList) throws Exception;
	
	public void updateRuleScript(String ruleSetId, List<Map<String, Object>> ruleScriptMap, boolean refresh)
			throws Exception;	
}
