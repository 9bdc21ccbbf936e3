/*
 * Management interface under a fixed object name, reporting status text for every container or for
 * one named container.
 */
package com.talreza.kronos;

public interface EngineStatusMBean {

    String MBEAN_NAME = "Kronos:name=EngineStatusBean";

    String displayAllContainerStatus();

    String displayContainerStatus(String name);
}
