/*
 * Serializable bean describing one named flow: a list of step strings, a type, a flow type and a
 * result-merge flag, plus a list of IFlow objects. Nothing here links the step strings to
 * flowProcess, which callers fill in separately.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.IFlow;
import com.talreza.kronos.TXPFlow;

import java.io.Serializable;
import java.util.List;

public class TXPFlowImpl implements TXPFlow, Serializable  {
	private static final long serialVersionUID = 1L;
	String name;
	List<String> flow;
	String type;
	String flowType;
	boolean resultMerge;
	 
	/**
	 * New instances start with flow type "container", and resultMerge defaults to false.
	 */
	public TXPFlowImpl(){
		flowType = "container";
	}
	public boolean isResultMerge() {
		return resultMerge;
	}
	public void setResultMerge(boolean resultMerge) {
		this.resultMerge = resultMerge;
	}
	/**
	 * Serialized with the rest of the object, so every IFlow it holds must be serializable for
	 * serialization to succeed.
	 */
	List<IFlow> flowProcess;
	public List<String> getFlow() {
		return flow;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setFlow(List<String> flow) {
		this.flow = flow;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
	public List<IFlow> getFlowProcess() {
		return flowProcess;
	}
	 
	public void setFlowProcess(List<IFlow> flowProcess) {
		this.flowProcess = flowProcess;
	}
	public String getFlowType() {
		return flowType;
	}
	public void setFlowType(String flowType) {
		this.flowType = flowType;
	}
	
}
