/*
 * Management interface under a fixed object name that returns system information as text.
 */
package com.talreza.kronos;

public interface SystemStatusMBean {
    String MBEAN_NAME = "Kronos:name=SystemStatusBean";

    String displaySystemInfo();

}
