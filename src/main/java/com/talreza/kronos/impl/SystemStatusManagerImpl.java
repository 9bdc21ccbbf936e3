/*
 * Publishes a SystemStatus MBean on the platform MBean server at startup and removes it under the
 * same name at shutdown. Errors in either direction are logged, not thrown.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.SystemStatusMBean;
import com.talreza.kronos.SystemStatusManager;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the SystemStatus MBean ("Kronos:name=SystemStatusBean") for the console client.
 */
public class SystemStatusManagerImpl extends AbstractKronos implements SystemStatusManager {
	static Logger logger = LoggerFactory.getLogger(SystemStatusManagerImpl.class);
	private MBeanServer mbs = null;

	@Override
	public void monitoring(PlatformCallBack platformCallBack) throws Exception {
		logger.debug("SystemStatusManager monitoring");
	}

	@Override
	public void startup() {
		try {
			mbs = ManagementFactory.getPlatformMBeanServer();
			// Because the StandardMBean is given the SystemStatusMBean interface, only that
			// interface's operations are exposed. A second registration under the same name fails
			// and is logged.
			mbs.registerMBean(new StandardMBean(new SystemStatus(), SystemStatusMBean.class), new ObjectName(SystemStatusMBean.MBEAN_NAME));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	@Override
	public void shutdown() {
		try {
			// If startup never ran, mbs is null and the exception is caught and logged.
			mbs.unregisterMBean(new ObjectName(SystemStatusMBean.MBEAN_NAME));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
}
