/*
 * JMX management interface whose object name is MBEAN_NAME. It lists container names and starts or
 * stops all containers or one by name, each call returning a string.
 */
package com.talreza.kronos;

/**
 * jmx mbean interface
 */
public interface ContainerManagerMBean {
	public static final String MBEAN_NAME = "Kronos:name=ContainerBean";

	public String[] getContainerList();
	
	public String startAll() throws Exception;
	
	public String startContainer(String containerName) throws Exception;
	
	public String stopAll() throws Exception; 
	
	public String stopContainer(String containerName) throws Exception;
}
