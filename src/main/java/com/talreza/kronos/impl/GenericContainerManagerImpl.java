/*
 * Bridges objects found in the deploy folder into the container manager, and otherwise forwards
 * nearly every call to that manager. append scans the folder through loadGenericContainer, passing
 * itself as the create callback. create wraps each object and hands it to transformContainer,
 * which adds it to the container manager. Lookups, start, stop, wait time and reference groups all
 * read or write the container manager's state. So the container manager must be set before any of
 * these calls, append included.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Container;
import com.talreza.kronos.ContainerCreateCallBack;
import com.talreza.kronos.ContainerEvent;
import com.talreza.kronos.ContainerManagerAppender;
import com.talreza.kronos.GenericContainerManager;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.ReferenceContainerGroup;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic containers: plain classes in the deploy folder with public start(), stop() and
 * Map execute(Map) methods. The container manager calls append() while it loads its containers;
 * each such object is wrapped in a GenericContainer and added to the container manager, which
 * names, clones, binds and runs it like any container.
 */
public class GenericContainerManagerImpl extends AbstractKronos
		implements GenericContainerManager, ContainerManagerAppender, ContainerCreateCallBack {
	static Logger logger = LoggerFactory.getLogger(GenericContainerManagerImpl.class);
	ContainerManagerImpl containerManager;
	/**
	 * A relative path, resolved against the process's working directory; no setter is shown, so it
	 * stays "deploy" here.
	 */
	String deploy = "deploy";

	public ContainerManagerImpl getContainerManager() {
		return containerManager;
	}

	public void setContainerManager(ContainerManagerImpl containerManager) {
		this.containerManager = containerManager;
	}

	public String getDeploy() {
		return deploy;
	}

	@Override
	public void append() {
		try {
			// Loading errors are logged rather than thrown, so append never fails its caller.
			loadGenericContainer(new File(getDeploy()), null, true, this);
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	@Override
	public void create(String name, Object target, Method m, Method startMethod, Method stopMethod) throws Exception {
		GenericContainer container = new GenericContainer();
		container.setContainerName(name);
		// The group name equals the container name, so each generic container forms its own group.
		container.setContainerGroupName(name);
		container.setGenericContainer(target);
		container.setExecuteMethod(m);
		container.setStartMethod(startMethod);
		container.setStopMethod(stopMethod);
		transformContainer(container);
	}

	@Override
	public void transformContainer(Object anyType) throws Exception {
		logger.debug("Generic container [" + ((Container) anyType).getContainerName() + "] is added");
		// The cast fails for anything that is not a Container. addContainer is what makes the
		// object appear in getContainers and therefore in the shutdown loop below.
		getContainerManager().addContainer((Container) anyType);
	}

	@Override
	public void event(ContainerEvent event) throws Exception {
		getContainerManager().event(event);
	}

	@Override
	public String getPath() {
		return getDeploy();
	}

	@Override
	public void shutdown(String name) {
		getContainerManager().shutdown(name);
	}

	@Override
	public void startup(String name) {
		getContainerManager().startup(name);
	}

	@Override
	public long getContainerWaitTime() {
		// The wait time lives on the container manager, so setting it here changes it for that
		// manager as a whole.
		return getContainerManager().getContainerWaitTime();
	}

	@Override
	public void setContainerWaitTime(long containerWaitTime) {
		getContainerManager().setContainerWaitTime(containerWaitTime);
	}

	@Override
	public Container getContainer(String key) {
		return getContainerManager().getContainer(key);
	}

	@Override
	public Map<String, Container> getContainers() {
		return getContainerManager().getContainers();
	}

	@Override
	public Map<String, ReferenceContainerGroup> getReferenceContainerGroups() {
		return getContainerManager().getReferenceContainerGroups();
	}

	@Override
	public void setReferenceContainerGroups(Map<String, ReferenceContainerGroup> referenceContainerGroups) {
		getContainerManager().setReferenceContainerGroups(referenceContainerGroups);
	}

	@Override
	public void afterStartup() {
	}

	@Override
	public void monitoring(PlatformCallBack platformCallBack) throws Exception {
		logger.debug("GenericContainerManager monitoring");
	}

	/**
	 * The generic containers were loaded by the container manager's startup.
	 */
	@Override
	public void startup() {
		logger.debug("GenericContainerManager started with " + getDeploy());
	}

	/**
	 * Stops the generic containers.
	 */
	@Override
	public void shutdown() {
		// This map is the container manager's own, so the container manager must be set even here.
		if (getContainers() == null) {
			return;
		}
		for (Container container : getContainers().values()) {
			// Only GenericContainer instances are stopped; the container manager's other
			// containers are left to it.
			if (container instanceof GenericContainer) {
				container.shutdown();
			}
		}
	}
}
