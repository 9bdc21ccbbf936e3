/*
 * Runs JavaScript snippets through one engine wrapper owned by a single shared instance. Each
 * public method sets the engine name and reloads the engine before it evaluates anything. The
 * methods are synchronized because they share that wrapper's engine field.
 */
package com.talreza.kronos.business.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScriptUtil {
    
    public static ScriptUtil scriptUtil = new ScriptUtil();
    ScriptEngineManagerImpl scm = new ScriptEngineManagerImpl();
    
    private ScriptUtil ( ) {
        
    }

    public static ScriptUtil getInstance ( ) {
        if (scriptUtil == null) {
            scriptUtil = new ScriptUtil( );
        }
        return scriptUtil;
    }

    /**
     * Returns true only when the result prints as true, so a result of 1 or "TRUE" gives false;
     * any failure, including a null result, is rethrown unchecked.
     */
    public synchronized boolean check(String script) {
        try {
            scm.setEngineName("javascript");
            scm.load();
            String s = scm.eval(script).toString();
            return s.equals("true");
        } catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Script evaluation failed", e);
        }
    }
    
    /**
     * Evaluates the script and returns the variable named by result, so a null return can mean a
     * failure or a variable that was never set.
     */
    public synchronized Object execute(String script, String result) {
        try {
            scm.setEngineName("javascript");
            scm.load();
            scm.eval(script);
            return scm.get(result);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public synchronized Object execute(String script, Map<String, Object> param, String result) {
        try {
            scm.setEngineName("javascript");
            scm.load();
            
            Set<String> s  = param.keySet();
            Iterator<String> i  = s.iterator();
            // Binds every map entry as an engine variable before evaluation so the script can read
            // it by its key.
            while(i.hasNext()) {
                String n = i.next();
                scm.put(n, param.get(n));
            }
            scm.eval(script);
            return scm.get(result);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }    
}
