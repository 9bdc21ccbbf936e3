/*
 * Declares the contract of a schedulable rule engine: it extends RuleSchedulable and adds calls to
 * load and unload a database, to reload or compile rules by type and component, and to fire the
 * rules for a component and intent name. Firing takes a parameter map, optionally with a vendor,
 * and yields a list of result maps. The result methods then turn a fired result into a stored
 * result, a returned string or button data. Flow type values come from the RULE_FLOW_TYPE enum
 * declared in DunaRuleScript.
 */
package com.talreza.kronos.rule;

import com.talreza.kronos.rule.engine.RuleSchedulable;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;
import org.json.JSONArray;

/**
 * desc 발화기 실행 처리 script 처리
 * 
 */

public interface DunaRuleEngine extends RuleSchedulable {
	
	public void loadDataBase();
	public void unLoadDataBase();

	/**
	 * Two reload forms: one keyed by a numeric version, one by type and component that may throw.
	 */
	public void reload(long version);
	public void reload(String type, String component) throws Exception;
	
	/**
	 * Returns a DBCP pool chosen by vendor and address, not a single connection, so callers borrow
	 * and return connections themselves.
	 */
	public BasicDataSource getDunaDataSource( String vendor, String address);

	public String getUserDBList();
	public void setUserDBList( String userDBList );
	public void setSaveSQLAfterRuleExecute( String saveSQLAfterRuleExecute );
	public String getSaveSQLAfterRuleExecute();
	public void setExecuteSQLAfterRuleExecute( String executeSQLAfterRuleExecute );
	public String getExecuteSQLAfterRuleExecute();
	/**
	 * The component and intent name here are the same pair that fire takes.
	 */
	public RuleService getRuleService(String component, String intentName);

	public void compile( String type, String component ) throws Exception;
	public String getDunaRuleScript();	
	public List<Map<String, Object>> fire(String component, String intentName, Map<String, Object> params) throws Exception;
	/**
	 * Same as the form above but with a vendor, the same value getDunaDataSource takes.
	 */
	public List<Map<String, Object>> fire( String component, String intentName, String vendor, Map<String, Object> params) throws Exception;
	
	public void saveRuleResult(String type, String component, Map<String, Object> items, Map<String, Object> items2 ) throws Exception;

	// Rule 발화 후 다중발화 결과 처리
	public int arrangeRuleOneResult(String type, String component, Map<String, Object> items, List<Map<String, Object>> channelOptions, Map<String, Object> eachResultScript) throws Exception;
	public String executeResultProcess(String type, String component, Map<String, Object> items, List<Map<String, Object>> channelOptions, Map<String, Object> eachResultScript ) throws Exception;
	// Rule 발화 후 결과를 Bot API 에게 전송하기 위해 JSON 데이터 리턴	
	public String arrangeRuleResult(String intentName, String type, Map<String, Object> items, List<Map<String, Object>> allFiredRules) throws Exception;
	
	/**
	 * Writes into the JSONArray it is given; the String form below returns its output instead.
	 */
	public void makeMessageToButtons(Map<String, Object> userActions, List<Map<String, Object>> channelOptions, JSONArray jsonArray) throws Exception;
	public String makeAndAppendButtons(Map<String, Object> userActions, List<Map<String, Object>> channelOptions, List<Map<String, Object>> chatOptions) throws Exception;

	/**
	 * Uses the enum from DunaRuleScript, so both contracts share one set of flow types.
	 */
	public DunaRuleScript.RULE_FLOW_TYPE getRuleFlowType();
	public void setRuleFlowType( DunaRuleScript.RULE_FLOW_TYPE ruleFlowType );
	
}
