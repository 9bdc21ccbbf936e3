/*
 * Decides, key by key, whether a value warrants work by testing it against the earlier value. A
 * key with its own condition list passes when any listed condition passes. Any other key falls
 * back to the single shared workerCondition.
 */
package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReactMap extends MultiComplexMapMasher implements MapWorkerCondition{
	
	/**
	 * Several conditions may share a name, because addCondition appends rather than replaces.
	 */
	Map<String,List<WorkerCondition>> workerConditionsMap = new HashMap<>();
	/**
	 * The factory reads this after construction to decide whether to install a fallback condition.
	 */
	boolean defaultWorkCondition = true;
	static Logger logger = LoggerFactory.getLogger(ReactMap.class);
	WorkerCondition workerCondition;
	
	public ReactMap(Startup s,Shutdown d){
		this.setStartup(s);
		this.setShutdown(d);
		// This runs last, so the startup hook sees both hooks set but no fallback condition yet.
		this.getStartup().start(this);
	}
	
	public WorkerCondition getWorkerCondition() {
		return workerCondition;
	}

	public void setWorkerCondition(WorkerCondition workerCondition) {
		this.workerCondition = workerCondition;
	}

	public boolean isDefaultWorkCondition() {
		return defaultWorkCondition;
	}

	public void setDefaultWorkCondition(boolean defaultWorkCondition) {
		this.defaultWorkCondition = defaultWorkCondition;
	}

	@Override
	public boolean workOtherCondition(String name, Object beforeObject) {
		if(workerConditionsMap.containsKey(name)){
			return this.condition(name, beforeObject);
		}else{
			// A fallback condition must be set here, otherwise this dereferences null.
			return this.getWorkerCondition().haveToDo(name,this.get(name),beforeObject);
		}
	}

	@Override
	public boolean addCondition(String conditionName, WorkerCondition condition) {
		if(this.workerConditionsMap.containsKey(conditionName)){
			this.workerConditionsMap.get(conditionName).add(condition);
		}else{
			List<WorkerCondition> list = new ArrayList<>();
			list.add(condition);
			this.workerConditionsMap.put(conditionName, list);
		}
		return true;
	}

	//true when at least one condition is met
	@Override
	public boolean condition(String conditionName, Object beforeObject) {
		List<WorkerCondition> conditions = this.workerConditionsMap.get(conditionName);
		// Every condition is evaluated with no short-circuit; for example, two conditions
		// returning false and true give cnt 1, so the result is true.
		long cnt = conditions.stream().filter(condition->condition.haveToDo(conditionName,this.get(conditionName),beforeObject)).count();
		return cnt != 0;
	}
	
	public ReactMap attach(Worker worker,WorkerCondition workerCondition, String... name) throws Exception {
		attach(worker,name);
		// The same condition object is appended to the list of each name.
		for(String n:name)addCondition(n,workerCondition);
		return this;
	}

}
