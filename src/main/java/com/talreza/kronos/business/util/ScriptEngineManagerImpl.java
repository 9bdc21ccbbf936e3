/*
 * Wraps the standard javax.script manager so callers can pick a script engine by name, evaluate
 * code in it and exchange variables with it. The constructor builds the manager and logs every
 * discovered engine factory at debug level. Callers must call setEngineName, then load, and only
 * then eval, put or get, because those three use the engine field that load fills.
 */
package com.talreza.kronos.business.util;

import com.talreza.kronos.IScriptEngineManager;

import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptEngineManagerImpl implements IScriptEngineManager {
	static final Logger logger           = LoggerFactory.getLogger(ScriptEngineManagerImpl.class);

	String                  engineName = null;
    ScriptEngineManager     manager    = null;
    /**
     * Stays null until load runs, and load leaves it null when no engine matches the name; eval,
     * put and get then fail with a NullPointerException.
     */
    ScriptEngine            engine     = null;
    
    public ScriptEngineManagerImpl() {
    	manager         = new ScriptEngineManager();
        List<ScriptEngineFactory> factories = manager.getEngineFactories();
        	for(ScriptEngineFactory f : factories) {
        		logger.debug("-----------------------------------------------");
        		logger.debug("egine name:" + f.getEngineName());
        		logger.debug("engine version:" + f.getEngineVersion());
        		logger.debug("language name:" + f.getLanguageName());
        		logger.debug("language version:" + f.getLanguageVersion());
        		logger.debug("names:" + f.getNames());
        		logger.debug("mime:" + f.getMimeTypes());
        		logger.debug("extension:" + f.getExtensions());
        		logger.debug("-----------------------------------------------");
        	}
    }
    
    @Override
	public String getEngineName() {
		return engineName;
	}
    
    @Override
	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}
    
    @Override
	public Object eval(String script) throws Exception {
    	return engine.eval(script);
    }
    
    @Override
	public void put(String name, Object object) {
    	engine.put(name, object);
    }
    
    @Override
	public Object get(String name) {
    	return engine.get(name);
    }
    
    @Override
	public void load() {
		// Looks up the engine for the current name, and each further call replaces the engine
		// field.
		engine =  manager.getEngineByName(getEngineName());
    }
    
    /**
     * Demo run that evaluates a boolean expression with the javascript engine and logs TRUE only
     * when the result's string form is exactly true.
     */
    public static void main(String[] args) {
        ScriptEngineManagerImpl scm = new ScriptEngineManagerImpl();
        try {
        	scm.setEngineName("javascript");
        	scm.load();
        	String s = scm.eval("(1 == 1) && (1 == 1)").toString();
        	logger.debug(s.equals("true") ? "TRUE" : "FALSE");
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
}
