package com.talreza.kronos.business.util;

import com.talreza.kronos.nlp.util.ScriptEngineUtil;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptEngineExecutorUtil {
	/**
	 * Javascript 문자열로 실행결과를 Boolean으로 반환
	 * @param script
	 * @param params
	 * @return
	 * @throws ScriptException
	 */
	public static boolean fire(String script, Map<String, Object> params) throws ScriptException {
		// A new engine is built on every call, so bindings from one call never carry over to the
		// next.
		ScriptEngineManager manager = new ScriptEngineManager();
		// getEngineByName returns null when no engine is registered under "javascript".
		ScriptEngine engine = manager.getEngineByName("javascript");
		for(String k : params.keySet()) {
			engine.put(k, params.get(k));
		}
		return (boolean)engine.eval(script);
	}
	
	/**
	 * 실행하고 실행결과 확인을 안함
	 * @param script
	 * @param params
	 * @throws ScriptException
	 */
	public static void exec(String script, Map<String, Object> params) throws ScriptException {
		ScriptEngineManager manager = new ScriptEngineManager();
		ScriptEngine engine = manager.getEngineByName("javascript");
		for(String k : params.keySet()) {
			engine.put(k, params.get(k));
		}
		engine.eval(script);
	}

	/**
	 * ScriptEngineUtil의 엔진으로 실행하고 실행결과 확인을 안함
	 * @param script
	 * @param params
	 * @throws ScriptException
	 */
	public static void call_duna(String script, Map<String, Object> params) throws ScriptException {
		ScriptEngine engine = ScriptEngineUtil.getScriptEngine(false, params);
		for(String k : params.keySet()) {
			engine.put(k, params.get(k));
		}
		engine.eval(script);	
	}	
}
