/*
 * Holds a rule script and a list of rule function names; fire takes a map of facts and returns a
 * result map. The setter is spelled setFuleFunction.
 */
package com.talreza.kronos;

import java.util.HashMap;
import java.util.List;

public interface RuleEngine {
    List<String> getRuleFunction();
    String getRuleScript();
    void setFuleFunction(List<String> ruleFunction);
    void setRuleScript(String ruleScript);
    HashMap<String, Object> fire(HashMap<String, Object> facts) throws Exception;
}
