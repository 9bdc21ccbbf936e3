/*
 * Evaluates JavaScript text with named Java values bound as script variables. Each call creates
 * its own engine manager and engine, so no bindings carry over between calls; fire returns the
 * script's value as a boolean, exec discards it.
 */
package com.talreza.kronos.business.util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class ScriptEngineUtil {

    public static boolean fire(String script, Map<String, Object> parameter) throws ScriptException {
        ScriptEngineManager engineManager = new ScriptEngineManager();
        ScriptEngine engine = engineManager.getEngineByName("javascript");
        for (String k : parameter.keySet()) {
            engine.put(k, parameter.get(k));
        }
        // A non-Boolean result fails the cast with ClassCastException; a null result fails
        // unboxing.
        return (Boolean) engine.eval(script);
    }

    public static void exec(String script, Map<String, Object> parameter) throws ScriptException {
        ScriptEngineManager engineManager = new ScriptEngineManager();
        ScriptEngine engine = engineManager.getEngineByName("javascript");
        for (String k : parameter.keySet()) {
            engine.put(k, parameter.get(k));
        }
        engine.eval(script);
    }

    public static void main(String[] args) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("N", 1000);
        m.put("P", "AAA");
        try {
            // N is 1000 and 'AAA' differs from 'AA', so this logs true.
            Logger.getGlobal().info(fire("N == 1000 && P != 'AA' ", m) + "");
        } catch (ScriptException e) {
            e.printStackTrace();
        }
    }
}
