/*
 * Holds a flow name and a HashMap of TXPFlow entries keyed by string.
 */
package com.talreza.kronos;

import java.util.HashMap;

public interface TXPFlowManager {
    String getFlowName();
    HashMap<String, TXPFlow> getTxpFlow();
    void setFlowName(String flowName);
    void setTxpFlow(HashMap<String, TXPFlow> txpFlow);
}
