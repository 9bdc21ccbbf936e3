/*
 * Decides whether a condition holds for an entity map. evaluate substitutes the entity's values
 * into the logic string, then gives each formula in whenData the entity and substitutes that
 * formula's result too. The text is normalised into one script statement and evaluated on a
 * freshly loaded script engine. The Boolean result is returned. Any failure is logged together
 * with the final script text and reported as false. main is a standalone check that a JavaScript
 * engine can evaluate a simple comparison.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.Formular;
import com.talreza.sp.clark.IScriptEngineManager;
import com.talreza.sp.clark.When;
import com.talreza.sp.clark.WhenData;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.Utils;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class WhenImpl implements When {
    WhenData whenData;
    String logic;
    IScriptEngineManager scriptEngineManager;

    public WhenData getWhenData() {
        return whenData;
    }

    public void setWhenData(WhenData whenData) {
        this.whenData = whenData;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public IScriptEngineManager getScriptEngineManager() {
        return scriptEngineManager;
    }

    public void setScriptEngineManager(IScriptEngineManager scriptEngineManager) {
        this.scriptEngineManager = scriptEngineManager;
    }

    public boolean evaluate(Map<String,Object> entity){
        String tmpLogic = getLogic();

        tmpLogic = Utils.replaceFormular(entity, tmpLogic);

        // A null or empty formula map skips this block, and the logic is evaluated with the entity
        // values alone.
        if(getWhenData() != null && getWhenData().getFormular() != null
                && getWhenData().getFormular().size() > 0){
            // Formulas are applied in HashMap iteration order, which has no fixed relation to the
            // order the entries were added.
            for(String key: getWhenData().getFormular().keySet()){
                Formular formular = getWhenData().getFormular().get(key);
                // setEntity has to come before getResult so that each formula computes its result
                // from this entity.
                formular.setEntity(entity);
                tmpLogic = Utils.replaceFormular(formular.getResult(), tmpLogic);
            }
        }

        try {
            getScriptEngineManager().load();
            // This is the same normalisation ThenImpl uses: line breaks are removed and " AND "
            // becomes "&&", so "x == 1 AND y == 2" becomes "x == 1&&y == 2;".
            tmpLogic = tmpLogic.replace("\n", "").replace("\r", "")
                    .replace(" AND ", "&&").trim();

            if(!tmpLogic.trim().endsWith(";")) tmpLogic += ";";
            Boolean bool = (Boolean)getScriptEngineManager().eval(tmpLogic);
            // A null result throws NullPointerException when it is unboxed to the boolean return
            // type, and a non-Boolean result fails the cast; both end up in the catch and return
            // false.
            return  bool ;
        }catch (Exception e) {
            // The script text is logged exactly as it was after substitution and normalisation, so
            // the expression that failed can be seen.
            LoggerUtil.log("[" + tmpLogic + "]");
            LoggerUtil.err(e);
            return false;
        }
    }

    public static void main(String[] args){
        ScriptEngineManager manager = new ScriptEngineManager();
        // getEngineByName returns null when no engine is registered under this name.
        ScriptEngine engine = manager.getEngineByName("JavaScript");
        try{
            LoggerUtil.log(engine.eval(" 1> 0;"));

        } catch (ScriptException e){
            LoggerUtil.err(e);
        }
    }
}
