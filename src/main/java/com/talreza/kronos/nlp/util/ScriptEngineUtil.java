/*
 * Builds JavaScript engines or engine-scope bindings for running scripts. Each one is preloaded
 * with helper objects under fixed names and can also hold extra objects created by reflection from
 * class names. The param-taking overloads pull class names out of a parameter map, build a base
 * engine or bindings, and then pass both to the ByClassNameMap methods. Those methods instantiate
 * each class and bind it under its map key.
 */
package com.talreza.kronos.nlp.util;

import com.talreza.dpa.stats.prediction.StatsUtils;
import com.talreza.kronos.business.util.SimpleKeyUtil;
import com.talreza.kronos.kanboard.KanboardUtil;
import com.talreza.sp.clark.util.TraceUtil;

import java.util.HashMap;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleScriptContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptEngineUtil {

    /**
     * Param key whose value, if it is a Map, maps a binding name to a fully qualified class name.
     */
    static String external_lib_lists_name = "EXTERNAL_CLASSES";
    /**
     * Param key whose value, if it is a String, is a comma-separated class-name list, and each
     * name is bound under itself.
     */
    static String external_lib_string_name = "EXTERNAL_CLASSES_STRING";

    static Logger logger = LoggerFactory.getLogger(ScriptEngineUtil.class);
    /**
     * Always builds the base engine in compile mode, so only the external classes are bound, never
     * the helper objects. A null param throws inside the try, is logged, and gives an engine with
     * nothing extra.
     */
    public static ScriptEngine getScriptEngine(Map<String, Object> param) {
        Map<String, String> classNameMap = null;
        try {

            Object object = param.get(external_lib_lists_name);
            if(object != null && object instanceof  Map) {
                classNameMap = (Map<String, String>) object;
            }

            object = param.get(external_lib_string_name);
            if(object != null && object instanceof String) {
                // The names are not trimmed, so "a, b" yields " b", which Class.forName cannot
                // load and which is logged and skipped later.
                String[] classNameList = ((String)object).split(",");

                // When both keys are present, the string's names are added into the Map taken from
                // param itself.
                if(classNameMap == null) classNameMap = new HashMap<>();
                for(String className : classNameList) {
                    classNameMap.put(className, className);
                }
            }

        } catch (Exception e) {
            logger.error(e.toString());
        }

        return getScriptEngineByClassNameMap(getScriptEngine(true), classNameMap);
    }
    /**
     * Same merging as the single-argument overload, but the caller chooses whether the helper
     * objects are bound.
     */
    public static ScriptEngine getScriptEngine(boolean isCompile, Map<String, Object> param) {
        Map<String, String> classNameMap = null;
        try {

            Object object = param.get(external_lib_lists_name);
            if(object != null && object instanceof  Map) {
                classNameMap = (Map<String, String>) object;
            }

            object = param.get(external_lib_string_name);
            if(object != null && object instanceof String) {
                String[] classNameList = ((String)object).split(",");

                if(classNameMap == null) classNameMap = new HashMap<>();
                for(String className : classNameList) {
                    classNameMap.put(className, className);
                }
            }

        } catch (Exception e) {
            logger.error(e.toString());

        }

        return getScriptEngineByClassNameMap(getScriptEngine(isCompile), classNameMap);
    }
    public static ScriptEngine getScriptEngine(boolean isCompile) {
        ScriptEngine engine = null;
        ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
        try {
            // ScriptEngineManager returns null when no engine answers to "javascript". With
            // isCompile false, the first put then throws, the exception is logged, and null is
            // returned.
            engine = scriptEngineManager.getEngineByName("javascript");

            // The helpers are bound only when not compiling. Each call creates new helper
            // instances, apart from the two singletons taken from getInstance.
            if (!isCompile) {
                KanboardUtil kanboard = new KanboardUtil();
                ScriptUtil util = new ScriptUtil();
                TraceUtil trace = new TraceUtil();

                SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();
                SimpleKeyUtil sku = SimpleKeyUtil.getInstance();

                StatsUtils stats = new StatsUtils();
                trace.setTrace(false);

                engine.put("system", System.out);
                engine.put("console", util);
                engine.put("stats", stats);
                engine.put("kanboard", kanboard);
                engine.put("NLP", NLP);
                engine.put("SEQUtil", sku);
                engine.put("trace", trace);
            }

        } catch(Exception e) {
            logger.error(e.toString(), e);
        }
        return engine;
    }

    /**
     * Only the Map key is read here. A comma-separated string under EXTERNAL_CLASSES_STRING is
     * ignored for bindings.
     */
    public static Bindings getScriptBindings( Map<String, Object> param) {
        Map<String, String> classNameMap = null;
        try {

            Object object = param.get(external_lib_lists_name);
            if(object != null && object instanceof  Map) {
                classNameMap = (Map<String, String>) object;
            }

        } catch (Exception e) {
            logger.error(e.toString());
        }

        return getBindingsByClassNameMap(getScriptBindings(), classNameMap);
    }

    /**
     * Each call makes a new SimpleScriptContext, so the returned engine-scope bindings share
     * nothing with other calls. The bindings hold the same seven names as a non-compile engine.
     */
    public static Bindings getScriptBindings() {

        KanboardUtil kanboard = new KanboardUtil();
        ScriptUtil util = new ScriptUtil();
        TraceUtil trace = new TraceUtil();

        SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();
        SimpleKeyUtil sku = SimpleKeyUtil.getInstance();

        StatsUtils stats = new StatsUtils();
        trace.setTrace(false);

        ScriptContext scriptContext = new SimpleScriptContext();
        Bindings engineScope = scriptContext.getBindings(ScriptContext.ENGINE_SCOPE);

        engineScope.put("system", System.out);
        engineScope.put("console", util);
        engineScope.put("stats", stats);
        engineScope.put("kanboard", kanboard);
        engineScope.put("NLP", NLP);
        engineScope.put("SEQUtil", sku);
        engineScope.put("trace", trace);

        return engineScope;
    }

    /**
     * Every class needs an accessible no-argument constructor. A class that fails to load or
     * construct is logged and skipped, while the rest are still bound. A null or empty map returns
     * the bindings unchanged.
     */
    public static Bindings getBindingsByClassNameMap(Bindings engineScope, Map<String, String> classNameMap) {

        // loading external classes
        if(classNameMap != null && classNameMap.size() >0) {
            for(String createName :  classNameMap.keySet()) {
                try {
                    Object object = Class.forName(classNameMap.get(createName)).getDeclaredConstructor().newInstance();

                    engineScope.put( createName , object);
                } catch (Exception e) {
                    logger.error(e.toString() + " - can not create class name  ");
                }
            }
        }
        return engineScope;
    }

    /**
     * Put replaces an existing name, so an external entry keyed "NLP" or "console" overrides the
     * built-in helper of that name.
     */
    public static ScriptEngine getScriptEngineByClassNameMap(ScriptEngine engine, Map<String, String> classNameMap) {

        // loading external classes
        if(classNameMap != null && classNameMap.size() >0) {
            for(String createName :  classNameMap.keySet()) {
                try {
                    Object object = Class.forName(classNameMap.get(createName)).getDeclaredConstructor().newInstance();

                    engine.put( createName , object);
                } catch (Exception e) {
                    logger.error(e.toString() + " - can not create class name  ");
                }
            }
        }
        return engine;
    }

}
