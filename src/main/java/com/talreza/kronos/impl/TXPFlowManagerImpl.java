package com.talreza.kronos.impl;

import com.talreza.kronos.TXPFlow;
import com.talreza.kronos.TXPFlowManager;

import java.util.HashMap;

/**
 * Holds a flow name and a map of TXPFlow objects by string key. Callers look up flows through
 * getTxpFlow, since no lookup method exists here.
 */
public class TXPFlowManagerImpl implements TXPFlowManager {
	
	String flowName;
	HashMap<String,TXPFlow> txpFlow;
	
	public String getFlowName() {
		return flowName;
	}
	public HashMap<String,TXPFlow> getTxpFlow() {
		return txpFlow;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setTxpFlow(HashMap<String,TXPFlow> txpFlow) {
		this.txpFlow = txpFlow;
	}

}
