/*
 * Exposes the ContainerManagerImpl given through setContainerManager as a management bean. Each
 * operation delegates to the manager's startup or shutdown method and returns a short status text.
 * The manager must be set before any operation is called.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Container;
import com.talreza.kronos.ContainerManagerMBean;

import java.util.Map;

public class ContainerManagerMBeanImpl implements ContainerManagerMBean {
	private ContainerManagerImpl containerManager;
	/**
	 * Builds one "name,stepMessage" entry per container, in the order the manager's map iterates
	 * its keys.
	 */
	public String[] getContainerList(){
		Map<String,Container> containers = containerManager.getContainers();		
		String [] containerList = new String [containers.size()];
		int i = 0;
		for(String key : containers.keySet()) {
			containerList[i++]=key+","+containers.get(key).getContainerStepMessage();
		}
		return containerList;
	}	

	public ContainerManagerImpl getContainerManager() {
		return containerManager;
	}

	public void setContainerManager(ContainerManagerImpl containerManager) {
		this.containerManager = containerManager;
	}

	@Override
	public String startAll() throws Exception {
		containerManager.startup();
		return "Startup All Conatiner";
	}

	@Override
	public String startContainer(String containerName) throws Exception {
		containerManager.startup(containerName);
		return "Startup " + containerName;
	}

	@Override
	public String stopAll() throws Exception {
		containerManager.shutdown();
		return "Shutdown All container";
	}

	@Override
	public String stopContainer(String containerName) throws Exception {
		containerManager.shutdown(containerName);
		return "Shutdown " + containerName ;
	}
	
	
}
