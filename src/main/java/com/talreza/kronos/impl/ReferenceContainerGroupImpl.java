/*
 * Builds a cached list of container entries from properties named by the group name and an index.
 * getContainers runs init only while the list is null, and toString goes through getContainers, so
 * either call can fill the list. Name and refCount must be set before that first call, because
 * init reads them.
 */
package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.ReferenceContainerGroup;

import java.util.ArrayList;

public class ReferenceContainerGroupImpl implements ReferenceContainerGroup {
	
	String name;
	ArrayList<String> containers;
	String containerString;
	int refCount;
	
	public ArrayList<String> getContainers() {
		// Calling setContainers(null) makes the next call rebuild the list from properties.
		if(containers == null){
			init(); 
		}
		return this.containers;
	}
	
	public String getContainerString() {
		return this.containerString;
	}
	
	public String getName() {
		return name;
	}

	public int getRefCount() {
		return refCount;
	}

	/**
	 * Builds one "ip,port,name,local" entry per index, 1 through refCount. local defaults to
	 * "false", and other missing properties appear as "null". Each call replaces the whole list.
	 */
	public void init()  {
		containers = new ArrayList<String>();
		try {
			// A refCount of zero or less leaves an empty list, which is not null, so init is not
			// run again.
			for(int i=1; i<=getRefCount();i++) {
				String ip = SpringContainerHelper.getProperty("kronos.container.ref."+getName()+"."+i+".ip");
				String port = SpringContainerHelper.getProperty("kronos.container.ref."+getName()+"."+i+".port");
				String name = SpringContainerHelper.getProperty("kronos.container.ref."+getName()+"."+i+".name");
				String local = SpringContainerHelper.getProperty("kronos.container.ref."+getName()+"."+i+".local");
				local = local == null ? "false" : local;
				containers.add(ip+","+port+","+name+","+local);
			} 
		}catch (Exception e) {
			// The loop stops here, keeping the entries added before the failure.
			e.printStackTrace(); 
		}
	}

	public void setContainers(ArrayList<String> containers) {
		this.containers = containers;
	}

	public void setContainerString(String containerString) {
		this.containerString = containerString;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}

	public String toString() {
		return getContainers().toString();
	}
	
}
