/*
 * Contract for a rule-running unit attached to a DunaRuleEngine. It carries a parameter map and a
 * list of map results, and is initialised from a Container with a tag. It offers stepwise
 * operations that may throw, some of which return a map. A rule flow type, full or partial as
 * passed to start, is held alongside.
 */
package com.talreza.kronos.rule;

import com.talreza.kronos.Container;

import java.util.List;
import java.util.Map;

public interface DUNA {
    /**
     * Overload keyed by a rule-set id, tag and output collection, returning rows as a list of
     * maps.
     */
    public List<Map<String, Object>> test(String ruleSetId, String tag, String outputCollection, String inputResult) throws Exception;
    public void setParameter(Map<String, Object> parameter);
    public Map<String, Object> getParameter();
    public List<Map<String, Object>> getResult();
    public void setResult(List<Map<String, Object>> result);
    public void setEngine(DunaRuleEngine engine) ;
    public DunaRuleEngine getEngine() ;
    public void init(Container container, String tag) throws Exception ;

    public void start(DunaRuleEngine engine, DunaRuleScript.RULE_FLOW_TYPE fullOrPartial, String target);

    public Map<String, Object> test()  throws Exception;
    public Map<String, Object> refresh() throws Exception;
    public void callback() throws Exception;
    public void remember() throws Exception;
    public void fire() throws Exception;
    public Map<String, Object> arrange()  throws Exception;
    public DunaRuleScript.RULE_FLOW_TYPE getRuleFlowType();

    public void setRuleFlowType(DunaRuleScript.RULE_FLOW_TYPE full);

    public DUNA newDuna();
}
