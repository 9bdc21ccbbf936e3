/*
 * Named flow with a type and a list of flow entries, exposing its IFlow steps and whether results
 * are merged. PROCESS and CONTAINER are declared string constants.
 */
package com.talreza.kronos;

import java.util.List;

public interface TXPFlow {
    String PROCESS = "process";
    String CONTAINER = "container";

    List<IFlow> getFlowProcess();
    String getName();
    boolean isResultMerge();
    List<String> getFlow();
    String getType();
    String getFlowType();
    void setFlow(List<String> flow);
    void setName(String name);
    void setType(String type);
}
