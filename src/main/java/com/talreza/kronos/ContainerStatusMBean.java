/*
 * Management interface that returns one status string for a container, looked up by container
 * name.
 */
package com.talreza.kronos;

public interface ContainerStatusMBean {
    String getStatus(String containerName);
}
