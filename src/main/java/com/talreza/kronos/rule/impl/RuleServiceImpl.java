/*
 * Runs a client's JavaScript rule against a request parameter map and returns the script's result
 * as a list of row maps. Both fire variants give the script the same helper objects, the four
 * intent maps and every parameter entry. One then evaluates the precompiled script; the other
 * evaluates the source text and calls a named function in it. Evaluation failures are not
 * rethrown: saveRuleError logs them and, for script exceptions, records a factor candidate on a
 * background thread. The function script and intent maps are set through setters, not the
 * constructor, and each fire call reads them.
 */
package com.talreza.kronos.rule.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.SimpleKeyUtil;
import com.talreza.kronos.nlp.util.ScriptUtil;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;
import com.talreza.kronos.rule.RuleService;
import com.talreza.sp.clark.util.TraceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleScriptContext;

import org.apache.commons.dbcp2.BasicDataSource;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleServiceImpl implements RuleService {

	static Logger logger = LoggerFactory.getLogger(RuleServiceImpl.class);

	/**
	 * Used only by the three-argument fire; when it is null, that fire returns null without
	 * evaluating anything.
	 */
	CompiledScript script;
	/**
	 * The four-argument fire joins functionScript, a newline and this text into one source string
	 * and evaluates it.
	 */
	String originalScript;
	String functionScript;
	String clientId;
	String secretKey;
	/**
	 * Handed to the three factor mappers in saveFactorCandidate, so candidates are written through
	 * this rule's data source.
	 */
	BasicDataSource dataSource;

	/**
	 * Exposed to scripts as intentMap, intentSlotMap, intentQuestionMap and intentAnswerMap; they
	 * stay null unless their setters are called.
	 */
	Map<String, List<String>> intent;
	Map<String, List<String>> intentSlot;
	Map<String, List<String>> intentQuestion;
	Map<String, List<String>> intentAnswer;



	public RuleServiceImpl(String clientId, String secretKey, BasicDataSource dataSource, CompiledScript sc, String originalScript) {

		this.setClientId(clientId);
		this.setSecretKey(secretKey);
		this.setDataSource(dataSource);
		this.setScript(sc);
		this.setOriginalScript(originalScript);
	}

	public Map<String, List<String>> getIntent(){
		return intent;
	}

	public void setIntent(Map<String, List<String>> intent) {
		this.intent = intent;
	}

	public Map<String, List<String>> getIntentSlot(){
		return intentSlot;
	}

	public void setIntentSlot(Map<String, List<String>> intentSlot) {
		this.intentSlot = intentSlot;
	}
	public Map<String, List<String>> getIntentQuestion(){
		return intentQuestion;
	}

	public void setIntentQuestion(Map<String, List<String>> intentQuestion) {
		this.intentQuestion = intentQuestion;
	}

	public Map<String, List<String>> getIntentAnswer(){
		return intentAnswer;
	}

	public void setIntentAnswer(Map<String, List<String>> intentAnswer) {
		this.intentAnswer = intentAnswer;
	}

	public BasicDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public CompiledScript getScript() {
		return script;
	}

	public void setScript(CompiledScript script) {
		this.script = script;
	}

	public String getOriginalScript() {
		return originalScript;
	}

	public void setOriginalScript(String originalScript) {
		this.originalScript = originalScript;
	}

	public String getFunctionScript() {
		return functionScript;
	}

	public void setFunctionScript(String functionScript) {
		this.functionScript = functionScript;
	}

	/**
	 * Inserts or updates a factor row. The existence check and the write run on a new thread, so
	 * fire does not wait for the database. Errors inside the thread are only logged, and errors
	 * while fetching the mapper beans are printed, so none reach the caller. Example: if
	 * checkRuleFactor returns zero rows for p, createRuleFactor runs; one or more rows and
	 * updateRuleFactor runs.
	 */
	private void saveFactorCandidate(String factor_name, String factorValue){
		try {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("factor_name", factor_name);
			p.put("factor_value", factorValue);
			// Every candidate saved here is tagged with factor type E.
			p.put("factor_type", "E");

			SQLMapperImpl check = ((SQLMapperImpl) SpringContainerHelper.getBean("checkRuleFactor"));
			SQLMapperImpl create = ((SQLMapperImpl) SpringContainerHelper.getBean("createRuleFactor"));
			SQLMapperImpl update = ((SQLMapperImpl) SpringContainerHelper.getBean("updateRuleFactor"));

			check.setDataSource(getDataSource());
			create.setDataSource(getDataSource());
			update.setDataSource(getDataSource());

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (check.execute(p).size() == 0) {
							create.execute(p);
						} else {
							update.execute(p);
						}
					}catch(Exception e){
						logger.error(e.toString());
					}
				}
			}).start();
		}catch(Exception ee){
			ee.printStackTrace();
		}
	}

	/**
	 * Evaluates the compiled script against a fresh context, so bindings from one call do not
	 * carry over to the next. The parameter map is bound under both given names.
	 */
	public List<Map<String,Object>> fire(String ruleParameterName1, String ruleParameterName2, Map<String, Object> parameter) throws Exception {
		logger.debug("ok fire rule......");

		ScriptContext scriptContext = new SimpleScriptContext();
		Bindings engineScope = scriptContext.getBindings(ScriptContext.ENGINE_SCOPE);

		ScriptUtil util = new ScriptUtil();
		TraceUtil trace = new TraceUtil();
		SimpleKeyUtil sku = SimpleKeyUtil.getInstance();

		trace.setTrace(false);
		SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();

		// A parameter key with the same name can replace any of these bindings, because the loop
		// below puts its entries afterwards. For example, a key named console would hide the
		// ScriptUtil helper.
		engineScope.put("system", System.out);
		engineScope.put("console", util);
		engineScope.put("trace", trace);
		engineScope.put("NLP", NLP);
		engineScope.put("SEQUtil", sku);
		engineScope.put("intentMap", getIntent());
		engineScope.put("intentSlotMap", getIntentSlot());
		engineScope.put("intentQuestionMap", getIntentQuestion());
		engineScope.put("intentAnswerMap", getIntentAnswer());
		engineScope.put(ruleParameterName1, parameter);
		engineScope.put(ruleParameterName2, parameter);

		// list values are handed to the script as JSON array strings
		for(String key : parameter.keySet()){
			// Example: a List holding a and b is bound as the string ["a","b"], while the
			// parameter map itself still holds the List.
			if(parameter.get(key) instanceof List ){
				String strListJson = new JSONArray((List<String>)parameter.get(key)).toString() ;
				engineScope.put(key, strListJson);
			}else{

				engineScope.put(key, parameter.get(key));

			}
		}

		Object object = null;
		List<Map<String,Object>> result = null;

		if(getScript()==null){
			logger.debug("Ohhh!!! strange... Compiled script is Null");
			return null;
		}

		logger.debug("no the time is to eval the rule script");

		// On an exception, saveRuleError handles it instead of rethrowing, object stays null, and
		// the method returns null below.
		try {
			object = getScript().eval(engineScope);
		}catch(Exception e){
			saveRuleError(e);
		}

		logger.debug("ok fire rule......");

		// Only the exact string true skips recording. A Boolean true does not equal the string, so
		// the trace is still stored under rule_step.
		if(!"true".equals(parameter.get("ignore_trace_step"))) {
			parameter.put("rule_step", trace.toString());
		}

		if (object == null) {
			logger.error("Rule evaluation is null");
			return null;
		} else {
			// This cast sits outside the try, so a non-null result that is not a List throws
			// ClassCastException to the caller.
			result = (List<Map<String, Object>>) object;
		}

		return result;
	}

	/**
	 * Treats the exception as a script error only when its text contains ScriptException after the
	 * first character. In that case, extract1 is called with the text and the ReferenceError
	 * template. Its return value is logged as the variable name and saved as a factor candidate,
	 * with the whole exception text as the value.
	 */
	private void saveRuleError(Exception e){

		String exName = e.toString();
		// Example: javax.script.ScriptException gives index 13 and passes; text starting with
		// ScriptException gives index 0 and falls to the else branch.
		if(exName.indexOf("ScriptException")>0){

			String variableName = SimpleNlpUtil.getInstance().extract1(e.toString(), "ReferenceError: \"XXX\" is not defined");

			logger.error("Exception variable is {}", variableName);

			try {
				saveFactorCandidate(variableName,e.toString());
			}catch(Exception ee){
				logger.error(ee.toString(),ee);
			}

		}else{
			logger.error("Exception cause is {}", exName);
		}
	}


	/**
	 * Builds a new JavaScript engine on every call and evaluates the function script and the
	 * original script as one source. It then invokes the function named by the pure call name
	 * derived from functionName, passing no arguments, so the script reads its inputs only from
	 * the engine bindings. The compiled script field is not used here.
	 */
	@Override
	public List<Map<String,Object>> fire(String ruleParameterName1, String ruleParameterName2, String functionName, Map<String, Object> parameter) throws Exception {

		logger.debug("ok fire rule......");

		// ScriptEngineManager returns null when no engine is registered under javascript; the
		// first put below would then throw NullPointerException to the caller.
		ScriptEngineManager scriptEngineManager = new ScriptEngineManager();

		ScriptEngine engine = scriptEngineManager.getEngineByName("javascript");

		ScriptUtil util = new ScriptUtil();
		TraceUtil trace = new TraceUtil();
		SimpleKeyUtil sku = SimpleKeyUtil.getInstance();
		trace.setTrace(false);
		SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();
		engine.put("system", System.out);
		engine.put("console", util);
		engine.put("trace", trace);
		engine.put("NLP", NLP);
		engine.put("SEQUtil", sku);
		engine.put("intentMap", getIntent());
		engine.put("intentSlotMap", getIntentSlot());
		engine.put("intentQuestionMap", getIntentQuestion());
		engine.put("intentAnswerMap", getIntentAnswer());
		engine.put(ruleParameterName1, parameter);
		engine.put(ruleParameterName2, parameter);

		// Parameter entries are bound after the helpers here as well, so on a name clash the
		// parameter value wins.
		for(String key : parameter.keySet()){
			if(parameter.get(key) instanceof List ){
				String strListJson = new JSONArray((List<String>)parameter.get(key)).toString() ;
				engine.put(key, strListJson);
			}else{
				engine.put(key, parameter.get(key));
			}
		}

		Object object = null;
		// Written before evaluation, so rule_step holds the trace as it stood before the script
		// ran. This variant has no ignore_trace_step check.
		parameter.put("rule_step", trace.toString());

		List<Map<String,Object>> result = null;

		logger.debug("ok the original script will be eval......");

			try {
				engine.eval(getFunctionScript() + "\n" + getOriginalScript());

				logger.debug("now we'll make invocable function from eval");

				Invocable inv = (Invocable) engine;

				logger.debug("oh!!!!! the time is to invoke the rule Function script ["+functionName + "]");
				// If the function is missing, the resulting NoSuchMethodException is caught and
				// passed to saveRuleError's non-script branch, and the method returns null.
				object = inv.invokeFunction(DunaRuleScriptImpl.getPureFunctionCallName(functionName));
			}catch(Exception e){
				saveRuleError(e);
			}

			if(object == null){
				logger.error("Rule evaluation is null");
				return null;
			}else{
				result = (List<Map<String,Object>>) object;
			}

		return result;
	}


}
