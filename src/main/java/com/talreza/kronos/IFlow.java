/*
 * Read-only description of one flow step: its name, before and after scripts, parameter and result
 * names, and target service and container.
 */
package com.talreza.kronos;

public interface IFlow {
    String getFlowName();
    String getFlowBeforeScript();
    String getFlowAfterScript();
    String getParameterName();
    String getResultName();
    String getFlowServiceName();
    String getContainerName();
}
