/*
 * Subclasses call eval with a parameter map and get back the value the engine returns for the
 * script.
 */
package com.talreza.drule.impl;

import com.talreza.kronos.business.impl.ProcessImpl;

import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;

/**
 * Evaluates the JavaScript of drule conditions and steps on a parameter map.
 */
public abstract class RuleScript extends ProcessImpl {

	public Object eval(String script, Map<String, Object> param, Map<String, Object> extra) throws Exception {
		ScriptEngine engine = getScriptEngineManager().getEngineByName("javascript");
		Bindings bindings = engine.getBindings(ScriptContext.ENGINE_SCOPE);
		// Extra goes in first, so a param entry with the same key replaces it.
		if (extra != null) bindings.putAll(extra);
		bindings.putAll(param);
		// Bound last, so the map itself wins over a param key of that name.
		bindings.put(getScriptParameterName(), param);
		return engine.eval(script);
	}
}
