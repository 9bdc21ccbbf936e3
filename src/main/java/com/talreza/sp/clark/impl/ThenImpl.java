package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ActionRule;
import com.talreza.sp.clark.Formular;
import com.talreza.sp.clark.IAction;
import com.talreza.sp.clark.IScriptEngineManager;
import com.talreza.sp.clark.Then;
import com.talreza.sp.clark.WhenData;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.Utils;

import java.util.Map;

public class ThenImpl implements Then {
    Formular targetValue;
    ActionRule actionRule;
    WhenData thenData;
    IScriptEngineManager scriptEngineManager;
    String targetHandler;

    public String getTargetHandler() {
        return targetHandler;
    }

    public void setTargetHandler(String targetHandler) {
        this.targetHandler = targetHandler;
    }

    public Formular getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(Formular targetValue) {
        this.targetValue = targetValue;
    }

    public ActionRule getActionRule() {
        return actionRule;
    }

    public void setActionRule(ActionRule actionRule) {
        this.actionRule = actionRule;
    }

    public WhenData getThenData() {
        return thenData;
    }

    public void setThenData(WhenData thenData) {
        this.thenData = thenData;
    }

    public IScriptEngineManager getScriptEngineManager() {
        return scriptEngineManager;
    }

    public void setScriptEngineManager(IScriptEngineManager scriptEngineManager) {
        this.scriptEngineManager = scriptEngineManager;
    }

    public Object doAction(Map<String,Object> entity) {
        if (getTargetValue() != null) {
            getTargetValue().setEntity(entity);
            getTargetValue().setUpdate(true);
            // The returned value is not kept; setEntity and setUpdate come first so the formula is
            // asked for its result against this entity.
            getTargetValue().getResult();
        }

        // load must run before the first eval, because eval goes to the engine that load sets.
        getScriptEngineManager().load();
        int i = 0;
        for(String tmpLogic : getActionRule().getChoice()) {
            tmpLogic = Utils.replaceFormular(entity,tmpLogic);
            try {
                // For example, "a > 1 AND b < 2" with a line break becomes "a > 1&&b < 2", and the
                // next step appends the ";".
                tmpLogic = tmpLogic.replace("\n", "").replace("\r", "")
                        .replace(" AND ", "&&").trim();
                if (!tmpLogic.trim().endsWith(";")) tmpLogic += ";";
                // A null result makes if(bool) throw NullPointerException on unboxing, and a
                // non-Boolean result makes the cast throw ClassCastException; the catch below
                // turns both into a null return.
                Boolean bool = (Boolean)getScriptEngineManager().eval(tmpLogic);
                    if(bool){
                        // The action at the same position as the first matching choice is run
                        IAction action =  getActionRule().getToDo().get(i) ;
                        action.setTargetHandler(getTargetHandler());
                        return action.done(entity);
                    }
            }catch (Exception e) {
                // An error in one choice ends the search at once, so later choices are never
                // tried.
                LoggerUtil.err(e);
                return null;
            }
            i++;
        }
        return null;
    }

}
