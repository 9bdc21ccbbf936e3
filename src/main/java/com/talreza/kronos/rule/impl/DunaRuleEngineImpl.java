/*
 * Holds one compiled rule script per client id and secret key, runs it, and turns the result rows
 * into chat contents with side effects. reload and schedule first load the data sources.
 * loadRuleScript then builds a DunaRuleScript bean for each data source, compiles it, test-fires
 * it once and wraps it in a RuleService that also carries intent, slot, question and answer lists
 * read through SQL mapper beans. Refresh work is written into the "second" repositories and then
 * installed as the "first" ones, which getRuleService reads. fire tries child conversations, then
 * next conversations, then a plain fire. arrangeRuleResult passes each row through
 * arrangeRuleOneResult and executeResultProcess, which bind the message, run SQL, REST, service
 * and QCode button steps onto the newest contents entry, and store the result.
 */
package com.talreza.kronos.rule.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.bot.DirectSender;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.kronos.rule.DunaRuleEngine;
import com.talreza.kronos.rule.DunaRuleScript;
import com.talreza.kronos.rule.RuleService;
import com.talreza.kronos.rule.engine.SaaSDataSourceRepository;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.mediator.impl.RESTCallerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.CompiledScript;

import org.apache.commons.dbcp2.BasicDataSource;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rule engine whose data sources, scripts and rule services are kept in the inherited repositories
 * as maps from client id to maps from secret key to value; every lookup here goes through those
 * two levels.
 */
public class DunaRuleEngineImpl extends SaaSDataSourceRepository implements DunaRuleEngine {
	static Logger logger = LoggerFactory.getLogger(DunaRuleEngineImpl.class);
	
	/**
	 * Only handed to reload(long) by schedule; reload does not read its argument.
	 */
	long period;
	/**
	 * Passed unchanged to loadDataSource each time loadDataBase runs.
	 */
	String userDBList;
	/**
	 * Spring bean name that refreshDataSource looks up to get the DunaRuleScript for each data
	 * source.
	 */
	String dunaRuleScript;
	/**
	 * Spring bean name of the SQL mapper that executeSqls uses for a result row's SQL text.
	 */
	String executeSQLAfterRuleExecute;
	/**
	 * Spring bean name of the SQL mapper that saveRuleResult uses to store each arranged result
	 * row.
	 */
	String saveSQLAfterRuleExecute;
			
	/**
	 * Both variable names are passed to every RuleService.fire call made here, including the test
	 * fire in runDummyRule.
	 */
	String ruleVarName1;
	String ruleVarName2;
	
	/**
	 * Copied onto each script just before it is compiled, so a change takes effect only on the
	 * next compile or reload.
	 */
	DunaRuleScript.RULE_FLOW_TYPE ruleFlowType = DunaRuleScript.RULE_FLOW_TYPE.ALL_SELECT;
	
	@Override
	public DunaRuleScript.RULE_FLOW_TYPE getRuleFlowType() {
		return ruleFlowType;
	}

	@Override
	public void setRuleFlowType(DunaRuleScript.RULE_FLOW_TYPE ruleFlowType) {
		this.ruleFlowType = ruleFlowType;
	}
	@Override
	public String getExecuteSQLAfterRuleExecute() {
		return executeSQLAfterRuleExecute;
	}
	@Override
	public void setExecuteSQLAfterRuleExecute(String executeSQLAfterRuleExecute) {
		this.executeSQLAfterRuleExecute = executeSQLAfterRuleExecute;
	}
	@Override
	public String getSaveSQLAfterRuleExecute() {
		return saveSQLAfterRuleExecute;
	}
	@Override
	public void setSaveSQLAfterRuleExecute(String saveSQLAfterRuleExecute) {
		this.saveSQLAfterRuleExecute = saveSQLAfterRuleExecute;
	}
	
	@Override
	public void setUserDBList(String userDBList) {
		this.userDBList = userDBList;
	}
	
	@Override
	public String getDunaRuleScript() {
		return dunaRuleScript;
	}
	public void setDunaRuleScript(String dunaRuleScript) {
		this.dunaRuleScript = dunaRuleScript;
	}
	
	public String getRuleVarName1() {
		return ruleVarName1;
	}
	public void setRuleVarName1(String ruleVarName) {
		this.ruleVarName1 = ruleVarName;
	}
	public String getRuleVarName2() {
		return ruleVarName2;
	}
	public void setRuleVarName2(String ruleVarName2) {
		this.ruleVarName2 = ruleVarName2;
	}
	
	public long getPeriod() {
		return period;
	}
	public void setPeriod(long period) {
		this.period = period;
	}
	
	@Override
	public String getUserDBList() {
		return userDBList;
	}
	@Override
	public void loadDataBase() {
		loadDataSource(getUserDBList());
	}
	
	@Override
	public void reload(long period) {
		logger.debug("----- DunaEngine Reload ----");
		loadDataBase();
		logger.debug("Reload DataBase....");
		loadRuleScript();
		logger.debug("Reload RuleScript....");
		logger.debug("----- DunaEngine Reload ----");
	}
	
	@Override
	public void schedule() {
		reload(getPeriod());
	}
	
	/**
	 * Works in two phases. Phase one binds a script to every data source into the second script
	 * repository and installs it as the first. Phase two compiles every first-repository script
	 * into a RuleService in the second service repository and installs that. With no data sources,
	 * phase one is skipped and the existing first script repository is compiled again.
	 */
	private void loadRuleScript() {
		if ( getFirstDataSourceRepository().size() > 0 ) {
			logger.debug("DataSource list size is {}", ( getFirstDataSourceRepository().size() + "" ));
			getFirstDataSourceRepository().forEach((k,v) -> {
				logger.debug("DataSource clientId is {}", k);
				v.forEach( (s,ds) -> {
					logger.debug("DataSource secretKey found");
					refreshDataSource(k, s, ds);
				});
			});
			
			// Phase two reads the first script repository, so the new scripts must be installed
			// here before it starts.
			setFirstScriptRepository(getSecondScriptRepository());
		}
		
		if ( getFirstScriptRepository().size() > 0 ) {
			logger.debug("RuleScript list size is {}", ( getFirstScriptRepository().size() + "" ));
			getFirstScriptRepository().forEach((k,v) -> {
				logger.debug("RuleScript clientId is {}", k);
				v.forEach( (s,script) -> {
					logger.debug("RuleScript secretKey found");
					refreshRuleScript(k, v, s, script);
				});
			});
			// getRuleService sees the newly compiled services only after this install.
			setFirstRuleServiceRepository(getSecondRuleServiceRepository());
		}
	}

	/**
	 * Compiles one script and files the resulting service under client k and key s in the second
	 * service repository. A null script does nothing. A null compile result is only logged. Any
	 * exception is logged and also written as a rule-execution row on that client's data source.
	 */
	private void refreshRuleScript(String k, Map<String, DunaRuleScript> v, String s, DunaRuleScript script) {
		if ( script != null ) {

			try {
				logger.debug("OK ..... at last compiling....");
				// Must come before compile, which is the step that can use the flow type.
				script.setRuleFlowType(getRuleFlowType());
				CompiledScript sc = script.compile();
				logger.debug("OK .....  compliing end");
				if (sc != null) {
					logger.debug("Rulescript is compiled....");
					// The client's existing map is reused so services for its other secret keys
					// stay in place; a new map is made only the first time the client appears.
					Map<String, RuleService> m = getSecondRuleServiceRepository().get(k);
					if ( m == null ) {
						m = new HashMap<String, RuleService>();
					}
					RuleService svc = null;
					// runDummyRule catches failures of its trial fire itself, so this fallback
					// runs only when building the RuleServiceImpl there throws; the retry uses the
					// same arguments.
					try {
						svc = runDummyRule(k, s, getDataSource(k, s),sc, script.getOriginalScript());
					} catch (Exception e) {
						svc = new RuleServiceImpl(k, s, getDataSource(k, s),sc, script.getOriginalScript());
					}
					// The service gets the function script and the before/after script joined into
					// one string.
					svc.setFunctionScript(script.getFunctionScript() + script.getBeforeAfterScript());
					logger.debug("Dummy rule was fired...");
					// Each intent list query runs against this client's own data source, so every
					// service holds its own intent data.
					svc.setIntent( getIntentList(getDataSource(k,s)) );
					logger.debug("Intent was setted...");
					svc.setIntentSlot(getIntentSlotList(getDataSource(k, s)));
					logger.debug("Intent slot was setted...");
					svc.setIntentQuestion(getIntentQuestionList(getDataSource(k, s)));
					logger.debug("Intent slot question was setted...");
					svc.setIntentAnswer(getIntentAnswerList(getDataSource(k, s)));
					logger.debug("Intent slot answer was setted...");
					m.put(s, svc);
					getSecondRuleServiceRepository().put(k, m);
				} else {
					logger.error(k + "," + v + " is Compile error");
				}
			} catch (Exception e) {
				// The error row uses seq "-1", a parameter text marking a compile error, the
				// exception text as result and the client id as channel; if writing it fails, that
				// failure is only logged.
				try {
					SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean("insertRuleExecute");
					mapper.setDataSource(getDataSource(k,s));
					Map<String, Object> parameter = new HashMap<String, Object>();
					parameter.put("seq", "-1");
					parameter.put("parameter", "{compile: 'error'}");
					parameter.put("result", Utils.exceptionToString(e));
					parameter.put("channel", k);
					mapper.execute(parameter);
				}catch(Exception ee) {
					logger.error(ee.toString(), ee);
				}
				logger.error(k + "," + v + " is " + e.toString(), e);
			}
		}
	}
		
	/**
	 * Groups IS_SENTENCE values under their IT_NAME in row order, keeping duplicates. Example:
	 * rows (greet, hi), (greet, hello), (bye, see you) give {greet: [hi, hello], bye: [see you]}.
	 * A null or empty query result gives an empty map, and a row that throws is logged and
	 * skipped.
	 */
	private Map<String, List<String>> getIntentList(BasicDataSource ds) throws Exception {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		SQLMapperImpl intentSQL = (SQLMapperImpl)SpringContainerHelper.getBean("intentSQL");
		// With a null data source the mapper bean keeps whatever data source it already had.
		if ( ds != null ) {
			intentSQL.setDataSource(ds);
		}
		List<Map<String, Object>> intentResult = intentSQL.execute(null);
		if ( intentResult != null && intentResult.size() > 0 ) {
			intentResult.forEach(m -> {
				try {
					if ( !result.containsKey((String)m.get("IT_NAME") )) {
						result.put( (String)m.get("IT_NAME"), new ArrayList<String>());
					}
					result.get((String)m.get("IT_NAME")).add((String)m.get("IS_SENTENCE"));
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			});
		}
		return result;
	}
	
	/**
	 * Groups SLOT_KEY values under IT_NAME, dropping a key only when it equals the last one
	 * already added for that intent. Example: slots x, x, y, x for one intent give [x, y, x], so
	 * only adjacent repeats collapse and the query's row order decides the result.
	 */
	private Map<String, List<String>> getIntentSlotList(BasicDataSource ds) throws Exception {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		SQLMapperImpl intentSlotSQL = (SQLMapperImpl)SpringContainerHelper.getBean("intentSlotSQL");
		if ( ds != null ) {
			intentSlotSQL.setDataSource(ds);
		}
		List<Map<String, Object>> intentResult = intentSlotSQL.execute(null);
		if ( intentResult != null && intentResult.size() > 0 ) {
			intentResult.forEach(m -> {
				try {
					if ( !result.containsKey((String)m.get("IT_NAME") )) {
						result.put( (String)m.get("IT_NAME"), new ArrayList<String>());
					}
					String qst = (String)m.get("SLOT_KEY");
					if ( result.get((String)m.get("IT_NAME")).size() == 0 || 
							!result.get((String)m.get("IT_NAME")).get( result.get((String)m.get("IT_NAME")).size() - 1 ).equals(qst) ) {
						result.get((String)m.get("IT_NAME")).add((String)m.get("SLOT_KEY"));
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			});
		}
		return result;
	}
	
	/**
	 * Same grouping as getIntentSlotList, but QST_SENTENCE values are grouped under SLOT_KEY and
	 * adjacent repeats are dropped.
	 */
	private Map<String, List<String>> getIntentQuestionList(BasicDataSource ds) throws Exception {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		SQLMapperImpl intentQuestionSQL = (SQLMapperImpl)SpringContainerHelper.getBean("intentQuestionSQL");
		if ( ds != null ) {
			intentQuestionSQL.setDataSource(ds);
		}
		List<Map<String, Object>> intentResult = intentQuestionSQL.execute(null);
		if ( intentResult != null && intentResult.size() > 0 ) {
			intentResult.forEach(m -> {
				try {
					if ( !result.containsKey((String)m.get("SLOT_KEY") )) {
						result.put( (String)m.get("SLOT_KEY"), new ArrayList<String>());
					}
					String qst = (String)m.get("QST_SENTENCE");
					if ( result.get((String)m.get("SLOT_KEY")).size() == 0 || 
							!result.get((String)m.get("SLOT_KEY")).get( result.get((String)m.get("SLOT_KEY")).size() - 1 ).equals(qst) ) {
						result.get((String)m.get("SLOT_KEY")).add((String)m.get("QST_SENTENCE"));
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			});
		}
		return result;
	}
	
	/**
	 * Same grouping as getIntentQuestionList, with ANS_SENTENCE values under SLOT_KEY.
	 */
	private Map<String, List<String>> getIntentAnswerList(BasicDataSource ds) throws Exception {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		
		SQLMapperImpl intentAnswerSQL = (SQLMapperImpl)SpringContainerHelper.getBean("intentAnswerSQL");
		if ( ds != null ) {
			intentAnswerSQL.setDataSource(ds);
		}
		List<Map<String, Object>> intentResult = intentAnswerSQL.execute(null);
		if ( intentResult != null && intentResult.size() > 0 ) {
			intentResult.forEach(m -> {
				try {
					if ( !result.containsKey((String)m.get("SLOT_KEY") )) {
						result.put( (String)m.get("SLOT_KEY"), new ArrayList<String>());
					}
					String ans = (String)m.get("ANS_SENTENCE");
					if ( result.get((String)m.get("SLOT_KEY")).size() == 0 || 
							!result.get((String)m.get("SLOT_KEY")).get( result.get((String)m.get("SLOT_KEY")).size() - 1 ).equals(ans) ) {
						result.get((String)m.get("SLOT_KEY")).add((String)m.get("ANS_SENTENCE"));
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			});
		}
		return result;
	}
	
	/**
	 * Gets the bean named by dunaRuleScript, binds it to this data source, client id and secret
	 * key, and files it in the second script repository. A null data source is skipped, and
	 * failures are logged without a stack trace.
	 */
	private void refreshDataSource(String k, String s, BasicDataSource ds) {
		if ( ds != null ) {
			try {
				DunaRuleScript script = (DunaRuleScript)SpringContainerHelper.getBean(getDunaRuleScript());
				 script.setDataSource(ds);
				 script.setClientId(k);
				 script.setSecretKey(s);
				 // As with services, the client's existing map is reused so scripts for its other
				 // secret keys are kept.
				 Map<String, DunaRuleScript> m = getSecondScriptRepository().get(k);
				 if ( m == null ) {
					 m = new HashMap<String, DunaRuleScript>();
				 }
				 m.put(s, script);
				 getSecondScriptRepository().put(k, m);
			}catch(Exception e) {
				logger.error(e.toString());
			}
		}
	}

	/**
	 * Builds the service and fires it once with a map holding only MY_THOUGHT set to "dummy"; the
	 * service is returned even when that fire fails.
	 */
	private RuleService runDummyRule(String k, String s, BasicDataSource dataSource,CompiledScript sc, String originalScript) throws Exception {
		RuleService svc = new RuleServiceImpl(k, s, dataSource ,sc, originalScript);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("MY_THOUGHT", "dummy");
		try {
			svc.fire(getRuleVarName1(), getRuleVarName2(), m);						
		}catch(Exception e) {
			// the dummy run only warms up the compiled script; its failure is ignored
		}
		return svc;
	}
	
	
	@Override
	public void compile(String clientId, String secretKey) throws Exception {
		logger.debug("-------- Start Compiling... ---------");
		DunaRuleScript script = (DunaRuleScript) ((Map)getFirstScriptRepository().get(clientId)).get(secretKey);
		logger.debug("get DunaRuleScript OK {}", clientId);
		logger.debug(script.getOriginalScript());
		refreshRuleScript(clientId, (Map)getFirstScriptRepository().get(clientId), secretKey, script);
		logger.debug("Refresh ruleScript OK");
		setFirstRuleServiceRepository(getSecondRuleServiceRepository());
		logger.debug("-------- End Compiling... ---------");
	}
	
	@Override
	public List<Map<String, Object>> fire(String clientId, String secretKey, Map<String, Object> parameter) throws Exception {
		List<Map<String, Object>> result = null;
		RuleService service = getRuleService(clientId, secretKey);
		if ( service != null ) {
			result = service.fire(getRuleVarName1(), getRuleVarName2(), parameter);
		}		
		return result;
	}
	
	@Override
	public List<Map<String, Object>> fire(String clientId, String secretKey, String functionName, Map<String, Object> parameter) throws Exception {
		Map<String, Object> fnParam = new HashMap<String, Object>();
		logger.debug("fire by : " + clientId + "," + functionName);
		// functionName is passed as previousSeq to both the child and the next conversation
		// queries.
		fnParam.put("previousSeq" , functionName );
		SQLMapperImpl getChildConv = (SQLMapperImpl)SpringContainerHelper.getBean("getChildConversations");
		getChildConv.setDataSource(getDataSource(clientId, secretKey));
		List<Map<String, Object>> childList = getChildConv.execute(fnParam);
		logger.debug("getChildConv result is : " + childList);
		if ( childList != null && childList.size() > 0 ) {
			logger.debug("getChildConv result size is > 0");
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			RuleService service = getRuleService(clientId, secretKey);
			if ( service == null ) {
				return result;
			}
			for(Map<String, Object> m : childList ) {
				logger.debug("before [" + m + "]");
				try {
					if (m.containsKey("childConversations") && m.get("childConversations") != null ) {
						String childSeq = (String) m.get("childConversations");
						// A child seq of "-1" is skipped and not fired.
						if ( "-1".equals(childSeq) ) continue;
						List<Map<String, Object>> tmpList = null;
						if ( service != null ) {
							tmpList = service.fire(getRuleVarName1(), getRuleVarName2(), childSeq, parameter);
						}
						logger.debug("Rule Fired result : " + tmpList);
						if ( tmpList != null && tmpList.size() > 0 ) {
							result.addAll(tmpList);
						}
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			}
			// An empty combined child result does not return here; control falls through to the
			// next-conversation query.
			if ( result.size() > 0 ) {
				return result;
			}
		}
		
		SQLMapperImpl getNextConv = (SQLMapperImpl)SpringContainerHelper.getBean("getNextConversations");
		getNextConv.setDataSource(getDataSource(clientId, secretKey));
		List<Map<String, Object>> resultList = getNextConv.execute(fnParam);
		logger.debug("NextConveration result is : " + resultList);
		if ( resultList != null && resultList.size() > 0 ) {
			logger.debug("NextConveration result size is > 0");
			List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
			RuleService service = getRuleService(clientId, secretKey);
			if ( service == null ) {
				return result;
			}
			for(Map<String, Object> m : resultList ) {
				logger.debug("before [" + m + "]");
				try {
					List<Map<String, Object>> tmpList = null;
					if ( service != null ) {
						tmpList = service.fire(getRuleVarName1(), getRuleVarName2(), (String)m.get("nextConversations"), parameter);
						logger.debug("Rule Fired result : " + tmpList);
					}
					if ( tmpList != null && tmpList.size() > 0 ) {
						result.addAll(tmpList);
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			}
			// Returned even when empty, so the plain-fire fallback below runs only when the
			// next-conversation query itself found no rows.
			return result;
		}else {
			List<Map<String, Object>> tmpList = null;
				
			logger.debug("(No Conversation result) before [" + parameter + "]");
			RuleService service = getRuleService(clientId, secretKey);
			if ( service != null ) {
				tmpList = service.fire(getRuleVarName1(), getRuleVarName2(), parameter );
				logger.debug("(No Conversation result) Rule Fired result : " + tmpList );
				if ( tmpList != null && tmpList.size() > 0 ) {
					return tmpList;
				}else {
					// Reached when the plain fire returned null or no rows; this retry passes
					// functionName as the conversation seq.
					return service.fire(getRuleVarName1(), getRuleVarName2(), functionName, parameter );
				}
			}
			return null;
		}
	}
	
	@Override
	public void unLoadDataBase() {
		releaseDataSource();
	}
	
	@Override
	public RuleService getRuleService(String clientId, String secretKey) {
		logger.debug("The keySet is {}", ( getFirstRuleServiceRepository().keySet() + "") );
		if ( getFirstRuleServiceRepository() == null ) return null;
		Map<String, RuleService> map = (Map)getFirstRuleServiceRepository().get(clientId);
		if ( map == null ) return null;
		logger.debug("The Map is {}", (map + ""));
		return map.get(secretKey);
	}
	
	@Override
	public void saveRuleResult(String clientId, String secretKey, Map<String, Object> parameter,
			Map<String, Object> result) throws Exception {
		SQLMapperImpl sql = (SQLMapperImpl)SpringContainerHelper.getBean(getSaveSQLAfterRuleExecute());
		sql.setDataSource(getDataSource(clientId, secretKey));
		String seq = (String)result.get("SEQ");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("seq", seq);
		p.put("parameter", parameter+"");
		p.put("result", result+"");
		p.put("channel", parameter.get("ChannelId"));
		try {
			sql.execute(p);
		}catch(Exception e) {
			logger.debug(e.toString());
		}
		
	}
	
	@Override
	public int arrangeRuleOneResult(String clientId, String secretId, 
			Map<String, Object> parameter, List<Map<String, Object>> parameterList, Map<String, Object> result) throws Exception {
		String message = null;
		logger.debug("Arranged rule result is {}", result);
		if (result == null || result.get("SEQ") == null || result.get("MSG") == null ) {
			
		}else {
			parameterList.add(Utils.getChatMap(parameter, GlobalContext.SP_MSG_RULE, ""));
			// Later steps write buttons, attachments and REST or command replies onto the last
			// entry, so this append must happen before executeResultProcess runs.
			Utils.getPlusChatMap(result, parameterList.get(parameterList.size()-1));
			saveRuleResult(clientId, secretId, parameter, result );
			message = executeResultProcess(clientId, secretId, parameter, parameterList, result);
			parameterList.get(parameterList.size()-1).put("contents" , message);
		}
		return parameterList.size()-1;
	}

	/**
	 * Saves the previous conversation unless the result's priority is below a threshold:
	 * parameter's ignore_priority_score, or 50 when that is absent. Example: priority "30" with no
	 * score gives 30 < 50, so nothing is saved; priority "70" is saved. A missing priority, or a
	 * parse failure (only logged), also leads to a save.
	 */
	public void savePreviousConversation(String clientId, String secretId, Map<String, Object> parameter,
			Map<String, Object> result) throws Exception {
		boolean ignore_previous_converation = false;
		try {
			if ( result.containsKey("priority") ) {
				String strPriority = (String) result.get("priority");
				int iPriority = Integer.parseInt(strPriority);
				if ( parameter.containsKey("ignore_priority_score") && parameter.get("ignore_priority_score") != null ) {
					String strIgnorePriority = (String) parameter.get("ignore_priority_score");
					int iIgnorePriority = Integer.parseInt(strIgnorePriority);
					ignore_previous_converation = (iPriority < iIgnorePriority);
				}else {
					ignore_previous_converation = (iPriority < 50);
				}
			}
		}catch(Exception e) {
			logger.error(e.toString(), e);
		}
		logger.debug("Priority : " + result.get("priority") );
		logger.debug("Ignore Priority Score : " + parameter.get("ignore_priority_score") );
		logger.debug("ignore_previous_converation : " + ignore_previous_converation );
		if ( !ignore_previous_converation ) {
			logger.debug("Save Previous Conversation Id");
			SQLMapperImpl savePreConv = (SQLMapperImpl)SpringContainerHelper.getBean("savePreviousConversations");
			savePreConv.setDataSource(getDataSource(clientId, secretId));
			// Writes SEQ into the caller's parameter map, so the caller sees it after this method
			// returns.
			parameter.put("SEQ" , result.get("SEQ") );
			savePreConv.execute(parameter);
		}else {
			logger.debug("Ignore Previous Conversation Id");
		}
	}
	
	@Override
	public String executeResultProcess(
			String clientId, String secretId, Map<String, Object> parameter, List<Map<String, Object>>parameterList, Map<String, Object> result) throws Exception {
		
			String message = (String) result.get("MSG");
			logger.debug("Original result Message [{}]", message);
			// A message starting with "{" is treated as JSON, but a leading "{=" marks an EL
			// expression and takes the plain-text path instead.
			if ( message.trim().startsWith("{") && !message.trim().startsWith("{=") ) { //JSON Type , buttons
				try {
					JSONObject json = new JSONObject(message);
					// When the JSON parses, Message replaces the text and Buttons become buttons;
					// no line-break conversion or EL binding is applied on this path.
					if ( json.opt("Message") != null ) {
						message = ( String )json.get("Message");
					}
					if ( json.optJSONArray("Buttons") != null ) {
						makeMessageToButtons(parameter, parameterList, json.getJSONArray("Buttons"));
					}
				}catch(Exception e) {
					// If the JSON parse fails, the text gets the same line-break conversion and EL
					// binding as a plain message.
					logger.error("rule result message checking... check type json but not json , so OK skip and next : " + e.toString() );
					try {
						if ( !"true".equals(((String)parameter.get("html"))) ) {
							message = message.replace("<br>", "\n");
						}else {
							message = message.replace("\r\n", "<BR>").replace("\n","<BR>");
						}
						message = ELUtil.bind(message, parameter);
					}catch(Exception ee) {
						logger.error(ee.toString(), ee);
					}
				}
			}else { //not JSON Type
				// Only an html value of exactly "true" keeps HTML: "a\r\nb" becomes "a<BR>b".
				// Otherwise "<br>" becomes a newline, so "a<br>b" becomes "a", a line break, "b".
				if ( !"true".equals(((String)parameter.get("html"))) ) {
					logger.debug("Message is HTML ? {} [{}]", "false", message );
					message = message.replace("<br>", "\n");
				}else {
					logger.debug("Message is HTML ? {} [{}]", "true", message  );
					message = message.replace("\r\n", "<BR>").replace("\n","<BR>");
				}
				//rule's message binding에 의해서 수정됨
				logger.debug("Rule's message will be changed from {} to {}" , message  , ELUtil.bind(message, parameter )  );
				message = ELUtil.bind(message, parameter );
			}
			
			String sql = (String) result.get("SQL");
			if ( com.talreza.kronos.business.util.Utils.checkNull(sql) ) {
				// A missing ANACONDA_DB_SEQ is passed to executeSqls as "-1".
				String anaconda_db_seq = result.get("ANACONDA_DB_SEQ") == null ? "-1" : (String)result.get("ANACONDA_DB_SEQ");
				try {
					executeSqls( clientId,  secretId, sql,  parameter, anaconda_db_seq );
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			}
			
			String attachments = (String) result.get("ATTACHMENTS");
			// The attachments text is bound, "&quot;" is turned back into quote marks, and each
			// key of the parsed JSON is copied onto the last contents entry.
			if ( com.talreza.kronos.business.util.Utils.checkNull(attachments) ) {
				attachments = ELUtil.bind(attachments, parameter);
				attachments = attachments.replace("&quot;", "\"");
				Map<String, Object> attMap = MapUtil.json2Map(attachments);
				if ( attMap != null ) {
					for( String k : attMap.keySet() ) {
						parameterList.get(parameterList.size()-1).put(k, attMap.get(k));
					}
				}
			}

			//REST
			try {
				// URL, header and body are bound against parameter, and "&quot;" is restored in
				// each before sending. The parameter map also goes along as JSON. The parsed reply
				// is stored on the last entry under the bound REST_RESULT text, which is the empty
				// string when REST_RESULT is absent.
				if ( result.get("REST_URL") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("REST_URL")) ) {
					String rest_url = ELUtil.bind((String)result.get("REST_URL"), parameter);
					String rest_result = result.get("REST_RESULT") != null ? ELUtil.bind((String)result.get("REST_RESULT"), parameter) : "";
					String rest_header = result.get("REST_HEADER") != null ? ELUtil.bind((String)result.get("REST_HEADER"), parameter) : "";
					String rest_body = result.get("REST_BODY") != null ? ELUtil.bind((String)result.get("REST_BODY"), parameter) : "";
					if ( !com.talreza.kronos.business.util.Utils.checkNull(rest_body) ) {
						rest_body = "";
					}
					String rest = DirectSender.send(rest_url.replace("&quot;", "\""), rest_header.replace("&quot;", "\""), "json", rest_body.replace("&quot;", "\""), MapUtil.map2JSON(parameter));
					if ( rest_result != null && rest != null ) {
						Map<String, Object> map = MapUtil.json2Map(rest);
						parameterList.get(parameterList.size()-1).put(rest_result , map);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				logger.debug(e.toString());
			}
			
			// SERVICE names a Spring bean that must implement IService; it runs on this client's
			// data source with the same parameter map.
			if ( result.get("SERVICE") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("SERVICE")) ) {
				String serviceName = (String)result.get("SERVICE");
				try {
					Object bean = SpringContainerHelper.getBean(serviceName);
					if ( bean != null ) {
						IService service = (IService)bean;
						service.setDataSource(getDataSource(clientId, secretId));
						service.execute(parameter);
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			}
			
			// The command is appended as a CMD query parameter to the parameter's TRINITY_URL, and
			// every key of the JSON reply is merged into the last entry; nothing is sent when
			// TRINITY_URL is missing or blank.
			if ( result.get("TRINITY_COMMAND") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("TRINITY_COMMAND")) ) {
				String trinityCommand = (String)result.get("TRINITY_COMMAND");
				try {
					logger.info("Trinity Command exists : {} , {} " , parameter.get("TRINITY_URL") , trinityCommand);
					if ( parameter.get("TRINITY_URL") != null && com.talreza.kronos.business.util.Utils.checkNull((String)parameter.get("TRINITY_URL")) ) {
						String trinity_url = (String)parameter.get("TRINITY_URL");
						trinity_url = trinity_url + "?CMD="+trinityCommand;
						String rest_result = DirectSender.send(trinity_url, null, "json", null, MapUtil.map2JSON(parameter));
						if ( rest_result != null ) {
							Map<String, Object> map = MapUtil.json2Map(rest_result);
							parameterList.get(parameterList.size()-1).putAll(map);
						}
					}
				}catch(Exception e) {
					logger.error(e.toString(), e);
				}
			}else {
				logger.info("Trinity Command does not exist : {}", result);
			}
			
			try {
				// QCode selects a question. If getQnA finds rows and the first is not of factor
				// type, its rows become buttons. Otherwise getQuest gives the Subject and
				// getFactorName turns it into factor_name, and a single synthetic factor row with
				// that name as QCCode is handed to makeAndAppendButtons.
				if ( result.get("QCode") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("QCode")) ) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("QCode", result.get("QCode"));
					SQLMapperImpl process = (SQLMapperImpl)SpringContainerHelper.getBean("getQnA");
					process.setDataSource(getDataSource(clientId, secretId));
					
					List<Map<String, Object>> listQnA = process.execute(map);
					logger.debug("########## 질문 존재 여부 : {}", listQnA.size());
					// The else branch also runs when getQnA returns no rows at all.
					if( listQnA != null && listQnA.size() > 0 && !"factor".equals((String)listQnA.get(0).get("QuestType")) ) {
						message = message + makeAndAppendButtons(parameter, parameterList, listQnA);
					} else {
						// factor-type question: the buttons come from the rule variable named by the factor
						process = (SQLMapperImpl)SpringContainerHelper.getBean("getQuest");
						process.setDataSource(getDataSource(clientId, secretId));
						List<Map<String, Object>> listQuest = process.execute(map);
						String subject = (String)listQuest.get(0).get("Subject");
						
						if ( listQuest != null && listQuest.size() > 0 ) {
							process = (SQLMapperImpl)SpringContainerHelper.getBean("getFactorName");
							process.setDataSource(getDataSource(clientId, secretId));
							Map<String, Object> p = new HashMap<String, Object>();
							p.put("seq", listQuest.get(0).get("Subject"));
							List<Map<String, Object>> listFactor = process.execute(p);
							subject = (String)listFactor.get(0).get("factor_name");
						}
						listQnA = new ArrayList<Map<String, Object>>();
						listQnA.add(new HashMap<String, Object>());
						listQnA.get(0).put("QuestType", "factor");
						listQnA.get(0).put("QCCode", subject);
						
						message = message + makeAndAppendButtons(parameter, parameterList, listQnA);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				logger.debug(e.toString());
			}
			return message;
	}


	@Override
	public String arrangeRuleResult(String clientId, String secretKey, 
			Map<String, Object> parameter, List<Map<String, Object>> resultList) throws Exception {
		String message = "";
		if ( resultList == null ) return message;
		List<Map<String, Object>> parameterList = null;
		if ( parameter.containsKey("contents_list") && parameter.get("contents_list") != null ) {
			logger.debug("parameter already contains CONTENTS_LIST : #####{}##### ", ( parameter.get("contents_list") + ""));
			if ( parameter.get("contents_list") instanceof java.util.List ) {
				parameterList = (List<Map<String, Object>>)parameter.get("contents_list");
			}else if ( parameter.get("contents_list") instanceof java.lang.String ) {
				// A non-blank string value is rewrapped as the only element of a new list in
				// parameter, but the entries are collected in a separate new list that replaces it
				// at the end.
				String msg = (String)parameter.get("contents_list");
				parameterList = new ArrayList<Map<String, Object>>();
				if ( msg.trim().length() > 0 ) {
					if ( parameter.get("contents_list") == null ) {
						parameter.put("contents_list",new ArrayList<Object>());
					}
					logger.debug("Contents is not ArrayList parameter: {} ", ( msg + "") );
					logger.debug("Contents is not ArrayList result : {} ", ( resultList + "") );
					if ( parameter.get("contents_list") instanceof java.util.List) {
						((List<Object>)parameter.get("contents_list")).add(msg);
					}else if ( parameter.get("contents_list") instanceof java.lang.String ) {
						String ctnts = (String)parameter.get("contents_list");
						parameter.put("contents_list",new ArrayList<Object>());
						((List<Object>)parameter.get("contents_list")).add(ctnts);
					}
				}
			}else {
				parameterList = new ArrayList<Map<String, Object>>();
			}
		}else {
			parameterList = new ArrayList<Map<String, Object>>();
		}
		int idx = 0;
		int i = 0;
		for( Map<String, Object> result : resultList ) {
			try {
				logger.debug("result-{} : {}" , ++i, result );
				idx = arrangeRuleOneResult(clientId, secretKey, parameter, parameterList, result);
			}catch(Exception e) {
				logger.error(e.toString());
			}
		}
		parameter.put("contents_list" , parameterList);
		// The message is returned only when exactly one entry exists; with none or several, the
		// caller gets "".
		if ( parameterList != null && parameterList.size() == 1) {
			message = (String)parameterList.get(0).get("contents");
		}
		return message;
	}

	@Override
	public void makeMessageToButtons(Map<String, Object> parameter, List<Map<String, Object>>parameterList, JSONArray buttons) throws Exception {
		if ( buttons == null || buttons.length() == 0 ) return;
		String[][] inlineButtons = new String[buttons.length()][1];
		String[][] inlineDatas = new String[buttons.length()][1];
		JSONObject jsonObject;
		for ( int i = 0; i < buttons.length(); i++ ) {
			jsonObject = buttons.getJSONObject(i);
			if ("buttons".equals((String)jsonObject.get("Type"))) {
				inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
			} else if ("callback".equals((String)jsonObject.get("Type"))) {
				inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)jsonObject.get("CallBack"), parameter);
			} else if ("url".equals((String)jsonObject.get("Type"))) {
				inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)jsonObject.get("CallBack"), parameter);
			}
			else {
				inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)jsonObject.get("CallBack"), parameter);
			}
		}
		
		if ("buttons".equals((String)buttons.getJSONObject(0).get("Type"))) {
			parameterList.get(parameterList.size()-1).put("buttons", inlineButtons);
		} else {
			parameterList.get(parameterList.size()-1).put("inline_buttons", inlineButtons);
			parameterList.get(parameterList.size()-1).put("inline_datas", inlineDatas);
		}
		parameterList.get(parameterList.size()-1).put("qna.type" , (String)buttons.getJSONObject(0).get("Type") );
	}
	
	@Override
	public String makeAndAppendButtons(Map<String, Object> parameter, List<Map<String, Object>> parameterList, List<Map<String, Object>> listQnA) throws Exception {
		String[][] inlineButtons = null;
		String[][] inlineDatas = null;
		
		String message = "\n";
		logger.debug("########## 질문 유형 : {}", (String)listQnA.get(0).get("QuestType"));
		logger.debug("########## 질문 : {}", (String)listQnA.get(0).get("QCCode"));
		
		String qnaType = (String)listQnA.get(0).get("QuestType");
		String question = (String)listQnA.get(0).get("QCCode");
		if ("factor".equals(qnaType)) {
			if ( listQnA != null && listQnA.size() > 0 ) {
				// For factor questions, QCCode names a parameter entry whose value holds the
				// choices.
				Object ofactor = parameter.get(question);
				if ( ofactor != null ) {
					logger.debug("########## 룰변수 유형 질문 : {}", question);
					if ( ofactor instanceof java.util.List ) {
						logger.debug("########## {} is List type", question);
						inlineButtons = new String[((List)ofactor).size()][1];
						inlineDatas = new String[((List)ofactor).size()][1];
						int i = 0;
						List<Map<String, Object>> lfactor = (List<Map<String, Object>>)ofactor;
						// A list of maps is read in three ways. If the first map has a key equal
						// to the question, that column is used. If it has one other key, every
						// value of every map becomes a button. If it has several keys, the result
						// is a grid. Example: question q and [{a: 1, b: 2}, {a: 3, b: 4}] give
						// [[1, 2], [3, 4]], in key iteration order.
						if ( lfactor.get(0).containsKey(question) ) {
							logger.debug("########## {} contains {}", question, question );
							for( Map<String, Object> m : lfactor ) {
								inlineButtons[i][0] = ELUtil.bind((String) m.get(question), parameter);
								inlineDatas[i][0] = inlineButtons[i][0];
								logger.debug("########## button[" + i + "] {}", inlineButtons[i][0]  );
								i++;
							}
						}else if ( !lfactor.get(0).containsKey(question) && lfactor.get(0).size() == 1 ) {
							logger.debug("########## {} does not contain {} and == 1", question, question );
							for( Map<String, Object> m : lfactor ) {
								for( String k : m.keySet() ) {
									inlineButtons[i][0] = ELUtil.bind((String) m.get(k), parameter);
									inlineDatas[i][0] = inlineButtons[i][0];
									i++;
								}
							}
						}else if ( !lfactor.get(0).containsKey(question) && lfactor.get(0).size() > 1 ) {
							logger.debug("########## {} contains {} and greater than 1", question, question );
							// Grid width comes from the first map's key count; each map fills one
							// row, and label and data are the same text.
							inlineButtons = new String[lfactor.size()][lfactor.get(0).size()];
							inlineDatas = new String[lfactor.size()][lfactor.get(0).size()];
							int j = 0;
							for( Map<String, Object> m : lfactor ) {
								j = 0;
								for( String k : m.keySet() ) {
									inlineButtons[i][j] = ELUtil.bind((String) m.get(k), parameter);
									inlineDatas[i][j] = inlineButtons[i][j];
									j++;
								}
								i++;
							}
						}else {
							logger.debug("########## 버튼을 만들 수 없습니다..");
						}
						// Factor buttons built from a list or map are always labelled as type
						// callback.
						qnaType = "callback";
						parameterList.get(parameterList.size()-1).put("qna.type" , qnaType );
					} else if ( ofactor instanceof java.util.Map ) {
						logger.debug("########## {} 's type is Map", question);
						// Map values become labels and keys become data: {y: Yes} gives label Yes
						// with data y.
						inlineButtons = new String[((Map)ofactor).size()][1];
						inlineDatas = new String[((Map)ofactor).size()][1];
						int i = 0;
						Map<String, Object> mfactor = (Map<String, Object>)ofactor;
						for( String k : mfactor.keySet() ) {
							inlineButtons[i][0] = ELUtil.bind((String) mfactor.get(k), parameter);
							inlineDatas[i][0] = ELUtil.bind(k, parameter);
							i++;
						}
						qnaType = "callback";
						parameterList.get(parameterList.size()-1).put("qna.type" , qnaType );
					} else if ( ofactor instanceof java.lang.String ) {
						logger.debug("########## {} 's type is String", question);
						inlineButtons = new String[1][1];
						inlineDatas = new String[1][1];
						int i = 0;
						String sfactor = (String)ofactor;
						inlineButtons[0][0] = ELUtil.bind(sfactor, parameter);
						inlineDatas[0][0] = inlineButtons[0][0];
						i++;
						qnaType = "callback";
						parameterList.get(parameterList.size()-1).put("qna.type" , qnaType );
					}else {
						logger.debug("########## 룰변수 유형 질문, 리스트형 , 맵형, 스트링형이 아님.");
					}
				} else {
					logger.debug("########## 룰변수 유형 질문, 질문 코드에 해당하는 값 없음(파라미터에 없음)");
				}
			}
		} else {
			// Non-factor questions make one single-column button per QnA row.
			inlineButtons = new String[listQnA.size()][1];
			inlineDatas = new String[listQnA.size()][1];
			int i = 0;

			message += ELUtil.bind((String) listQnA.get(0).get("Quest"), parameter);
			for( Map<String, Object> mapQnA : listQnA ) {
				// buttons uses Answer as the label. callback uses Answer as the label and QCCode
				// as the data. url and any other type use Quest as the label and Answer as the
				// data.
				if ("buttons".equals(qnaType)) {
					inlineButtons[i][0] = ELUtil.bind((String) mapQnA.get("Answer"), parameter);
				} else if ("callback".equals(qnaType)) {
					inlineButtons[i][0] = ELUtil.bind((String) mapQnA.get("Answer"), parameter);
					inlineDatas[i][0] = ELUtil.bind((String) mapQnA.get("QCCode"), parameter);
				} else if ("url".equals(qnaType)) {
					inlineButtons[i][0] = ELUtil.bind((String) mapQnA.get("Quest"), parameter);
					inlineDatas[i][0] = ELUtil.bind((String) mapQnA.get("Answer"), parameter);
				} else {
					inlineButtons[i][0] = ELUtil.bind((String) mapQnA.get("Quest"), parameter);
					inlineDatas[i][0] = ELUtil.bind((String) mapQnA.get("Answer"), parameter);
				}
				i++;
			}
			parameterList.get(parameterList.size()-1).put("qna.type" , qnaType );
		}
		// When the factor value was missing or of another type, the arrays are still null and
		// qna.type stays "factor", so nulls are stored under inline_buttons and inline_datas.
		if ("buttons".equals(qnaType)) {
			parameterList.get(parameterList.size()-1).put("buttons", inlineButtons);
		} else {
			parameterList.get(parameterList.size()-1).put("inline_buttons", inlineButtons);
			parameterList.get(parameterList.size()-1).put("inline_datas", inlineDatas);
		}
		
		return message;
	}
	
	/**
	 * Splits the script text into statements and runs each non-blank one, trimmed and with "<br>"
	 * turned into a newline, through one mapper with EL binding against parameter. Example:
	 * "A;\r\nB" contains no ";\n", so ";\r\n" is chosen and A then B run. A text with no ";" after
	 * its first character runs as one statement.
	 */
	public void executeSqls(String clientId, String secretKey, String scripts, Map<String, Object> parameter, String anaconda_db_seq) throws Exception {
		SQLMapperImpl sqlMapper = (SQLMapperImpl)SpringContainerHelper.getBean(getExecuteSQLAfterRuleExecute());
		// The mapper bean named by executeSQLAfterRuleExecute is prepared with the client, key and
		// db seq before any statement runs.
		selectJNDIForSQLExecute(clientId, secretKey , sqlMapper, anaconda_db_seq);
		logger.debug("Connection is closed ? {}", ( sqlMapper.getDataSource().isClosed() ));
		// statements are separated by ";" followed by a line break when present
		String delm = ";\n";
		// The check is > 0 rather than >= 0, so a delimiter at the very start of the text is not
		// counted.
		if ( scripts.indexOf(";\n") > 0 ) {
			delm = ";\n";
		}else if ( scripts.indexOf(";\r\n") > 0 ) {
			delm = ";\r\n";
		}else if ( scripts.indexOf(";") > 0 ) {
			delm = ";";
		}
		String[] script = scripts.split(delm);
		
		for( String sql : script  ) {	
			if ( sql.trim().length() > 0 ) {
				sql = sql.replace("<br>","\n").trim();
				// EL is enabled for each statement so parameter values can be bound into it.
				sqlMapper.setUseEL(true);
				sqlMapper.setStatement(sql);
				logger.debug("sql is [{}]", sql);
				logger.debug("parameter is [{}]", parameter);
				List<Map<String, Object>> list = sqlMapper.execute(parameter);
				logger.debug("result : {}",list);
			}
		}
	}
	
	@Override
	public BasicDataSource getDunaDataSource(String clientId, String secretKey) {
		return getDataSource(clientId, secretKey);
	}
	
	
	/**
	 * Inserts or updates one factor of type "E": the check query decides, and no rows means
	 * create. With a null client id or key, the three mappers keep whatever data sources they
	 * already had. Query failures are logged and other failures are printed.
	 */
	private void saveFactorCandidate(String clientId,
			String secretKey, String factor_name, String e) {
		
		try {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("factor_name" , factor_name);
			p.put("factor_value" , e);
			p.put("factor_type", "E");
			
			SQLMapperImpl check = (SQLMapperImpl)SpringContainerHelper.getBean("checkRuleFactor");
			SQLMapperImpl create = (SQLMapperImpl)SpringContainerHelper.getBean("createRuleFactor");
			SQLMapperImpl update = (SQLMapperImpl)SpringContainerHelper.getBean("updateRuleFactor");
			if ( clientId != null && secretKey != null ) {
				check.setDataSource(getDataSource(clientId, secretKey));
				create.setDataSource(getDataSource(clientId, secretKey));
				update.setDataSource(getDataSource(clientId, secretKey));
			}
			try {
				if ( check.execute(p).size() == 0 ) { 
					create.execute(p);
				}else {
					update.execute(p);
				}
			}catch(Exception ex) {
				logger.error(ex.toString());
			}
		}catch(Exception ee) {
			ee.printStackTrace();
		}
		
	}

	@Override
	public void reload(String clientId, String secretKey) throws Exception {
		if ( getDataSource(clientId, secretKey) == null ) {
			createDataSource(clientId, secretKey);
		}
		
		if ( getRuleScript(clientId, secretKey) == null ) {
			createDunaRuleScript(clientId, secretKey);
		}
		DunaRuleScript script = (DunaRuleScript) ((Map)getFirstScriptRepository().get(clientId)).get(secretKey);
		logger.debug("get DunaRuleScript OK {}", clientId);
		logger.debug(script.getOriginalScript());
		refreshRuleScript(clientId, (Map)getFirstScriptRepository().get(clientId), secretKey, script);
		logger.debug("Refresh ruleScript OK");
		getFirstRuleServiceRepository().put(clientId, getSecondRuleServiceRepository().get(clientId));
	}
	
	/**
	 * Null-safe version of the two-level script lookup used in reload and compile.
	 */
	private DunaRuleScript getRuleScript(String clientId, String secretKey) {
		if ( getFirstScriptRepository().get(clientId) == null ) return null;
		if ( ((Map)getFirstScriptRepository().get(clientId)).get(secretKey) == null ) return null;
		return (DunaRuleScript) ((Map)getFirstScriptRepository().get(clientId)).get(secretKey);
	}
	
	/**
	 * reloadOne fills the second data source repository, and then only this client's entry is
	 * copied into the first.
	 */
	private void createDataSource(String clientId, String secretKey) throws Exception {
		reloadOne(clientId, secretKey);
		getFirstDataSourceRepository().put(clientId, getSecondDataSourceRepository().get(clientId));
	}

	/**
	 * Binds, installs, compiles and installs one client's script and services, taking the same
	 * second-to-first steps as loadRuleScript but only for this client.
	 */
	private void createDunaRuleScript(String clientId, String secretKey) {
		refreshDataSource(clientId, secretKey, getDataSource(clientId, secretKey));
		getFirstScriptRepository().put(clientId, getSecondScriptRepository().get(clientId));
		refreshRuleScript(clientId, (Map)getFirstScriptRepository().get(clientId), secretKey, (DunaRuleScript)((Map)getFirstScriptRepository().get(clientId)).get(secretKey));
		getFirstRuleServiceRepository().put(clientId, getSecondRuleServiceRepository().get(clientId));
	}

	/**
	 * The JSON text is bound against paramMap and must then hold url, method, header and parameter
	 * for RESTCallerImpl.invoke.
	 */
	public Map<String, Object> callRest(String json, Map<String, Object> paramMap) throws Exception {
		Map<String, Object> p = null;
		json = ELUtil.bind(json, paramMap );
		// an unresolved EL expression means the request cannot be built
		if ( json.indexOf("{=") >= 0 ) return null;
		p = MapUtil.json2Map(json);
		String url = (String)p.get("url");
		String method = (String)p.get("method");
		Map<String, Object> header = (Map<String, Object>)p.get("header");
		Map<String, Object> parameter = (Map<String, Object>)p.get("parameter");
		RESTCallerImpl rest = new RESTCallerImpl();
		return rest.invoke(url, method, header, parameter);
	}
	
	/**
	 * Sends a 50,000-entry parameter map as JSON through DirectSender.send and prints the reply or
	 * the stack trace.
	 */
	public static void main(String[] args) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		for ( int i = 0 ; i < 50000 ;i++ ) {
			parameter.put(i + "_key", "Value");
		}
		try {
			String json = DirectSender.send("http://dev.sample-host.example/Anaconda.json?CMD=CMD_SEQ_PLACEHOLDER", null, "json", null, MapUtil.map2JSON(parameter));
			System.out.println(json);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
