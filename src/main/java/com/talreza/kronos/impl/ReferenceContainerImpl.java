/*
 * Holds where a referenced container lives: the reference method, target IP, port and container
 * name. The port setter shifts its input by ConstantContext.PORT_OFFSET before storing it.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ReferenceContainer;
import com.talreza.kronos.common.ConstantContext;

public class ReferenceContainerImpl implements ReferenceContainer {
	String referenceMethod;
	String targetIP;
	int targetPort;
	String targetContainerName;
	
	public String getReferenceMethod() {
		return referenceMethod;
	}
	public String getTargetContainerName() {
		return targetContainerName;
	}
	public String getTargetIP() {
		return targetIP;
	}
	public int getTargetPort() {
		return targetPort;
	}
	public void setReferenceMethod(String referenceMethod) {
		this.referenceMethod = referenceMethod;
	}
	public void setTargetContainerName(String targetContainerName) {
		this.targetContainerName = targetContainerName;
	}
	public void setTargetIP(String targetIP) {
		this.targetIP = targetIP;
	}
	/**
	 * Because the stored value is shifted, setting it again from getTargetPort adds the offset
	 * twice.
	 */
	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort + ConstantContext.PORT_OFFSET;
	}
	 
}
