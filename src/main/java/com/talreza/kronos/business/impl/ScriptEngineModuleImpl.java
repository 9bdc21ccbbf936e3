/*
 * Holds optional JavaScript source to run before and after a unit of work, plus named scripts
 * looked up by key, and evaluates them with caller maps exposed as script variables. compile()
 * turns the before and after sources into CompiledScript objects. Each execute method uses the
 * compiled form when the compile flag is on and a compiled script exists; otherwise it evaluates
 * the trimmed source on an engine looked up by name. Scripts report back only by changing the
 * bound parameter and result objects, since no execute method returns the script's value.
 */
package com.talreza.kronos.business.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptEngineModuleImpl {
	
	static final Logger logger = LoggerFactory.getLogger(ScriptEngineModuleImpl.class);
	
	ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
	
	/**
	 * Null means there is no script for that phase, and the matching execute methods then do
	 * nothing.
	 */
	String beforeScript;
	String afterScript;
	
	/**
	 * The parameter and result objects are bound to these variable names inside the script, so by
	 * default a script reads scriptParam and writes into scriptResult.
	 */
	String scriptParameterName = "scriptParam";
	String scriptResultName = "scriptResult";
	
	/**
	 * Set only by compile() or the setters; while one is null, the execute methods interpret that
	 * phase's source instead.
	 */
	CompiledScript beforeCompiledScript;
	CompiledScript afterCompiledScript;
	
	/**
	 * When false, compile() does nothing and every execute call interprets the source text, even
	 * if a compiled script is present.
	 */
	boolean compile = true;
	
	/**
	 * Maps a business name to script source for executeCustomizedBusinessLogic.
	 */
	private HashMap<String, String> customizedBusinessLogic;
	
	/**
	 * Must run after the script setters for the compiled path to be taken; calling it again
	 * recompiles from the current source.
	 */
	public void compile(){
		
		try{	
			if(this.isCompile()){
				if(getBeforeScript() != null)
					this.beforeCompiledScript = ((Compilable)getScriptEngineManager().getEngineByName("javascript")).compile(getBeforeScript().trim());

				if(getAfterScript() != null)
					this.afterCompiledScript = ((Compilable)getScriptEngineManager().getEngineByName("javascript")).compile(getAfterScript().trim());
			}
			
		}catch(Exception ex){
			// Any exception from engine lookup, the Compilable cast or compilation is only logged
			// at debug level. A script that failed keeps its previous compiled value, which is
			// null on a fresh instance, so that phase then runs interpreted.
			logger.debug("ScriptEngine Error :" + ex.toString());
		}
	}

	public HashMap<String, String> getCustomizedBusinessLogic() {
		return customizedBusinessLogic;
	}

	public void setCustomizedBusinessLogic( HashMap<String, String> customizedBusinessLogic) {
		this.customizedBusinessLogic = customizedBusinessLogic;
	}

	public ScriptEngineManager getScriptEngineManager() {
		return scriptEngineManager;
	}



	public void setScriptEngineManager(ScriptEngineManager scriptEngineManager) {
		this.scriptEngineManager = scriptEngineManager;
	}



	public String getBeforeScript() {
		return beforeScript;
	}

	public void setBeforeScript(String beforeScript) {
		this.beforeScript = beforeScript;
	}

	public String getAfterScript() {
		return afterScript;
	}

	public void setAfterScript(String afterScript) {
		this.afterScript = afterScript;
	}

	public String getScriptParameterName() {
		return scriptParameterName;
	}

	public void setScriptParameterName(String scriptParameterName) {
		this.scriptParameterName = scriptParameterName;
	}

	public String getScriptResultName() {
		return scriptResultName;
	}

	public void setScriptResultName(String scriptResultName) {
		this.scriptResultName = scriptResultName;
	}

	public CompiledScript getBeforeCompiledScript() {
		return beforeCompiledScript;
	}

	public void setBeforeCompiledScript(CompiledScript beforeCompiledScript) {
		this.beforeCompiledScript = beforeCompiledScript;
	}

	public CompiledScript getAfterCompiledScript() {
		return afterCompiledScript;
	}

	public void setAfterCompiledScript(CompiledScript afterCompiledScript) {
		this.afterCompiledScript = afterCompiledScript;
	}

	public boolean isCompile() {
		return compile;
	}

	public void setCompile(boolean compile) {
		this.compile = compile;
	}

	/**
	 * Binds parameter and result and runs the before script; a ScriptException from evaluation
	 * propagates to the caller.
	 */
	public void executeBeforeScript(Map<String, Object> parameter, Map<String, Object> result) throws ScriptException{
	
		if(getBeforeScript() != null){
			if(this.isCompile() && getBeforeCompiledScript() != null){
				// A new context on each call keeps the bindings of one call from being seen by
				// another call of the same compiled script.
				ScriptContext newContext = new SimpleScriptContext();
				Bindings engineScope = newContext.getBindings(ScriptContext.ENGINE_SCOPE);
				engineScope.put(getScriptParameterName(), parameter);
				engineScope.put(getScriptResultName(), result);
				getBeforeCompiledScript().eval(newContext);
			}else{
				// On the interpreted path both objects are put into the engine's own scope before
				// the trimmed source is evaluated.
				ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
				engine.put(getScriptParameterName(), parameter);
				engine.put(getScriptResultName(), result);
				engine.eval(getBeforeScript().trim());
			}
		}
			
	}
	
	/**
	 * Works like executeBeforeScript, but the result variable is bound to a list of row maps
	 * instead of a single map.
	 */
	public void executeBeforeScriptToList(Map<String, Object> parameter, List<Map<String, Object>> result) throws ScriptException{
		
		if(getBeforeScript() != null){
			if(this.isCompile() && getBeforeCompiledScript() != null){
				ScriptContext newContext = new SimpleScriptContext();
				Bindings engineScope = newContext.getBindings(ScriptContext.ENGINE_SCOPE);
				engineScope.put(getScriptParameterName(), parameter);
				engineScope.put(getScriptResultName(), result);
				getBeforeCompiledScript().eval(newContext);
			}else{
				ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
				engine.put(getScriptParameterName(), parameter);
				engine.put(getScriptResultName(), result);
				engine.eval(getBeforeScript().trim());
			}
		}
			
	}
	
	/**
	 * Mirrors executeBeforeScript for the after script and its compiled form.
	 */
	public void executeAfterScript(Map<String, Object> parameter, Map<String, Object> result) throws ScriptException{
		
		if(getAfterScript() != null){
			if(this.isCompile() && getAfterCompiledScript() != null){
				ScriptContext newContext = new SimpleScriptContext();
				Bindings engineScope = newContext.getBindings(ScriptContext.ENGINE_SCOPE);
				engineScope.put(getScriptParameterName(), parameter);
				engineScope.put(getScriptResultName(), result);
				getAfterCompiledScript().eval(newContext);
			}else{
				ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
				engine.put(getScriptParameterName(), parameter);
				engine.put(getScriptResultName(), result);
				engine.eval(getAfterScript().trim());
			}
		}
			
	}
	
	/**
	 * List-result counterpart of executeAfterScript.
	 */
	public void executeAfterScriptToList(Map<String, Object> parameter, List<Map<String, Object>> result) throws ScriptException{
		
		if(getAfterScript() != null){
			if(this.isCompile() && getAfterCompiledScript() != null){
				ScriptContext newContext = new SimpleScriptContext();
				Bindings engineScope = newContext.getBindings(ScriptContext.ENGINE_SCOPE);
				engineScope.put(getScriptParameterName(), parameter);
				engineScope.put(getScriptResultName(), result);
				getAfterCompiledScript().eval(newContext);
			}else{
				ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
				engine.put(getScriptParameterName(), parameter);
				engine.put(getScriptResultName(), result);
				engine.eval(getAfterScript().trim());
			}
		}
			
	}
	
	/**
	 * Runs the named customized business script with the given context parameter.
	 * @return true if the script ran without a ScriptException
	 */
	public boolean executeCustomizedBusinessLogic( String businessName, Map<String, Object> contextParameter ) {
	
		// Only the context parameter is bound here; no result variable is set, so the script can
		// report back only by changing that map.
		ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
		String script = this.getCustomizedBusinessLogic().get(businessName);
		// An unknown business name yields false without evaluating anything.
		if (script == null) {
			return false;
		}
		try {
			engine.put(getScriptParameterName(), contextParameter);
			engine.eval(script);
			return true;
		} catch (ScriptException e) {
			
			// Evaluation errors are printed and turned into false rather than thrown.
			e.printStackTrace();
			return false;
		}

	
	}

}
