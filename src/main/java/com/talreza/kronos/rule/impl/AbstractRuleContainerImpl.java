/*
 * Builds one JavaScript program from rule rows read through Spring SQL mapper beans, compiles it
 * with the JSR-223 "javascript" engine, runs it against a request map, and turns the matched
 * results into chat content entries. start() creates a one-thread scheduler, and
 * loadRuleVariables() reads the properties and schedules reload() right away and then every
 * interval milliseconds. Each reload builds a new engine, regenerates the script through
 * loadRuleScript() and the recursive getRuleScript(), and replaces compiledScript.
 * executeRuleScript() evaluates compiledScript with the request's entries bound.
 * arrangeRuleResult() then passes each returned map to arrangeRuleOneResult(), which records the
 * execution, binds the message and handles SQL, attachments, REST calls and QnA buttons.
 * executeRule() is a separate path that walks the rule tree one node at a time.
 */
package com.talreza.kronos.rule.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.bot.DirectSender;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.kronos.impl.AbstractContainerImpl;
import com.talreza.sp.clark.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractRuleContainerImpl extends AbstractContainerImpl {

	/**
	 * Names under which the whole parameter map is bound in the script's engine scope;
	 * loadRuleVariables() fills them from rule.parameter.name.1 and rule.parameter.name.2.
	 */
	String ruleParameterName1;
	String ruleParameterName2;
	/**
	 * Function source produced by the last loadRuleScript() call, kept after each reload.
	 */
	String ruleScript;

	/**
	 * Reload period in milliseconds, 60000 by default. runReload() reads it once when it
	 * schedules, so a later setInterval() does not change a schedule that is already running.
	 */
	int interval = 60000;
	
	/**
	 * Stays null until a reload compiles successfully, and executeRuleScript() returns null while
	 * it is null. A compile failure leaves the previous value in place.
	 */
	CompiledScript compiledScript;
	ScriptEngineManager scriptEngineManager;

	ScriptEngine engine;
	
	/**
	 * Each getter returns a Spring bean name that is looked up through
	 * SpringContainerHelper.getBean. In executeRule() the root, true and first names also serve as
	 * keys into the map returned by the rule-process service.
	 */
	public abstract String getFirstRuleProcess();
	public abstract String getRootRuleProcess();
	public abstract String getTrueRuleProcess();
	public abstract String getRuleProcess();
	public abstract String getRuleFunctionProcess();
	public abstract String getBaseSQLMapperProcess();
	public abstract String getFirstRootRuleProcess();
	public abstract String getRestHistProcess();
	public abstract String getRuleExecuteProcess();
	public abstract String getCurrentRuleScriptProcess();
	public abstract String getRuleMethodInfo();
	
	@Override
	public abstract Map<String, Object> execute(Map<String, Object> parameter)
			throws Exception;


	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getRuleParameterName1() {
		return ruleParameterName1;
	}

	public void setRuleParameterName1(String ruleParameterName1) {
		this.ruleParameterName1 = ruleParameterName1;
	}

	public String getRuleParameterName2() {
		return ruleParameterName2;
	}

	public void setRuleParameterName2(String ruleParameterName2) {
		this.ruleParameterName2 = ruleParameterName2;
	}

	public String getRuleScript() {
		return ruleScript;
	}

	public void setRuleScript(String ruleScript) {
		this.ruleScript = ruleScript;
	}

	public CompiledScript getCompiledScript() {
		return compiledScript;
	}

	public void setCompiledScript(CompiledScript compiledScript) {
		this.compiledScript = compiledScript;
	}

	public ScriptEngineManager getScriptEngineManager() {
		return scriptEngineManager;
	}

	public void setScriptEngineManager(ScriptEngineManager scriptEngineManager) {
		this.scriptEngineManager = scriptEngineManager;
	}

	public ScriptEngine getEngine() {
		return engine;
	}

	public void setEngine(ScriptEngine engine) {
		this.engine = engine;
	}

	
	/**
	 * Single-thread scheduler that runs reload(). start() replaces it, and stop() shuts down
	 * whichever one is current.
	 */
	ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1);

	/**
	 * Returns "" when the first-root bean is missing. Otherwise it wraps the code of every root
	 * node in an anonymous function that declares ruleResultList and a shared map variable that
	 * the leaf blocks reuse.
	 */
	public String loadRuleScript() throws Exception {
		
		SQLMapperImpl process = (SQLMapperImpl)SpringContainerHelper.getBean(getFirstRootRuleProcess());
		if( process == null ) {
			return "";
		}
		// Root rows are fetched with a null parameter, and each row becomes the lookup key handed
		// to getRuleScript().
		List<Map<String, Object>>  result = process.execute(null);
		
		StringBuffer sb = new StringBuffer();		
		sb.append("function () {");
		sb.append("\n");
		sb.append("var ruleResultList = new java.util.ArrayList();");
		sb.append("\n");
		sb.append(" var map = new java.util.HashMap();");
		sb.append("\n");
		
		for( Map<String, Object> map : result ) {
			sb.append(getRuleScript(map));
		}
		// The function's value is the Java ArrayList that the leaf blocks add to, which is what
		// executeRuleScript() later casts to a list of maps.
		sb.append("return ruleResultList;");
		sb.append("\n");
		sb.append("}");
		sb.append("\n");
		
		return sb.toString();
	}

	

	/**
	 * Turns one rule node into JavaScript, recursing through its children. It re-reads the node
	 * through the root-rule bean, then queries its true children and false children with that row.
	 * A node with children wraps each child's code in an if on its rule; a node with no children
	 * is a leaf that fills a map and adds it to ruleResultList. It returns "" when the lookup is
	 * empty or the row has no rule column.
	 */
	public String getRuleScript(Map<String, Object> map ) throws Exception {

		StringBuilder sb = new StringBuilder();
		
		String rule = null;
		String msg = null;
		String trueScript = null;
		String falseScript = null;
		String sql_statement = null;
		String attachments = null;
		String rest_url = null;
		String rest_result = null;
		String rest_header = null;
		String rest_body = null;
		String seq = null;
		String q_code = null;
		
		SQLMapperImpl process = (SQLMapperImpl)SpringContainerHelper.getBean(getRootRuleProcess());
		List<Map<String, Object>> ruleResult = process.execute(map);
		
		if( ruleResult != null && ruleResult.size() > 0 ) {
			
			// The key map is replaced by the full node row, so the child queries and the leaf
			// output both use every column of the node.
			map = ruleResult.get(0);
			
			if( map != null  ) {
				
				msg = map.get("msg"  ) == null ? null : (String)map.get("msg"  );
				
				if( map.get("rule") != null ) {
					
					seq				= (String)map.get("seq");
					// Optional columns default to "" so the later trim() checks never meet null.
					// seq is left as read, and rule is already known to be non-null here.
					q_code			= map.get("q_code") != null ? (String)map.get("q_code") : "";
					rule			= (String)map.get("rule");
					sql_statement	= map.get("sql_statement") != null ? (String)map.get("sql_statement") : "";
					attachments		= map.get("attachments") != null ? (String)map.get("attachments") : "";
					rest_url		= map.get("rest_url") != null ? (String)map.get("rest_url") : "";
					rest_result		= map.get("rest_result") != null ? (String)map.get("rest_result") : "";
					rest_header		= map.get("rest_header") != null ? (String)map.get("rest_header") : "";
					rest_body		= map.get("rest_body") != null ? (String)map.get("rest_body") : "";
					
					process = (SQLMapperImpl)SpringContainerHelper.getBean(getTrueRuleProcess());
					List<Map<String, Object>> trueResult = process.execute(map);
					
					// A branch is emitted only when a child exists, the rule text is not blank and
					// the child produced non-blank code. A child that generates nothing drops the
					// whole if block.
					if( trueResult != null && trueResult.size() > 0 && rule.trim().length() > 0 ) {
						
						trueScript = getRuleScript( trueResult.get(0) );
						
						if( trueScript != null && trueScript.trim().length() > 0 ) {

							// The rule text goes in verbatim as a JavaScript expression. For
							// example, rule "text.indexOf('a') >= 0" becomes if((text.indexOf('a')
							// >= 0) == true).
							sb.append( "if(("+rule+") == true)" );
							sb.append( "\n" );
							sb.append( "{" );
							sb.append( "\n" );
							sb.append( " " + trueScript);
							sb.append( "\n" );
							sb.append( "}" );
							sb.append( "\n" );
						}
					}
					
					// The false branch's children come from the bean named by
					// getFirstRuleProcess().
					process = (SQLMapperImpl)SpringContainerHelper.getBean(getFirstRuleProcess());
					List<Map<String, Object>> falseResult = process.execute(map);

					if( falseResult != null && falseResult.size() > 0 && rule.trim().length() > 0 ) {
						
						falseScript = getRuleScript( falseResult.get(0) );
						
						if( falseScript != null && falseScript.trim().length() > 0 ) {

							sb.append( "if(("+rule+") == false)" );
							sb.append( "\n" );
							sb.append( "{" );
							sb.append( "\n" );
							sb.append( " " + falseScript);
							sb.append( "\n" );
							sb.append( "}" );
							sb.append( "\n" );
						}
					}

					// A node is a leaf only when both child lists are null or empty. A node with
					// children on just one side emits no result of its own.
					if( (falseResult == null || falseResult.size() == 0 ) && (
						 trueResult == null || trueResult.size() == 0 		 
						) ) {
				
						// Assigning a new HashMap to the function-level map gives each leaf its
						// own object, so maps already added to ruleResultList are not changed by
						// later leaves.
						sb.append(" map = new java.util.HashMap();");
						sb.append("\n");

						// 가장 마지막 Node에서 Rule Script 생성한다..
						
						for( String k : map.keySet() ) {
							
							// Copies every non-blank String column of the row into the generated
							// map and skips non-String values. Double quotes become &quot; and
							// newlines become spaces so each value fits in one double-quoted
							// literal; for example, a"b + newline + c becomes "a&quot;b c".
							if( k != null && map.get(k) != null && map.get(k) instanceof String && ((String)map.get(k)).trim().length() > 0 ) {
								
								sb.append(" map.put('"+k+"',\""+((String)map.get(k)).trim().replace("\"", "&quot;").replace("\n", " ")+"\");");
								sb.append("\n");
							
							}
						}
						
						if( rule.trim().length() > 0 ) {
							// LAST_RULE records at run time whether the leaf's own condition held:
							// T if it did, F if not.
							sb.append( "if(("+rule+") == true){map.put('LAST_RULE','T');}" );
							sb.append( "\n" );
							sb.append( "else{map.put('LAST_RULE','F');}" );
							sb.append( "\n" );
						}
						
						
						// The SEQ, QCode and MSG entries and the optional SQL, ATTACHMENTS and
						// REST entries are emitted only when msg is not blank.
						// arrangeRuleOneResult() later requires both SEQ and MSG.
						if( msg != null && msg.trim().length() > 0 ) {
							
							// seq and q_code are placed inside double quotes without any escaping.
							sb.append(" var seq = \""+seq+"\";");
							sb.append("\n");
							
							sb.append(" var q_code = \""+q_code+"\";");
							
							// "  ;  &quot; 로 치환한다..
							msg = msg.replace("\"", "&quot;");
							// Unlike the other fields, a newline in msg becomes a string
							// concatenation with "\n", so line breaks survive. For example, hi +
							// newline + yo becomes var msg = "hi"+"\n"+"yo";.
							msg = msg.replace("\n", "\"+\"\\n\"+\"");
							
							sb.append("\n");

							sb.append(" var msg = \""+msg+"\";");
							sb.append("\n");
							
							// arrangeRuleOneResult() turns &quot; back into double quotes for
							// ATTACHMENTS and the REST values, but not for SQL.
							if( sql_statement != null && sql_statement.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								sql_statement = sql_statement.replace("\"", "&quot;");
								sql_statement = sql_statement.replace("\n", " ");
								sb.append(" var sql = \""+sql_statement+"\";");
								sb.append("\n");
								sb.append(" map.put('SQL',sql);");
								sb.append("\n");
							}
							if( attachments != null && attachments.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								attachments = attachments.replace("\"", "&quot;");
								attachments = attachments.replace("\n", " ");
								sb.append(" var attachments = \""+attachments+"\";");
								sb.append("\n");
								sb.append(" map.put('ATTACHMENTS',attachments);");
								sb.append("\n");
							}
							if( rest_url != null && rest_url.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								rest_url = rest_url.replace("\"", "&quot;");
								rest_url = rest_url.replace("\n", " ");
								sb.append(" var rest_url = \""+rest_url+"\";");
								sb.append("\n");
								sb.append(" map.put('REST_URL',rest_url);");
								sb.append("\n");
							}

							if( rest_result != null && rest_result.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								rest_result = rest_result.replace("\"", "&quot;");
								rest_result = rest_result.replace("\n", " ");
								sb.append(" var rest_result = \""+rest_result+"\";");
								sb.append("\n");
								sb.append(" map.put('REST_RESULT',rest_result);");
								sb.append("\n");
							}
							if( rest_header != null && rest_header.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								rest_header = rest_header.replace("\"", "&quot;");
								rest_header = rest_header.replace("\n", " ");
								sb.append(" var rest_header = \""+rest_header+"\";");
								sb.append("\n");
								sb.append(" map.put('REST_HEADER',rest_header);");
								sb.append("\n");
							}
							if( rest_body != null && rest_body.trim().length() > 0 ) {
								// "  ;  &quot; 로 치환한다..
								rest_body = rest_body.replace("\"", "&quot;");
								rest_body = rest_body.replace("\n", " ");
								sb.append(" var rest_body = \""+rest_body+"\";");
								sb.append("\n");
								sb.append(" map.put('REST_BODY',rest_body);");
								sb.append("\n");
							}

							// SEQ, QCode and MSG are the exact keys that arrangeRuleOneResult()
							// reads.
							sb.append(" map.put('SEQ',seq);");
							sb.append("\n");

							sb.append(" map.put('QCode',q_code);");
							sb.append("\n");

							sb.append(" map.put('MSG',msg);");
							sb.append("\n");
					
						}
					
						// A leaf's result is added only when its condition holds, as in DunaRuleScriptImpl.
						sb.append( (rule.trim().length() > 0 ? "if(("+rule+") == true)" : "") + " ruleResultList.add( map );");
						sb.append("\n");

					} 
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns null when parameter is null, when a reload was requested, when nothing is compiled
	 * yet, or when evaluation yields null. A "reload" key always ends the call: the value "true"
	 * reloads synchronously, any other value just returns null, and no rule runs either way.
	 */
	public List<Map<String, Object>> executeRuleScript(Map<String, Object> parameter)
			throws Exception, ScriptException {

		if (parameter == null) {
			return null;
		}
		if (parameter.containsKey("reload")) {
			String reload = (String) parameter.get("reload");
			if ("true".equals(reload)) {
				reload();
			}
			return null;
		}
		
		// hasRuleResult starts as false and becomes true only when evaluation returns a non-empty
		// list.
		parameter.put("hasRuleResult",false);
		
		if (compiledScript == null) {
			log("### OOPS !!!! Rule script does not be compiled");
			return null;
		}

		ScriptContext scriptContext = new SimpleScriptContext();
		Bindings engineScope = scriptContext.getBindings(
				ScriptContext.ENGINE_SCOPE);

		// Both names refer to the same map object, so any changes the script makes to it are
		// visible to the caller.
		engineScope.put(getRuleParameterName1(), parameter);
		engineScope.put(getRuleParameterName2(), parameter);

		for (String key : parameter.keySet()) {

			// List values are bound as JSON array text rather than as Java Lists, and other values
			// are bound as they are. Because these entries are written after the two names above,
			// a parameter key equal to one of those names replaces that map binding.
			if (parameter.get(key) instanceof List) {

				@SuppressWarnings({ "unchecked", "rawtypes" })
				String strListJson = new JSONArray((List) parameter.get(key))
						.toString();
				engineScope.put(key, strListJson);

			} else {
				engineScope.put(key, parameter.get(key));
			}
		}

		Object object = null;
		List<Map<String, Object>> result = null;
		try {
			// The compiled program ends with fire(), so its value is the ruleResultList built by
			// the generated function.
			object = compiledScript.eval(engineScope);
			if (object == null) {
				log("[RuleScriptError]RuleScript Result Is NULL");
				return null;
			}

			result = (List<Map<String, Object>>) object;
			
			if( result.size() > 0 ) {
				parameter.put("hasRuleResult",true);
			}
			
			
		} catch (Exception e) {
			result = newListMapResult("ERROR", e.toString());
			
			if( result.size() > 0 ) {
				parameter.put("hasRuleResult",false);
			}
			
			log("Rule 실행 에러 : " + e.toString());
		}
		return result;
	}

	public List<Map<String, Object>> newListMapResult(String defaultName,
			String defaultValue) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(defaultName, defaultValue);
		result.add(map);
		return result;
	}

	/**
	 * Splits scripts into statements and runs each one through the base SQL mapper bean with EL
	 * enabled, bound to parameter. The delimiter is ";\n" if it appears after index 0, otherwise
	 * ";\r\n", otherwise ";". If none of these is found, the whole text is a single statement. For
	 * example, "a;\nb" runs "a" and then "b".
	 */
	public void executeSqls(String scripts, Map<String, Object> parameter)
			throws Exception {
		
		SQLMapperImpl process = (SQLMapperImpl)SpringContainerHelper.getBean(getBaseSQLMapperProcess());

		String delm = ";\n";
		if( scripts.indexOf(";\n") > 0 ) {
			delm = ";\n"; 
		} else if( scripts.indexOf(";\r\n") > 0 ) {
			delm = ";\r\n";
		} else if( scripts.indexOf(";") > 0 ) {
			delm = ";";
		}
		
		String[] script = scripts.split(delm);
		
		for (String sql : script) {
			
			if (sql.trim().length() > 0 ) {

				// <br> is turned back into a newline only after the split, so it never acts as a
				// separator.
				sql = sql.replace("<br>", "\n");
				
				// The same bean is reconfigured before every statement, so each execute() runs
				// only the statement set just before it.
				process.setUseEL(true);
				process.setStatement(sql);
				process.execute(parameter);
				
			}
		}
	}


	// Tree Rule 기능 이용할 경우 필요함 - rule 자체가 해당 호출하여 검증하도록 하기 위함 
	// Recursive 하게 flow를 따르기 위해서 Rule 테이블에서 Node 정보를 가져와서 
	// root- 자식 노드를 - child 노드가 없을 때 까지 진행하도록 한다..

	public Map<String, Object> executeRule( ScriptEngine engine, String seq, Map<String, Object> parameter) throws Exception {
		
		// Walks the rule tree from seq. The service returns a map of row lists keyed by bean
		// names; the node's rule is evaluated with the rule functions prepended, and the walk
		// moves to the first true child or the first false child. It returns the current node row
		// when there is no next step, or null when the node is not found. It changes seq and
		// parent_seq in parameter.
		parameter.put("seq", seq);
		
		IService service = (IService)SpringContainerHelper.getBean(getRuleProcess());
		Map<String, Object> map = service.execute(parameter);
		
		// 현재 실행될 Rule Node
		List<Map<String, Object>> list = (List<Map<String, Object>>)map.get(getRootRuleProcess());
		if( list != null && list.size() > 0 ) {
		
			String script = (String)list.get(0).get("rule");
			
			if( script != null && script.trim().length() > 0 ) {
				// Rule Script 수행한다.. true, false가 return 되어야 한다.. 
				boolean b = (boolean)engine.eval( getRuleFunction().append("\n").append( script ).toString() );
				
				// These are cleared before the next node is chosen, and the recursive call sets
				// seq again.
				parameter.put("parent_seq", "");
				parameter.put("seq", "");
				
				// 다음에 진행할 Node 를 가져온다..
				
				List<Map<String, Object>> tList = (List<Map<String, Object>>)map.get(getTrueRuleProcess());
				List<Map<String, Object>> fList = (List<Map<String, Object>>)map.get(getFirstRuleProcess());
				
				// The walk continues only when both child lists are non-empty. A node with
				// children on just one side ends the walk and returns itself.
				if( tList != null && fList != null && tList.size() > 0 && fList.size() > 0 ) {
					
					if( b ) {
						return executeRule( engine, (String)tList.get(0).get("seq"), parameter);
					} else {
						return executeRule( engine, (String)fList.get(0).get("seq"), parameter);
					}

				} 
				
			}
		}
		return list != null && list.size() > 0 ? list.get(0) : null;	
	}
	

	/**
	 * Exceptions from loading the variables are printed rather than thrown, so start() always
	 * returns normally.
	 */
	@Override
	public void start() {
		service = new ScheduledThreadPoolExecutor(1);
		try {
			loadRuleVariables(); // 설정값을 가져온다..
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unparsable pollingPeriod is logged at debug level and the current interval is kept.
	 * Because runReload() is called last, the schedule uses the final interval.
	 */
	public void loadRuleVariables() {
		
		setRuleParameterName1( (String)getProperty("rule.parameter.name.1") );
		setRuleParameterName2( (String)getProperty("rule.parameter.name.2") );

		if (getProperty("pollingPeriod") != null) {
			try {
				setInterval
				(	Integer.parseInt( (String)getProperty("pollingPeriod") ) );
			} catch (Exception e) {
				getLogger().debug(e.toString());
			}
		}
		
		runReload();
	}
	
	public void runReload()
	{
		// With an initial delay of 0, the first reload runs at once on the scheduler thread, and
		// calls made before it finishes see a null compiledScript. Exceptions are caught inside
		// run() because an exception escaping a periodic task stops all of its later runs.
		service.scheduleAtFixedRate (new Runnable() {
			@Override
			public void run() {
				try { 
					reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, interval, TimeUnit.MILLISECONDS);
		
	}
	
	/**
	 * Creates a new engine and compiles the rule functions, then var fire = <generated function>,
	 * then fire();. The engine and ruleScript are replaced before compilation, even if compilation
	 * then fails.
	 */
	public void reload() throws Exception {
		
		System.out.println("Reloading Rule Engine ...... ");
		
	    scriptEngineManager = new ScriptEngineManager();
	    engine = scriptEngineManager.getEngineByName("javascript");
		
		ruleScript = loadRuleScript();		

		engine.put("fire", ruleScript);

		StringBuilder sb = getRuleFunction();
		sb.append("var fire = " + ruleScript );
		sb.append("\n");
		sb.append("fire();");
				
		try {
			compiledScript = ((Compilable) engine).compile(sb.toString());			
		} catch (Exception e) {
			e.printStackTrace();
			log("###### Rule Script ERROR ######");
			log("[" + getClass().getSimpleName()
					+ "]Rule Script is Error " + e.toString());
			log("###### Rule Script ERROR ######");
		}
	}

	/**
	 * Emits one "var function_name = rule_function" line for each row of the rule-function bean,
	 * so generated rules can call those names. It returns an empty builder when the bean is
	 * missing.
	 */
	public StringBuilder getRuleFunction() throws Exception {
		
		log("Loading Rule Function .....");
		
		StringBuilder sb = new StringBuilder();

		SQLMapperImpl process = (SQLMapperImpl)SpringContainerHelper.getBean(getRuleFunctionProcess());
	
		log("found Rule Function process");

		
		if( process == null ) {
			return sb;
		}
		List<Map<String, Object>>  function_list = process.execute(null);	
		
		log("Get rule function process succeed");
		
		if( function_list != null && function_list.size() > 0 ) {
			
			for( Map<String, Object> func : function_list ) {
				String function_name = (String)func.get("function_name");
				String rule_function = (String)func.get("rule_function");
				sb.append("var " + function_name  + " = " + rule_function);
				sb.append("\n");
			}
		}
		return sb;
	}
	
	
	/**
	 * Stops only the reload scheduler, interrupting a reload that is running. Tasks handed to
	 * getThreadPoolManager() are not affected.
	 */
	@Override
	public void stop() {
		service.shutdownNow();
		
	}

	
	// JSON 으로 받은 DATA 
	public String arrangeRuleResult(Map<String, Object> parameter, List<Map<String, Object>> resultList) throws Exception, JsonParseException, JsonMappingException, IOException{
		
		// Returns "" for a null resultList. Entries are added to the existing contents_list, or to
		// a new list, which is then stored back in parameter. The single entry's contents is
		// returned only when the list holds exactly one entry, which can be one that was already
		// there; with more than one entry the result is "".
		String message = "";
		
		if( resultList == null ) {
			return message;
		}
		
		List<Map<String, Object>> parameterList = null;
		
		if ( parameter.containsKey("contents_list") &&  parameter.get("contents_list") != null ) {
			parameterList = (List<Map<String, Object>>)parameter.get("contents_list");
		} else {
			parameterList = new ArrayList<Map<String, Object>>();
		}

		for( @SuppressWarnings("rawtypes") Map  map : resultList ) {
			arrangeRuleOneResult(parameter, parameterList, map);
		}

		// 처리된 Result를 
		parameter.put("contents_list",parameterList);
		
		if( parameterList.size() == 1  ) {
			// 그냥 Contents List Message 처리이다.. 1개일때 
			message = (String)parameterList.get(0).get("contents");
		} else if( parameterList.size() > 1 ) {
			
		}
	
		return message;
	}

	/**
	 * Only a result with both SEQ and MSG adds an entry. The return value is the index of the last
	 * entry in parameterList, which is -1 when the list is empty and nothing was added.
	 */
	public int arrangeRuleOneResult(Map<String, Object> parameter, List<Map<String, Object>> parameterList, Map<String, Object> result ) throws Exception, JsonParseException, JsonMappingException, IOException{
		
		String message = null;
		
		if( result != null &&
			result.get("SEQ") != null &&
			result.get("MSG") != null 
		) {
			
			// This new chat map is the last element, so every later write to
			// parameterList.get(size-1) goes into it.
			parameterList.add(Utils.getChatMap(parameter, GlobalContext.SP_MSG_RULE , ""));
			
			// Rule Execute Call Process
			SQLMapperImpl process1 = (SQLMapperImpl)SpringContainerHelper.getBean("insertRuleExecute");
			
			String seq = (String)result.get("SEQ");
			
			// The execution record is inserted on a pool thread with seq, string snapshots of
			// parameter and result taken at this point, and the channel id.
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("seq", seq);
			p.put("parameter", parameter+"");
			p.put("result", result+"");
			p.put("channel", parameter.get("ChannelId"));
			
			getThreadPoolManager().executeThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						process1.execute(p);
					} catch (Exception e) {
						getLogger().debug(e.toString());
					}
				}
			});

			message = (String)result.get("MSG");
			
			// For a JSON message, its Message field becomes the text without EL binding, and its
			// Buttons array is turned into buttons. A JSON object without Buttons makes
			// getJSONArray throw, and that exception leaves this method.
			if( message.trim().startsWith("{") ) {

				// JSON 형식으로 내려왔다.. 처리한다.. - 메시지와 button 처리만 한다. 
				JSONObject json = new JSONObject(message);

				message = (String)json.get("Message");
				makeMessageToButtons(parameter, parameterList, json.getJSONArray("Buttons"));
				
			} else {
				// 일반 String 이다.. 처리한다..
				// ${}  처리한다....
				// MSG용 <br>이 있다.. mmsg with &#60;br&#62; replace to SP MSG LineFeed \n
				
				message = message.replace("<br>", "\n");
				// <br> becomes a newline first, and then ${} expressions are bound from parameter.
				message = ELUtil.bind(message, parameter);
			}
			
			// Statements are run asynchronously with the live parameter map, so they may finish
			// after this method returns.
			String sql = (String)result.get("SQL");
			
			if( com.talreza.kronos.business.util.Utils.checkNull(sql) ) {
							
				getThreadPoolManager().executeThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							executeSqls(sql, parameter);
						} catch (Exception e) {
							getLogger().debug(e.toString());
						}
					}
				});
				
			}
			
			// Attachments are EL-bound, &quot; is restored to double quotes, and the text is
			// parsed as a JSON object. Each key is copied into the new entry, replacing any value
			// already under the same key.
			String attachments = (String)result.get("ATTACHMENTS");
			
			if( com.talreza.kronos.business.util.Utils.checkNull(attachments) ) {
				
				attachments = ELUtil.bind(attachments, parameter);
				attachments = attachments.replace("&quot;", "\"");
							
				Map<String, Object> attMap = MapUtil.json2Map(attachments);
				
				if( attMap != null ) {
					for( String k : attMap.keySet() ){
						parameterList.get(parameterList.size()-1).put(k, attMap.get(k));
					}
				}
			}

			try {
				
				// The URL, header and body are EL-bound, &quot; is decoded, and the request is
				// sent with parameter as JSON. The parsed response is stored in the entry under
				// the REST_RESULT name, which is "" when that column is absent. Failures are only
				// logged, so the entry still receives its contents.
				if( result.get("REST_URL") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("REST_URL") ) ) {
					
					// REST 호출이 있다... 있어서 호출한다..
					log("[RuleContainer]#### " + "Yes, You call REST ??? " );

					String rest_url = ELUtil.bind((String)result.get("REST_URL"), parameter );
					String rest_result = result.get("REST_RESULT") != null ? ELUtil.bind((String)result.get("REST_RESULT"), parameter) : "";
					String rest_header = result.get("REST_HEADER") != null ? ELUtil.bind((String)result.get("REST_HEADER"), parameter) : "";
					String rest_body = result.get("REST_BODY") != null ? ELUtil.bind((String)result.get("REST_BODY"), parameter) : "";
					
					
					if( !com.talreza.kronos.business.util.Utils.checkNull(rest_body) ) {
						rest_body = "";
					} 
					
					String rest = DirectSender.send(rest_url.replace("&quot;", "\"" ), rest_header.replace("&quot;", "\"" ), "json",  rest_body.replace("&quot;", "\"" ), MapUtil.map2JSON(parameter) );
					
					if( rest_result != null && rest != null ) {
						Map<String, Object> map = MapUtil.json2Map(rest);
						parameterList.get(parameterList.size()-1).put(rest_result, map);
					}
				}
			} catch( Exception e ) {
				e.printStackTrace();
				getLogger().debug(e.toString());
			}
			
			// QNA 처리 -- QCODE로 가져온다..
			try {
				// QnA rows for QCode become buttons on the entry, and the text returned by
				// makeAndAppendButtons() is appended to the message.
				if( result.get("QCode") != null && com.talreza.kronos.business.util.Utils.checkNull((String)result.get("QCode") ) ) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("QCode", result.get("QCode"));
					SQLMapperImpl process2 = (SQLMapperImpl)SpringContainerHelper.getBean("getQnA");
					List<Map<String, Object>>  listQnA = process2.execute(map);
					if( listQnA != null && listQnA.size() > 0 ) {
						message = message + makeAndAppendButtons(parameter, parameterList, listQnA );
					} 					
				}
			} catch( Exception ee ) {
				ee.printStackTrace();
				getLogger().debug(ee.toString());
			}
			// contents is written last, so it includes any QnA text appended above.
			parameterList.get(parameterList.size()-1).put("contents", message);
		}

		return parameterList.size()-1;
	}
	
	/**
	 * The first button's Type sets the layout for all of them. "buttons" stores only the labels
	 * under buttons; any other type stores labels under inline_buttons and CallBack values under
	 * inline_datas, one button per row. For example, two callback buttons A and B give [[A],[B]]
	 * and their data rows.
	 */
	private void makeMessageToButtons (Map<String, Object> parameter, List<Map<String, Object>> parameterList, JSONArray buttons ) throws Exception {
		
		if( buttons == null || buttons.length() == 0  ) {
			return;
		}
		
		// TYPE이 다른 형태 계속해서 혼합할 수 없다.. 검증해서 적용해야 한다...  
		String[][] inlineButtons = new String[buttons.length()][1];
		String[][] inlineDatas = new String[buttons.length()][1];
		
		for (int i = 0; i < buttons.length(); i++ ) {
        	
			JSONObject jsonObject = buttons.getJSONObject(i);
	        
			// get() throws when Type, Text or CallBack is missing, so every button must carry the
			// keys its type reads.
			if ("buttons".equals((String)jsonObject.get("Type"))) {
	        	inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
	        } else if ("callback".equals((String)jsonObject.get("Type"))) {
	        	inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
	        	inlineDatas[i][0] = ELUtil.bind((String)jsonObject.get("CallBack"), parameter);
	        } else if ("url".equals((String)jsonObject.get("Type"))) {
	        	inlineButtons[i][0] = ELUtil.bind((String)jsonObject.get("Text"), parameter);
	        	inlineDatas[i][0] = ELUtil.bind((String)jsonObject.get("CallBack"), parameter);
	        }  else {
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
		// QnA_Type을 parameter에 넣고 send 할때 조작 방식을 결정한다.
		parameterList.get(parameterList.size()-1).put("qna.type", (String)buttons.getJSONObject(0).get("Type"));
	}

	/**
	 * Every row is handled according to the first row's QuestType. buttons uses Answer as the
	 * label. callback uses Answer as the label and QCCode as the data, and prepends the first
	 * row's Quest to the returned text. url and any other type use Quest as the label and Answer
	 * as the data. The caller passes only non-empty lists.
	 */
	private String makeAndAppendButtons ( Map<String, Object> parameter, 
											List<Map<String, Object>> parameterList,
											List<Map<String, Object>>  listQnA
											) throws Exception {
		
		String[][] inlineButtons = new String[listQnA.size()][1];
		String[][] inlineDatas = new String[listQnA.size()][1];
		int i = 0;
		// For callback the returned text is "\n" followed by the bound question, and for every
		// other type it is just "\n".
		String message = "\n";
		for ( Map<String, Object> mapQnA : listQnA ){
			if("buttons".equals((String)listQnA.get(0).get("QuestType"))) {
				inlineButtons[i][0] = ELUtil.bind((String)mapQnA.get("Answer"), parameter);
			} else if ("callback".equals((String)listQnA.get(0).get("QuestType"))) {
				if( i == 0 ) message = message + ELUtil.bind((String)listQnA.get(0).get("Quest"), parameter);
				inlineButtons[i][0] = ELUtil.bind((String)mapQnA.get("Answer"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)mapQnA.get("QCCode"), parameter);
			}  else if ("url".equals((String)listQnA.get(0).get("QuestType"))) {
				inlineButtons[i][0] = ELUtil.bind((String)mapQnA.get("Quest"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)mapQnA.get("Answer"), parameter);
			} else {
				inlineButtons[i][0] = ELUtil.bind((String)mapQnA.get("Quest"), parameter);
				inlineDatas[i][0] = ELUtil.bind((String)mapQnA.get("Answer"), parameter);
			}
			i++;
		}
		
		if("buttons".equals((String)listQnA.get(0).get("QuestType"))) {
			// Button 형식으로 처리한다.
			parameterList.get(parameterList.size()-1).put("buttons", inlineButtons);
		} else {
			parameterList.get(parameterList.size()-1).put("inline_buttons", inlineButtons);
			parameterList.get(parameterList.size()-1).put("inline_datas", inlineDatas);
		}	
		
		// QnA_Type을 parameter에 넣고 send 할때 조작 방식을 결정한다.
		parameterList.get(parameterList.size()-1).put("qna.type", (String)listQnA.get(0).get("QuestType"));
		
		return message;
	}
	
	
	
	
	/**
	 * Evaluates a sample condition with a new engine and prints the boolean value of its last
	 * expression, without any container state.
	 */
	public static void main(String[] args) {
		
		String script = "var text = '누구세요';\n" +
						
						" ( " +
						"(text.indexOf('누구') >= 0 && text.indexOf('세요') >= 0) || ( text.indexOf('이름') >= 0 )" +
						"  )" ;
		
	    ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
	    ScriptEngine engine = scriptEngineManager.getEngineByName("javascript");
		
		try {
			
			boolean b = (boolean)engine.eval(script);

			System.out.println(b);
			
		} catch (ScriptException e) {
			e.printStackTrace();
		}
	}
	
}
