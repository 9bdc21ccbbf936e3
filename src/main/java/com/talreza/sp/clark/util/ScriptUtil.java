/*
 * Evaluates JavaScript through one ScriptEngineManagerImpl held by a shared singleton. Each method
 * sets the engine name and loads the engine before evaluating.
 */
package com.talreza.sp.clark.util;

import com.talreza.sp.clark.manager.impl.ScriptEngineManagerImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ScriptUtil {
	public static ScriptUtil scriptUtil = new ScriptUtil();
	
	ScriptEngineManagerImpl scm = new ScriptEngineManagerImpl();
	
	private ScriptUtil () {
	}
	
	public static ScriptUtil getInstance () {
		if (scriptUtil == null) {
			scriptUtil = new ScriptUtil();
		}
		
		return scriptUtil;
	}
	
	/**
	 * Returns true only when the result's string form is exactly true. Any exception, including
	 * one from a null result, yields false.
	 */
	public boolean check(String script) {
		try {
			scm.setEngineName("javascript");
			scm.load();
			
			String s = scm.eval(script).toString();
			
			return s.equals("true") ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
		
	}
	
	/**
	 * Returns the script variable named by result after evaluation, or null when evaluation
	 * throws.
	 */
	public Object execute(String script, String result) {
		try {
			scm.setEngineName("javascript");
			scm.load();
			
			scm.eval(script);
			
			return scm.get(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Each map entry is put as a script variable under its key before the script runs, so the
	 * script can read the entries by name.
	 */
	public Object execute(String script,HashMap<String, Object> param, String result) {
		try {
			scm.setEngineName("javascript");
			scm.load();
			
			Set<String> s = param.keySet();
			
			Iterator<String> i = s.iterator();
			
			while(i.hasNext()) {
				String n = i.next();
				scm.put(n, param.get(n));
			}
			
			scm.eval(script);
			
			return scm.get(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
}
