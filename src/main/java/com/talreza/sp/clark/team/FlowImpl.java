/*
 * Pairs a gate with a finish step. check runs the check process and, when it yields no rows, calls
 * the action's done and reports false. complete runs the complete process only when the condition
 * process yields rows.
 */
package com.talreza.sp.clark.team;

import com.talreza.kronos.business.IProcess;
import com.talreza.sp.clark.IAction;

import java.util.Map;

/**
 * check and complete use their processes without null checks, so each one must be set before
 * either method is called.
 */
public class FlowImpl implements Flow {
	IProcess check;
	IProcess complete;
	IProcess condition;
	IAction action;
	String name;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public IProcess getCheck() {
		return check;
	}
	
	public void setCheck(IProcess check) {
		this.check = check;
	}
	
	public IProcess getComplete() {
		return complete;
	}
	
	public void setComplete(IProcess complete) {
		this.complete = complete;
	}
	
	public IProcess getCondition() {
		return condition;
	}
	
	public void setCondition(IProcess condition) {
		this.condition = condition;
	}
	
	public IAction getAction() {
		return action;
	}
	
	public void setAction(IAction action) {
		this.action = action;
	}
	
	@Override
	public boolean check(Map<String, Object> parameter) throws Exception {
		// Only the row count matters here, and an execute that returns null would throw
		// NullPointerException.
		if (getCheck().execute(parameter).size() < 1) {
			getAction().done(parameter);
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean complete(Map<String, Object> parameter) throws Exception {
		if (getCondition().execute(parameter).size() > 0) {
			// Its rows are discarded, so the result depends only on the condition.
			getComplete().execute(parameter);
			return true;
		}
		
		return false;
	}

}
