/*
 * Compiles rule sets, each held as a list of column maps, into one JSR-223 script per set and runs
 * them against caller variables. refresh builds the script text from the shared function texts and
 * from each rule's columns. It compiles that text on the engine and publishes it in
 * compiledScript, and init does the same for every stored set. fire evaluates a compiled set in a
 * fresh engine-scope binding and returns the map the script filled, keyed by rule id. act runs a
 * per-set action script once for each true result, while fireScript evaluates raw text against the
 * engine's own bindings.
 */
package com.talreza.kronos.rule.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleScriptContext;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleEngineImpl implements RuleEngine
{
	final static Logger	logger			= LoggerFactory.getLogger( RuleEngineImpl.class );
	
	/**
	 * The constructor looks up the engine by this name; setting it afterwards does not replace the
	 * engine already looked up.
	 */
	String								engineType				= "JavaScript";
	/**
	 * Maps a function name to its script text. Every text is prepended to each rule set's
	 * generated script, so all sets share these functions. It has no default and must be set
	 * before init or refresh.
	 */
	Map<String, Object>				ruleFunction;
	Map<String, Object>				ruleScript;
	Map<String, String>				ruleAliasVariable;
	/**
	 * Maps a rule set id to its rule rows, each row a map from column name to value; the column
	 * names come from the column-name fields and from the before, after, then and else fields.
	 */
	Map<String, List<Map<String, Object>>>		ruleSetGroup			= new HashMap<String, List<Map<String, Object>>>();
	ScriptEngineManager				manager;
	ScriptEngine						engine;
	/**
	 * The published map from rule set id to compiled script that fire reads; refresh replaces it
	 * wholesale with a copy of secondCompiledScript.
	 */
	HashMap<String, CompiledScript>	compiledScript 		= new HashMap<String, CompiledScript>();
	/**
	 * Action scripts read by act, keyed by rule set id.
	 */
	HashMap<String, CompiledScript>	compiledActionScript 		= new HashMap<String, CompiledScript>();
	/**
	 * Working map that refresh adds each newly compiled script to before copying it into
	 * compiledScript.
	 */
	HashMap<String, CompiledScript>	secondCompiledScript 		= new HashMap<String, CompiledScript>();
	HashMap<String, CompiledScript>	secondCompiledActionScript 		= new HashMap<String, CompiledScript>();
	/**
	 * Name under which the per-call result map is bound and on which generated scripts call put.
	 */
	String							resultName;
	Map<String, Object>				ruleResult;
	String								ruleSetName;
	List<String>						importPackage;
	String							ruleIDColumnName;
	String							ruleScriptColumnName;
	String 							ruleActionColumnName;
	String							ruleSetColumnName;
	/**
	 * beforeScript, afterScript, thenScript and elseScript hold column names, not script text:
	 * refresh reads each rule row's value under these names.
	 */
	String 							beforeScript;
	String 							afterScript;
	String							beforeServiceName;
	String							afterServiceName;
	String							thenScript;
	String							elseScript;
	String							qPattern;
	String							answer;
	/**
	 * Name under which fire and act bind the whole variable map; fire also binds each entry on its
	 * own.
	 */
	String							parameterName;
	RuleCoordinator			ruleCoordinator;
	boolean							useThread;
	
	public RuleEngineImpl()
	{
		manager = new ScriptEngineManager();
		setManager( manager );
		
		// getEngineByName returns null when no engine of that name is available, and compiling in
		// refresh then fails.
		engine = manager.getEngineByName( getEngineType() );
		setEngine( engine );
		
		ruleResult = new HashMap<String, Object>();
		setRuleResult( ruleResult );
		
		setRuleAliasVariable( new HashMap<String, String>() );
		
	}
	
	/**
	 * 
	 * Event 발생 등 Rule을 실행 할 때 사용함 
	 * 
	 * @param ruleSetId
	 *            Rule Script ID
	 * @param ruleVariable
	 *            Rule 실행을 위해 기존 변수셋과 신규 변수셋을 합친 Map 변수
	 */
	public Map<String, Object> fire(String ruleSetId, Map<String, Object> ruleVariable) throws Exception
	{
		long s = System.currentTimeMillis();
		
		// ruleSetId must have been compiled by refresh or init; otherwise script is null and the
		// eval below throws.
		CompiledScript script = getCompiledScript().get( ruleSetId );
		ScriptContext scriptContext = new SimpleScriptContext();
		// 100 is ScriptContext.ENGINE_SCOPE. The new context gives each call its own bindings, so
		// variables from one call do not carry into the next.
		Bindings engineScope = scriptContext.getBindings( 100 );
		logger.debug("[RuleEngine] [Create Context] elapsed time = ["+(System.currentTimeMillis()-s)+"]");
		
		engineScope.put( getParameterName(), ruleVariable );
		// Each call binds a result map of its own, so it holds only this rule set's ids.
		engineScope.put( getResultName(), new HashMap<String, Object>() );
		
		/**
		 * 데이터셋 캐스팅
		 * 
		 * 임시 방편으로 List형 변수가 있을 경우 JSont-String으로 치환한다.
		 * 
		 */

		String strListJson = null;
		Set<String> keyset = ruleVariable.keySet();

		// Entries are bound after the two fixed names, so a variable whose key equals
		// parameterName or resultName replaces that binding.
		for ( String key : keyset )
		{
			if ( ruleVariable.get( key ) instanceof List )
			{
				// A List is bound as its JSON text, so a list of 1 and 2 becomes the string [1,2]
				// and scripts see a string, not an array.
				strListJson = new JSONArray( (List) ruleVariable.get( key ) ).toString();
				engineScope.put( key, strListJson );
			}
			else
			{
				engineScope.put( key, ruleVariable.get( key ) );
			}
		}
		
		// Each logged elapsed time is measured from the start of the call, so the figures are
		// cumulative.
		logger.debug("[RuleEngine] [EngineScope put Var] elapsed time = ["+(System.currentTimeMillis()-s)+"]");
		
		// Each rule's generated put stores its expression's value under the rule id:
		// result.put('R1',x > 3 ) with x bound to 5 leaves R1 mapped to that expression's value.
		script.eval( engineScope );
		logger.debug("[RuleEngine] [Eval] elapsed time = ["+(System.currentTimeMillis()-s)+"]");

		// Read back from the bindings; the cast needs the binding still to be the HashMap bound
		// above.
		HashMap<String, Object> ruleResult = (HashMap<String, Object>) engineScope.get( getResultName() );
		logger.debug("[RuleEngine] [Remake Result] elapsed time = ["+(System.currentTimeMillis()-s)+"]");
		return ruleResult;
	}
	
	
	public void act(String ruleSetId, Map<String, Object> ruleResult, Map<String, Object> ruleVariable ) throws Exception
	{
		// Only the action map is consulted; with no action script for the id the call does
		// nothing.
		CompiledScript script = getCompiledActionScript().get( ruleSetId );
		
		if ( script != null )
		{
			ScriptContext scriptContext = new SimpleScriptContext();
			// Unlike fire, only the whole variable map is bound here, not its entries.
			Bindings engineScope = scriptContext.getBindings( 100 );
			engineScope.put( getParameterName(), ruleVariable );
	
			Set<String> keyset = ruleResult.keySet();
			
			// The action script runs once for each true result, so two true rules run it twice.
			// Every value must be a Boolean, or the cast and unboxing throw.
			for ( String key : keyset )
			{
				boolean conditions = ( (Boolean) ruleResult.get( key ) ).booleanValue();
	
				if ( conditions )
				{
					script.eval( engineScope );
				}
			}
		}
	}

	public HashMap<String, CompiledScript> getSecondCompiledScript(){
		return secondCompiledScript;
	}
	public void setSecondCompiledScript( HashMap<String, CompiledScript> secondCompiledScript ){
		this.secondCompiledScript = secondCompiledScript;
	}
	
	public HashMap<String, CompiledScript> getSecondCompiledActionScript(){
		return secondCompiledActionScript;
	}
	public void setSecondCompiledActionScript( HashMap<String, CompiledScript> secondCompiledActionScript ){
		this.secondCompiledActionScript = secondCompiledActionScript;
	}
	
	public HashMap<String, CompiledScript> getCompiledScript()
	{
		return compiledScript;
	}
	
	public ScriptEngine getEngine()
	{
		return engine;
	}
	
	public String getEngineType()
	{
		return engineType;
	}
	
	public List<String> getImportPackage()
	{
		return importPackage;
	}
	
	public ScriptEngineManager getManager()
	{
		return manager;
	}
	
	public String getParameterName(){
		return parameterName;
	}	
	
	public String getResultName()
	{
		return resultName;
	}
	
	public String getRuleActionColumnName(){
		return ruleActionColumnName;
	}
	
	public Map<String, String> getRuleAliasVariable()
	{
		return ruleAliasVariable;
	}
	
	public Map<String, Object> getRuleFunction()
	{
		return ruleFunction;
	}
	
	public String getRuleIDColumnName()
	{
		return ruleIDColumnName;
	}
	
	public Map<String, Object> getRuleResult()
	{
		return ruleResult;
	}
	
	public Map<String, Object> getRuleScript()
	{
		return ruleScript;
	}
	
	public String getRuleScriptColumnName()
	{
		return ruleScriptColumnName;
	}
	
	public Map<String, List<Map<String, Object>>> getRuleSetGroup()
	{
		return ruleSetGroup;
	}
	
	public String getRuleSetName()
	{
		return ruleSetName;
	}
	
	public RuleCoordinator getRuleCoordinator()
	{
		return ruleCoordinator;
	}
	public void setRuleCoordinator( RuleCoordinator ruleCoordinator )
	{
		this.ruleCoordinator = ruleCoordinator;
	}
	
	public void init() throws Exception
	{
		// function script, collected here only for the log output below
		StringBuilder sb = new StringBuilder();
		
		for ( String function : getRuleFunction().keySet() )
		{
			sb.append( (String) getRuleFunction().get( function ) + "\n" );
		}
		
		String strFunction = sb.toString();
		
		// Recompiles every stored rule set. An exception from one set stops the loop, leaving
		// later sets with their previous compiled scripts.
		for ( String ruleSetName : getRuleSetGroup().keySet() )
		{
			List<Map<String, Object>> list = getRuleSetGroup().get( ruleSetName );
			refresh( ruleSetName, list );
		}
		
		logger.debug( "-------------- Rule Engine Initialize ------------------" );
		logger.debug( strFunction + "" );
		logger.debug( getRuleSetGroup() + "" );
		logger.debug( "-------------- Rule Engine Initialize ------------------" );
		
	}
	
	public boolean refresh(String ruleSetId, String ruleId, Map<String, Object> ruleMap) throws Exception
	{
		List<Map<String, Object>> ruleSetList = getRuleSetGroup().get( ruleSetId );
		
		// With no stored rows, the set is compiled from this one rule alone.
		if ( ruleSetList == null || ruleSetList.size() == 0 )
		{
			ruleSetList = new ArrayList<Map<String, Object>>();
			ruleSetList.add( ruleMap );
			return refresh( ruleSetId, ruleSetList );
		}
		else
		{
			boolean find = false;
			
			ruleSetList = getRuleSetGroup().get( ruleSetId );
			
			// Matching is by the id column; every stored row needs a non-null id there, since
			// equals is called on it.
			for ( Map<String, Object> rule : ruleSetList )
			{
				if ( rule.get( getRuleIDColumnName() ).equals( ruleMap.get( getRuleIDColumnName() ) ) )
				{
					// Every column given in ruleMap replaces the stored one; columns absent from
					// ruleMap keep their old values.
					rule.putAll( ruleMap );
					find = true;
					break;
				}
			}

			// An id not yet present is appended, so that rule runs last in the generated script.
			if ( !find )
			{
				ruleSetList.add( ruleMap );
			}
			return refresh( ruleSetId, ruleSetList );
		}
	}
	
	public boolean refresh(String ruleSetId, List<Map<String, Object>> ruleSetList) throws Exception
	{
		// Stays false when the list is null or empty; then nothing is compiled and the previous
		// script and rows remain.
		boolean refreshSuccess = false;
		try{
			StringBuilder sb = new StringBuilder();
			for ( String function : getRuleFunction().keySet() )
			{
				sb.append( (String) getRuleFunction().get( function ) + "\n" );
			}
			
			// A blank id column name falls back to RuleId, which then stays set for later calls.
			if ( getRuleIDColumnName() == null || getRuleIDColumnName().trim().length() == 0 )
			{
				setRuleIDColumnName( "RuleId" );
			}
			
			if ( ruleSetList != null && ruleSetList.size() > 0 )
			{
				for ( Map<String, Object> ruleSetScript : ruleSetList )
				{
					// The before text goes ahead of the rule's put, and the after text goes behind
					// its then and else blocks.
					if( ruleSetScript.get( getBeforeScript() ) != null ) {
						sb.append((String) ruleSetScript.get( getBeforeScript() )+" \n");
					}
					// With resultName result, id R1 and script x > 3, this emits result.put('R1',x
					// > 3 ); so the rule script must be a single expression, because it becomes a
					// call argument.
					sb.append( getResultName() + ".put('" + (String) ruleSetScript.get( getRuleIDColumnName() ) + "',"
							+ (String) ruleSetScript.get( getRuleScriptColumnName() ) + " ); \n" );
					// The then and else blocks are each emitted when their column is set.
					if( getThenScript() != null && getThenScript().length()>0)
					{
						// The then block tests the value just stored, so it runs when the rule's
						// expression was truthy; the else block below tests its negation.
						sb.append("if("+getResultName() + ".get('" + (String) ruleSetScript.get( getRuleIDColumnName() ) + "') ){ \n");
						sb.append((String) ruleSetScript.get(getThenScript())+"\n");
						sb.append("}\n");
					}
					if( getElseScript() != null && getElseScript().length()>0)
					{
						sb.append("if(!"+getResultName() + ".get('" + (String) ruleSetScript.get( getRuleIDColumnName() ) + "') ){ \n");
						sb.append((String) ruleSetScript.get(getElseScript())+"\n");
						sb.append("}\n");
					}
					if( ruleSetScript.get( getAfterScript() ) != null ) {
						sb.append((String) ruleSetScript.get( getAfterScript() )+" \n");
					}
				}
				logger.debug( "---------- Rule Script ---------" );
				logger.debug( sb.toString() + "" );
				logger.debug( "--------------------------------" );
				
				// The whole text is compiled at once, so a syntax error in any rule or function
				// rejects the entire set.
				CompiledScript script = ( (Compilable) getEngine() ).compile( sb.toString() );
				getSecondCompiledScript().put( ruleSetId, script );
				// Publishing a shallow copy means the map fire reads is replaced rather than
				// changed by later puts into secondCompiledScript.
				setCompiledScript( (HashMap<String, CompiledScript>)getSecondCompiledScript().clone() );
				// The rows are stored only after a successful compile.
				getRuleSetGroup().put( ruleSetId, ruleSetList );
				refreshSuccess = true;
			}
			return refreshSuccess;
		}catch(Exception e){
			// Failures are printed and rethrown, so callers still see them.
			e.printStackTrace();
			throw e;
		}
	}	
	
	public void setCompiledScript(HashMap<String, CompiledScript>	compiledScript)
	{
		this.compiledScript = compiledScript;
	}
	
	public void setEngine( ScriptEngine engine)
	{
		this.engine = engine;
	}
	
	public void setEngineType( String engineType)
	{
		this.engineType = engineType;
	}
	
	public void setImportPackage( List<String> importPackage)
	{
		this.importPackage = importPackage;
	}
	
	public void setManager( ScriptEngineManager manager)
	{
		this.manager = manager;
	}
	public void setParameterName( String parameterName )
	{
		this.parameterName = parameterName;
	}

	public void setResultName( String resultName)
	{
		this.resultName = resultName;
	}

	public void setRuleActionColumnName( String ruleActionColumnName ){
		this.ruleActionColumnName = ruleActionColumnName;
	}	
	
	public void setRuleAliasVariable( Map<String, String> ruleAliasVariable)
	{
		this.ruleAliasVariable = ruleAliasVariable;
	}
	
	public void setRuleFunction( Map<String, Object> ruleFunction)
	{
		this.ruleFunction = ruleFunction;
	}
	
	public void setRuleIDColumnName(String ruleIDColumnName)
	{
		this.ruleIDColumnName = ruleIDColumnName;
	}
	
	public void setRuleResult( Map<String, Object> ruleResult)
	{
		this.ruleResult = ruleResult;
	}
	
	public void setRuleScript( Map<String, Object> ruleScript)
	{
		this.ruleScript = ruleScript;
	}
	
	public void setRuleScriptColumnName(String ruleScriptColumnName)
	{
		this.ruleScriptColumnName = ruleScriptColumnName;
	}
	
	public void setRuleSetGroup( Map<String, List<Map<String, Object>>> ruleSetGroup)
	{
		this.ruleSetGroup = ruleSetGroup;
	}
	
	public void setRuleSetName( String ruleSetName)
	{
		this.ruleSetName = ruleSetName;
	}

	public HashMap<String, CompiledScript> getCompiledActionScript(){
		return this.compiledActionScript;
	}
	
	public void setCompiledActionScript(HashMap<String, CompiledScript> compiledActionScript){
		this.compiledActionScript = compiledActionScript;
	}
	
	public boolean isUseThread()
	{
		return useThread;
	}
	
	public void setUseThread( boolean useThread)
	{
		this.useThread = useThread;
	}
	
	public String getRuleSetColumnName()
	{
		return ruleSetColumnName;
	}
	
	public void setRuleSetColumnName( String ruleSetColumnName)
	{
		this.ruleSetColumnName = ruleSetColumnName;
	}
	public String getBeforeScript() {
		return beforeScript;
	}
	public void setBeforeScript( String beforScript ) {
		this.beforeScript = beforScript;
	}
	public String getAfterScript() {
		return afterScript;
	}
	
	public void setAfterScript( String afterScript ) {
		this.afterScript = afterScript;
	}
	public String getBeforeServiceName() {
		return beforeServiceName;
	}
	
	public void setBeforeServiceName( String beforeServiceName ) {
		this.beforeServiceName = beforeServiceName;
	}
	
	
	
	public String getAfterServiceName() {
		return afterServiceName;
	}
	public void setAfterServiceName( String afterServiceName ) {
		this.afterServiceName = afterServiceName;
	}
	
	public String getThenScript() {
		return thenScript;
	}
	public void setThenScript( String thenScript ) {
		this.thenScript = thenScript;
	}
	public String getElseScript() {
		return elseScript;
	}
	public void setElseScript( String elseScript ) {
		this.elseScript = elseScript;
	}
	public String getQPattern() {
		return qPattern;
	}
	public void setQPattern( String qPattern ) {
		this.qPattern = qPattern;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer( String answer ) {
		this.answer = answer;
	}
	
	/**
	 * 
	 * 	Event 발생 등 Rule을 실행 할 때 사용함 
	 * 
	 * @param resultName the script result value name
	 * @param script script to evaluate
	 * @param ruleVariable
	 *            Rule 실행을 위해 기존 변수셋과 신규 변수셋을 합친 Map 변수
	 */
	@Override
	public Object fireScript( String resultName, String script, Map<String, Object> ruleVariable ) throws Exception {
		long s = System.currentTimeMillis();
		
		/**
		 * 데이터셋 캐스팅
		 * 
		 * 임시 방편으로 List형 변수가 있을 경우 JSont-String으로 치환한다.
		 * 
		 */

		String strListJson = null;
		Set<String> keyset = ruleVariable.keySet();

		// Values go into the engine's own bindings, not a fresh context, so they stay visible to
		// later fireScript calls and to any other user of this engine.
		for ( String k : keyset )
		{
			if ( ruleVariable.get( k ) instanceof List )
			{
				strListJson = new JSONArray( (List) ruleVariable.get( k ) ).toString();
				getEngine().put( k, strListJson );
			}
			else
			{
				getEngine().put( k, ruleVariable.get( k ) );
			}
		}
		
		// The text is evaluated uncompiled on each call. The result is whatever the script left in
		// the engine variable named by resultName, or null if it set none.
		getEngine().eval( script );

		logger.debug("[RuleEngine] [FireScript Result] elapsed time = ["+(System.currentTimeMillis()-s)+"]");
		Object ret = getEngine().get( resultName );
		
		return ret;
	}
}
