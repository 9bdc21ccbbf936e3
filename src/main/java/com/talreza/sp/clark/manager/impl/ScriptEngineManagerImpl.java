/*
 * Wraps a javax.script ScriptEngineManager around a single current engine. The constructor creates
 * the manager and logs the details of every engine factory it finds. setEngineName and load then
 * choose the engine. eval, put, get and the Invocable methods all pass straight through to that
 * engine. The required order is setEngineName, then load, then any other call, because until load
 * succeeds the engine is null and every delegating method throws NullPointerException.
 */
package com.talreza.sp.clark.manager.impl;

import com.talreza.sp.clark.IScriptEngineManager;
import com.talreza.sp.clark.util.LoggerUtil;

import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

/**
 * Also Invocable: functions and methods defined by evaluated scripts are called on the loaded
 * engine.
 */
public class ScriptEngineManagerImpl implements IScriptEngineManager, Invocable {
    String engineName;
    ScriptEngineManager manager = null;
    /**
     * Replaced on every load call; ThenImpl and WhenImpl call load before each evaluation.
     */
    ScriptEngine engine = null;

    public ScriptEngineManagerImpl() {
        // The manager is created once and reused by every later load.
        manager = new ScriptEngineManager();
        List<ScriptEngineFactory> factories =
                manager.getEngineFactories();
        for (ScriptEngineFactory f : factories) {
            LoggerUtil.log("-----------------------------------------------");
            LoggerUtil.log("egine name:" + f.getEngineName());
            LoggerUtil.log("engine version:" + f.getEngineVersion());
            LoggerUtil.log("language name:" + f.getLanguageName());
            LoggerUtil.log("language version:" + f.getLanguageVersion());
            LoggerUtil.log("names:" + f.getNames());
            LoggerUtil.log("mime:" + f.getMimeTypes());
            LoggerUtil.log("extension:" + f.getExtensions());
            LoggerUtil.log("-----------------------------------------------");
        }
    }

    public String getEngineName() {
        return engineName;
    }

    public void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public Object eval(String script) throws Exception{
            // This throws NullPointerException if load has not run yet, or if it ran and found no
            // engine for the configured name.
            return engine.eval(script);
    }

    public void put(String name, Object object){
            engine.put(name, object);
    }

    public Object get(String name){
        return engine.get(name);
    }

    public void load() {
        // Each call asks the manager again and overwrites engine, so values stored earlier with
        // put are held by the previous engine object. A name with no matching engine leaves engine
        // null, and a null name makes getEngineByName throw NullPointerException.
        engine = manager.getEngineByName(getEngineName());
    }

    @Override
    public Object invokeMethod(Object thiz, String name, Object... args) throws javax.script.ScriptException, NoSuchMethodException {
        // The cast throws ClassCastException if the loaded engine does not implement Invocable;
        // the same applies to the three methods below.
        return ((Invocable) engine).invokeMethod(thiz, name, args);
    }

    @Override
    public Object invokeFunction(String name, Object... args) throws javax.script.ScriptException, NoSuchMethodException {
        return ((Invocable) engine).invokeFunction(name, args);
    }

    @Override
    public <T> T getInterface(Class<T> clasz) {
        return ((Invocable) engine).getInterface(clasz);
    }

    @Override
    public <T> T getInterface(Object thiz, Class<T> clasz) {
        return ((Invocable) engine).getInterface(thiz, clasz);
    }

    public static void main (String args[]){
        ScriptEngineManagerImpl scm = new ScriptEngineManagerImpl();
        try{
            // The name is matched against each factory's names, the same list the constructor logs
            // under "names:".
            scm.setEngineName("javascript");
            scm.load();

            // The expression evaluates to a Boolean, whose toString gives "true", so this prints
            // TRUE when the engine works.
            String s = scm.eval("(1 == 1) && (1 == 1)").toString();
            LoggerUtil.log(s.equals("true") ? "TRUE" : "FALSE" );

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
