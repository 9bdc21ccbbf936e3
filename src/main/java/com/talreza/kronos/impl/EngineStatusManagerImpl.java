/*
 * Exposes the containers' status text over JMX and forwards container control calls. startup
 * registers an EngineStatus wrapper on the platform MBean server, and that wrapper's calls come
 * back to getContainerStatus and getAllContainerStatus here. shutdown unregisters it under the
 * same name. Start and stop requests, for one container or all, pass straight to the container
 * manager. shutdown relies on the server stored by startup.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ContainerManager;
import com.talreza.kronos.EngineStatusManager;
import com.talreza.kronos.EngineStatusMBean;
import com.talreza.kronos.PlatformCallBack;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers the EngineStatus MBean ("Kronos:name=EngineStatusBean") that shows the containers'
 * status() text, and hands container start/stop to the container manager.
 */
public class EngineStatusManagerImpl extends AbstractKronos implements EngineStatusManager {
	static Logger logger = LoggerFactory.getLogger(EngineStatusManagerImpl.class);
	ContainerManager containerManager;
	private MBeanServer mbs = null;

	public ContainerManager getContainerManager() {
		return containerManager;
	}

	public void setContainerManager(ContainerManager containerManager) {
		this.containerManager = containerManager;
	}

	/**
	 * One container's status() text.
	 */
	public String getContainerStatus(String name) {
		// The status() result is cast to String, so a non-String status throws ClassCastException;
		// getAllContainerStatus catches that and prints it in place of the status.
		return (String) getContainerManager().getContainer(name).status();
	}

	/**
	 * Laid out as ContainerManagerImpl's "Kronos Container Status" report.
	 */
	public String getAllContainerStatus() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append("--------------------------------------------\n");
		// The header count is the map size, so it includes containers whose line is dropped below.
		sb.append("    Kronos Container Status (" + getContainerManager().getContainers().size() + ")\n");
		sb.append("--------------------------------------------\n");
		for (String key : getContainerManager().getContainers().keySet()) {
			String strStatus = "";
			try {
				strStatus = getContainerStatus(key);
			} catch (Exception e) {
				// A failing container shows its exception text instead of aborting the whole
				// report.
				strStatus = e.toString();
			}
			// A null status omits the line, e.g. two containers with one null status give a header
			// count of 2 but only one line.
			if (strStatus != null) {
				sb.append("[" + key + "] : " + strStatus + "\n");
			}
		}
		sb.append("--------------------------------------------\n");
		return sb.toString();
	}

	@Override
	public void monitoring(PlatformCallBack platformCallBack) throws Exception {
		logger.debug("EngineStatusManager monitoring");
	}

	@Override
	public void stop(String containerName) {
		getContainerManager().shutdown(containerName);
	}

	@Override
	public void start(String containerName) {
		getContainerManager().startup(containerName);
	}

	@Override
	public void stopAll() {
		getContainerManager().shutdown();
	}

	@Override
	public void startAll() {
		getContainerManager().startup();
	}

	@Override
	public void startup() {
		try {
			// A failure here, including a second registration under the same name, is only logged,
			// so startup continues without the MBean.
			mbs = ManagementFactory.getPlatformMBeanServer();
			mbs.registerMBean(new StandardMBean(new EngineStatus(this), EngineStatusMBean.class), new ObjectName(EngineStatusMBean.MBEAN_NAME));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	@Override
	public void shutdown() {
		try {
			// If startup never ran, mbs is still null and the resulting exception is caught and
			// logged below.
			mbs.unregisterMBean(new ObjectName(EngineStatusMBean.MBEAN_NAME));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}
}
