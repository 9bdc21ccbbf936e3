/*
 * JMX-facing view of the engine status manager: each MBean operation forwards to the manager
 * passed in at construction and returns that manager's text unchanged.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.EngineStatusMBean;

/**
 * MBean registered as EngineStatusMBean.MBEAN_NAME by EngineStatusManagerImpl.
 */
public class EngineStatus implements EngineStatusMBean {
	EngineStatusManagerImpl engineStatusManager;

	public EngineStatus(EngineStatusManagerImpl engineStatusManager) {
		this.engineStatusManager = engineStatusManager;
	}

	@Override
	public String displayAllContainerStatus() {
		return engineStatusManager.getAllContainerStatus();
	}

	@Override
	public String displayContainerStatus(String name) {
		return engineStatusManager.getContainerStatus(name);
	}
}
