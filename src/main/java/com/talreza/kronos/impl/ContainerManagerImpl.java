/*
 * Manages containers from start to shutdown. loadContainer puts jars and classes on the class
 * path, finds Container implementations through ServiceLoader and passes each to addContainer.
 * addContainer works out host, port start, count and offset from configuration, then stores
 * numbered clones in the containers map and records them in reference groups. startup creates the
 * maps, registers the MBean and loads everything. A pool thread then starts the selected
 * containers and waits until run goes false before shutting them all down. monitoring is an
 * optional loop that reports status through a PlatformCallBack.
 */
package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Collector;
import com.talreza.kronos.Container;
import com.talreza.kronos.ContainerEvent;
import com.talreza.kronos.ContainerManager;
import com.talreza.kronos.ContainerManagerAppender;
import com.talreza.kronos.ContainerManagerMBean;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.PlatformEvent;
import com.talreza.kronos.ReferenceContainerGroup;
import com.talreza.kronos.business.util.Utils;
import com.talreza.kronos.common.ConstantContext;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContainerManagerImpl extends AbstractKronos implements ContainerManager {
	static Logger logger = LoggerFactory.getLogger(ContainerManagerImpl.class);
	public static String ThreadPostFix = "-Container-Caller-Thread";
	/**
	 * Read by the startup pool thread in its wait loop, so shutdown's write must be seen across
	 * threads; once false, that thread stops every container.
	 */
	volatile boolean run = false;
	boolean monitor = true;
	/**
	 * Milliseconds between monitor reports and between checks of run; startup replaces this
	 * default with configuration.
	 */
	long sleepTime = 10000;
	/**
	 * Created in startup, so methods that use it need startup or setContainers to have run first;
	 * keys are clone names such as "Worker-1".
	 */
	Map<String, Container> containers;
	String path;
	Collector collector;
	/**
	 * Spring bean name of the list of names to start when auto start-up is off.
	 */
	String loadOnStartup = "kronos.container.load.on.startup";
	/**
	 * Property key whose value, parsed as a boolean, sets isAutoStartUp.
	 */
	String autoStartup = "kronos.container.load.auto";
	private MBeanServer mbs = null;
	/**
	 * Milliseconds slept between checks while runContainer(List) waits for a container to reach
	 * STARTED.
	 */
	long containerWaitTime = 500;
	List<String> loadContainerList;
	boolean isAutoStartUp = false;
	ContainerManagerAppender appender;
	/**
	 * Group name to group; each member entry has the form "host,port,containerName,local".
	 */
	Map<String, ReferenceContainerGroup> referenceContainerGroups = new HashMap<String, ReferenceContainerGroup>();

	public List<String> getLoadContainerList() {
		// Created lazily so callers always get a list to add to.
		if (loadContainerList == null) {
			loadContainerList = new ArrayList<String>();
		}
		return loadContainerList;
	}

	public void setLoadContainerList(List<String> loadContainerList) {
		this.loadContainerList = loadContainerList;
	}

	public ContainerManagerAppender getAppender() {
		return appender;
	}

	public void setAppender(ContainerManagerAppender appender) {
		this.appender = appender;
	}

	@Override
	public Map<String, ReferenceContainerGroup> getReferenceContainerGroups() {
		return referenceContainerGroups;
	}

	public void setReferenceContainerGroups(
			Map<String, ReferenceContainerGroup> referenceContainerGroups) {
		this.referenceContainerGroups = referenceContainerGroups;
	}

	public boolean isMonitor() {
		return monitor;
	}

	public void setMonitor(boolean monitor) {
		this.monitor = monitor;
	}

	public long getContainerWaitTime() {
		return containerWaitTime;
	}

	public void setContainerWaitTime(long containerWaitTime) {
		this.containerWaitTime = containerWaitTime;
	}

	public String getAutoStartup() {
		return autoStartup;
	}

	public void setAutoStartup(String autoStartup) {
		this.autoStartup = autoStartup;
	}

	private void dispatchEvent(ContainerEvent event) throws Exception {
		// Each container with a listener receives the event on the calling thread; containers
		// without one are skipped.
		Set<String> set = containers.keySet();
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				Container container = containers.get(key);
				if (container.getListener() != null) {
					container.getListener().containerEvent(event);
				}
			}
		}
	}

	private void doMonitor(PlatformCallBack platformCallBack) throws Exception {
		// monitor is read once per cycle, so setting it false ends the loop only after the current
		// sleep.
		while (monitor) {
			try {
				StringBuffer sb = new StringBuffer();
				sb.append("\n");
				sb.append("--------------------------------------------\n");
				sb.append("    Kronos Container Manager (" + getContainers().size() + ")\n");
				sb.append("    Display this info. after [" + (sleepTime / 1000) + "] sec \n");
				// One line per group, giving its name and member entries.
				this.getReferenceContainerGroups().keySet().forEach(k -> sb.append(k+":"+this.getReferenceContainerGroups().get(k).getContainers()+"\n"));
				sb.append("--------------------------------------------\n");
				Set<String> set = containers.keySet();
				if (set != null) {
					Iterator<String> it = set.iterator();
					while (it.hasNext()) {
						String key = it.next();
						Container container = containers.get(key);
						sb.append("[" + key + "] "
								+ container.getContainerStepMessage() + "\n");
					}
					sb.append("--------------------------------------------\n");
				}

				// Two events go out each cycle: the step report built above, then the
				// per-container status from watchContainerStatus.
				PlatformEvent event = new PlatformEventImpl();
				event.setEventTarget(sb.toString());
				event.setEvent(PlatformEvent.CONTAINER_MANAGER_EVENT_REPORT);
				platformCallBack.changePlatform(event);

				event = new PlatformEventImpl();
				event.setEventTarget(watchContainerStatus());
				event.setEvent(PlatformEvent.CONTAINER_MANAGER_EVENT_REPORT);
				platformCallBack.changePlatform(event);

			} catch (Exception e) {
				logger.error(e.toString(), e);
			}

			Thread.sleep(sleepTime);
		}
	}

	public void event(final ContainerEvent event) throws Exception {
		// Dispatch runs on a pool thread, so the caller does not wait for listeners, and listener
		// failures are only logged.
		getThreadPoolManager().executeThread(new Runnable() {
			public void run() {
				try {
					dispatchEvent(event);
				} catch (Exception e) {
					logger.error(e.toString(), e);
				}
			}
		}, "ContainerManager Thread");
	}

	public void executeContainerThread(Container container) {
		try {
			// The container runs as its own pool task, named by appending ThreadPostFix to the
			// manager's inherited name; a submit failure is logged, not thrown.
			getThreadPoolManager().executeThread(container, name + ThreadPostFix);
		} catch (Exception e) {
			logger.error("[" + container.getContainerName() + "]"
					+ e.toString(), e);
		}
	}

	public Collector getCollector() {
		return collector;
	}

	@Override
	public Container getContainer(String containerName) {
		return containers.get(containerName);
	}

	public Map<String, Container> getContainers() {
		return containers;
	}

	public String getPath() {
		// A container path set on ClassLoaderManager takes precedence over the path given to
		// setPath.
		if (ClassLoaderManager.getInstance().getContainer() != null) {
			return ClassLoaderManager.getInstance().getContainer();
		}
		return path;
	}

	public Map<String, Object> getProperties(String containerName)
			throws Exception {
		// The Spring bean with the container's own name is taken to be its option map.
		return (Map<String, Object>) SpringContainerHelper.getBean(containerName);
	}

	public String getLoadOnStartup() {
		return loadOnStartup;
	}

	public void setLoadOnStartup(String loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}

	public String[] getSubDirectory(String path) {
		File file = new File(path);
		// Lists only entries that are directories; File.list returns null when the path is not a
		// readable directory.
		String[] directories = file.list(new FilenameFilter() {
			@Override
			public boolean accept(File current, String name) {
				return new File(current, name).isDirectory();
			}
		});
		return directories;

	}

	public void loadContainer(String path) throws Exception {
		// Guards against setReferenceContainerGroups(null) so that addContainer always has a map
		// to add groups to.
		if (referenceContainerGroups == null) {
			this.referenceContainerGroups = new HashMap<String, ReferenceContainerGroup>();
		}

		logger.debug("Container will load jar files in : " + path);
		load(new File(path), true);
		logger.debug("Container will class files in : " + path + "/classes");
		// Loose class files are read from the "classes" subdirectory of the same path.
		loadPath(new File(path, "classes"));

		// With auto start-up off, only the names, groups and ranges of this list are started. If the
		// bean lookup fails, an empty list is used instead.
		try {
			if (getLoadOnStartup() != null) {
				loadContainerList = (List<String>) SpringContainerHelper.getBean(getLoadOnStartup());
			}
		} catch (Exception e) {
			loadContainerList = new ArrayList<String>();
			logger.debug("Container Load on startup error : " + e.toString());
		}

		try {
			if (Utils.checkNull(getAutoStartup())) {
				String strAutoStartUp = SpringContainerHelper.getProperty(getAutoStartup());
				if (Utils.checkNull(strAutoStartUp)) {
					// Boolean.valueOf gives true only for "true", in any letter case, so any other
					// value turns auto start-up off.
					isAutoStartUp = Boolean.valueOf(strAutoStartUp);
				}
			}
		} catch (Exception e) {
			logger.debug("Container Load on startup error : " + e.toString());
		}

		// ServiceLoader runs after both path loads, so it can find providers from jars and class
		// files added above.
		loadContainerByServiceLoader();
		
		loadGenericContainerByClasses();
}
	
	
	public void loadGenericContainerByClasses(){
		// Generic containers load only when an appender has been set; if loading "deploy" fails,
		// that is logged and append still runs.
		if (getAppender()!=null) {
			try{
				loadClassPath(new File("deploy"), true);
			}catch(Exception e) {
				logger.error(e.toString(), e);
			}
			
			logger.debug("GenericContainer loading............... ");

		getAppender().append();
			logger.debug("GenericContainer loading complete ");
		}else {
		logger.debug("does not need to loading ....  GenericContainer ");
		}
	}

	public String getDefaultProperty(Container container, String name, String def){
		// A missing value, or a String that begins with "$", falls back to def; for example "$x"
		// with def "1" gives "1". A non-String value throws ClassCastException.
		if(container.getProperty(name)==null || (container.getProperty(name)!=null && ((String)container.getProperty(name)).startsWith("$")))
		return def;
		
		return (String)container.getProperty(name);
	}
	
	public void loadContainerByServiceLoader() throws Exception {
		// Searches the last loader from ClassLoaderManager; providers are created lazily as the
		// loop below iterates.
		ServiceLoader<Container> serviceLoader = ServiceLoader.load(
				Container.class, ClassLoaderManager.getInstance().getLastLoader());
		try{
			logger.debug("Service Loader Load OK");
			logger.debug(serviceLoader.toString());
			for (Container container : serviceLoader) {
				// Name and group default to the class's simple name, so a provider with neither
				// set gets a group of its own with that name.
				if (container.getContainerName() == null) {
					container.setContainerName(container.getClass().getSimpleName());
				}
				if (container.getContainerGroupName() == null) {
					container.setContainerGroupName(container.getClass().getSimpleName());
				}
				addContainer(container);
			}
			
			// Groups from configuration are merged last, so they replace any group of the same
			// name built by addContainer.
			addContainerGroup();
			
			logger.debug("Container Map OK");
			logger.debug("------ ContainerManager Reference Group -------");
			logger.debug(this.getReferenceContainerGroups()+"");
					logger.debug("---------------");

		}catch(Exception e){
			 logger.debug("Uncaught exception {} ", e);
			 // The exception is passed on so that startup stops before any container runs.
			 throw e;
		}
		
	}

	public void addContainer(Container container) throws Exception {
		try {
		logger.debug("##########################################");
		logger.debug("ADD container : " + container.getContainerName()+"/"+container.getContainerGroupName());
		logger.debug("##########################################");
		logger.debug("##########################################");
		logger.debug("" + loadContainerList);
		logger.debug("##########################################");

		String disabled=null;
		int container_port = -1;
		Container copy = null;

		// Containers with the same group name share one group object, so their entries collect in
		// one list.
		ReferenceContainerGroup group = new ReferenceContainerGroupImpl();
		group.setContainers(new ArrayList<String>());
		
		// Shared services and the back reference are set before initialize, so initialize can use
		// them.
		container.setCollector(getCollector());
		container.setThreadPoolManager(getThreadPoolManager());
		container.setConfigurationManager(getConfigurationManager());
		container.setLogger(getLogger());
		container.setContainerManager(this);
		
		if (container.getContainerName() == null) {
			container.setContainerName(container.getClass().getSimpleName());
		}
		if (container.getContainerGroupName() == null) {
			container.setContainerGroupName(container.getClass().getSimpleName());
		}
		
		group.setName(container.getContainerGroupName());
		
		if(this.getReferenceContainerGroups()!=null && !this.getReferenceContainerGroups().containsKey(group.getName())){
			this.getReferenceContainerGroups().put(group.getName(),group);
		} else if (this.getReferenceContainerGroups()!=null) {
			group = this.getReferenceContainerGroups().get(group.getName());
		}
		
		// initialize runs before any option lookup, including for containers that are later
		// dropped.
		container.initialize();
		
		Map<String, Object> options = null;
		try {
			// If the lookup throws, the container is dropped without being stored or shut down;
			// its group entry, if new, stays.
			options = getProperties(container.getContainerName());

		} catch (Exception e) {
			logger.error(e.toString(), e);
			return;
		}

		// Without a bean, options come from the global kronos.rmi.* properties; this map has no
		// "rmi-local" key, so local falls back to "false".
		if (options == null) {
			logger.debug("------------------------------------------");
			logger.debug("[SEVERE] - ContainerManager - loading Container "
					+ container.getContainerName()
					+ " Container Name does not exist.");
			logger.debug("[Auto Understanding] - ContainerManager - loading Container default options");
			logger.debug("[host] - "
					+ SpringContainerHelper.getProperty("kronos.rmi.host") + "");
			logger.debug("[port] - "
					+ SpringContainerHelper.getProperty("kronos.rmi.port") + "");
			logger.debug("[port count] - "
					+ SpringContainerHelper.getProperty("kronos.rmi.port.count") + "");
			logger.debug("[port offset] - "
					+ SpringContainerHelper.getProperty("kronos.rmi.port.offset") + "");
			logger.debug("[rmi disabled] - "
					+ SpringContainerHelper.getProperty("kronos.rmi.disabled") + "");
			logger.debug("------------------------------------------");
			options = new HashMap<String, Object>();
			options.put(
					"container-host",
					SpringContainerHelper.getProperty("kronos.rmi.host"));
			options.put(
					"container-port-count",
					SpringContainerHelper.getProperty("kronos.rmi.port.count"));
			options.put(
					"container-port-start",
					SpringContainerHelper.getProperty("kronos.rmi.port"));
			options.put(
					"container-port-offset",
					SpringContainerHelper.getProperty("kronos.rmi.port.offset"));
			options.put(
					"rmi-disabled",
					SpringContainerHelper.getProperty("kronos.rmi.disabled"));
		}

		container.setProperties(options);

		logger.debug("------------------------------------------");
		logger.debug("[GOOD] - ContainerManager - find options of "
				+ container.getContainerName());

		container.getProperties().forEach((k, v) -> logger.debug("Key=" + k + ", Value=" + v));

		logger.debug("------------------------------------------");
		String count = null;
		String host = null;
		String start = null;
		String offset = null;
		String local = null;

		// Per-container properties, keyed by the lowercased name (e.g.
		// "kronos.container.worker.port"), take precedence over the option map.
		count = SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase() + ".port.count");
		host =  SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase() + ".host");
		start =  SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase() + ".port");
		offset =  SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase()
				+ ".port.offset");
		disabled =  SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase() + ".rmi.disabled");
		
		local =  SpringContainerHelper.getProperty("kronos.container."
				+ container.getContainerName().toLowerCase() + ".rmi.local");


		if (container.getProperties() != null) {
			// Each value left unset is filled in order: the option map's value, else a default
			// (localhost, count 1, port 16710, offset 1, RMI disabled false, local false).
			if (host == null) {
				host = container.getProperty("container-host") == null ? "localhost" : getDefaultProperty(container, "container-host", "localhost");
			}
			if (count == null) {
				count = container.getProperty("container-port-count") == null ? "1" : getDefaultProperty(container, "container-port-count", "1");
			}
			if (start == null) {
				start = container.getProperty("container-port-start") == null ? "16710" : getDefaultProperty(container, "container-port-start", "16710");
			}
			if (offset == null) {
				offset = container.getProperty("container-port-offset") == null ? "1" : getDefaultProperty(container, "container-port-offset", "1");
			}
			
			if (disabled == null) {
				disabled = container.getProperty("rmi-disabled") == null ? "false" : getDefaultProperty(container, "rmi-disabled", "false");
			}
			
			if (local == null) {
				local = container.getProperty("rmi-local") == null ? "false" : getDefaultProperty(container, "rmi-local", "false");
			}
		} else {
			if (host == null) {
				host =  getDefaultProperty(container, "container-host", "localhost") ;
			}
			if (count == null) {
				count =  getDefaultProperty(container, "container-port-count", "1");
			}
			if (start == null) {
				start =  getDefaultProperty(container, "container-port-start", "16710");
			}
			if (offset == null) {
				offset = getDefaultProperty(container, "container-port-offset", "1");
			}
			if (disabled == null) {
				disabled = getDefaultProperty(container, "rmi-disabled", "false");
			}
			if (local == null) {
				local = getDefaultProperty(container, "rmi-local", "false");
			}
		}

		logger.debug("################ Container Info ###############");
		logger.debug("[Name] - {}", container.getContainerName());
		logger.debug("[Host] - {}", host);
		logger.debug("[Port] - {}", start);
		logger.debug("[Count] - {}", count);
		logger.debug("[Offset] - {}", offset);
		logger.debug("[Is Local] - {}", local);
		logger.debug("[RMI Disabled] - {}", disabled);
		logger.debug("############################################");

		// A container with no count, start or offset is logged and not stored.
		if (count == null || start == null || offset == null) {
			logger.debug("------------------------------------------");
			logger.debug("[SEVERE] - ContainerManager - loading Container "
					+ container.getContainerName() + " Can not be loaded.");
			logger.debug("------------------------------------------");
			return;
		}
		
		// Only a value that Boolean.valueOf reads as true, such as "TRUE", disables RMI.
		if(disabled!=null && Boolean.valueOf(disabled)==true){
			container.setRmiDisabled(true);
		}else{
			container.setRmiDisabled(false);
		}
 
		if (count == null || start == null || offset == null) {

			if (container.getProperty("port") != null) {
				container.setPort(Integer.parseInt((String) container.getProperty("port"))+ConstantContext.PORT_OFFSET); 
				
				group.getContainers().add(host+","+container.getPort()+","+container.getContainerName()+","+local);
			}
			containers.put(container.getContainerName(), container);
			
		} else {
			// Only numbered clones are stored, not the container itself. For example "Worker" with
			// start 16710, offset 2 and count 3 gives Worker-1, Worker-2 and Worker-3 on ports
			// 16710, 16712 and 16714, each plus ConstantContext.PORT_OFFSET. A count of 0 stores
			// nothing, and a non-numeric value throws NumberFormatException.
			int container_port_offset = Integer.parseInt(offset);
			int container_port_start = Integer.parseInt(start);
			container_port = container_port_start;
			for (int i = 1; i <= Integer.parseInt(count); i++) {
				copy = container.clone();
				copy.setContainerName(container.getContainerName() + "-" + i);
				copy.setPort(container_port+ConstantContext.PORT_OFFSET);
				containers.put(copy.getContainerName(), copy);
				group.getContainers().add(host+","+copy.getPort()+","+copy.getContainerName()+","+local);
				container_port += container_port_offset;
				logger.debug("Container Clone and Container Port Info : "
						+ copy.getContainerName() + " : " + copy.getPort());
			}
		}
		
		
		
		}catch(Exception e) {
			// On any failure the container is shut down, with shutdown errors ignored, and the
			// exception is passed on to the caller.
			try {
				if(container!=null) {
					container.shutdown();
				}
				}catch (Exception e1) {
				}
			logger.debug("ContainerLoadException :["+container.getContainerName() + "] " +e.toString(), e);
			throw e;
		}

	}

	private void addContainerGroup() {
		try {
			// The bean is optional: a null list leaves the groups unchanged, and a failed lookup
			// is only logged.
			List<ReferenceContainerGroup> list = (List<ReferenceContainerGroup>) SpringContainerHelper.getBean("ReferenceContainerGroupList");
			if(list==null) return;
				for(ReferenceContainerGroup group : list){
					getReferenceContainerGroups().put(group.getName(),group);
				}
			
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
	}

	public boolean checkGroupContainer(String name, List<String> list) {
		// Matches by substring on whole entries, so "Worker" matches
		// "localhost,16711,Worker-1,false"; an empty list gives false.
		for (String key : list) {
			if (key.indexOf(name) >= 0) {
				return true;
			}
		}
		return false;
	}

	public void monitoring(final PlatformCallBack platformCallBack) {
			try {
				// The monitor loop runs on its own pool thread, so this returns at once.
				getThreadPoolManager().executeThread(new Runnable() {
					public void run() {
						try {
							doMonitor(platformCallBack);
						} catch (Exception e) {
							logger.error(e.toString(), e);
						}
					}
				}, "ContainerManager Thread CallBack(Monitor)");
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
	}

	private void registerMBean() throws Exception {
		mbs = ManagementFactory.getPlatformMBeanServer();
		ContainerManagerMBeanImpl containerBean = new ContainerManagerMBeanImpl();
		containerBean.setContainerManager(this);
		StandardMBean mbean = new StandardMBean(containerBean,
				ContainerManagerMBean.class);
		try {
			// Registered under the same name that shutdown unregisters; if this fails, for example
			// because the name is already registered, the error is only logged.
			ObjectName container = new ObjectName("Kronos:name=ContainerBean");
			mbs.registerMBean(mbean, container);

		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
	}

	private void runContainer() {
		// With auto start-up off, only listed names start, and an empty list starts nothing;
		// otherwise every stored container starts with no waiting.
		if (isAutoStartUp == false && loadContainerList != null) {
			runContainer(loadContainerList);
		} else {
			logger.debug("Container by Thread Load will startup");
			Set<String> set = containers.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				logger.debug("[" + key + "] will be starting....");
				runContainer(key);
			}
		}
	}

	private void runContainer(final List<String> containerList) {
		logger.debug("--------------- Below Container List will be running -------------------");
		logger.debug(""+containerList);
		logger.debug("--------------- Upper Container List will be running -------------------");
		for (String item : containerList) {
			{
				final String containerName = item;
				// check 1. exist in containers list
				if (containers.containsKey(containerName)) {
					if (containers.get(containerName) != null) {
						executeContainerThread(containers.get(containerName));
						logger.debug("--------------- Container Thread Started -----------------");
						logger.debug("Name : [" + containerName + "]");
						logger.debug("--------------- Container Thread Started -----------------");
						int retryCount = 0;
						// step 6 means the container has started
						while (retryCount <= 20
								&& containers.get(containerName)
										.getContainerStep() != Container.STARTED) {
							try {
								logger.debug("Waiting for until "
										+ containerName + " is started ("
										+ retryCount + ") retryCount");
								Thread.sleep(getContainerWaitTime());
								retryCount++;
							} catch (InterruptedException e) {
								logger.error(e.toString(), e);
							}
						}
					}
				} else if (getReferenceContainerGroups().containsKey(containerName)) {
					// For a group name, the third field of each entry is taken as a clone name,
					// and each clone starts without waiting.
					this.getReferenceContainerGroups().get(containerName).getContainers().forEach( c -> {
								String[] cs = c.split(",");
								runContainer(cs[2]);
							});
				} else {
					// check for container-n ~ N => n : start Number, N : end Number
					String[] cNames = containerName.split("-");
					if(cNames.length ==2) {
						String cName = cNames[0];
						String cCount = cNames[1];
						String[] range = cCount.split("~");
						if(range.length==2) {
							int from = Integer.parseInt(range[0]);
							int to = Integer.parseInt(range[1]);
							if(from<=to) {
								for(int i =from ; i<=to ; i++) {
									runContainer(cName+"-"+i);
								}
								
							}
						}else {
							logger.debug("------runContainer error --------");
							logger.debug("{} does not exit in the container list", containerName);
							logger.debug("------runContainer error --------");
						}
						
					}else {
						logger.debug("------runContainer error --------");
						logger.debug("{} does not exit in the container list", containerName);
						logger.debug("------runContainer error --------");
					}
					
					
					

				}
			}

		}
	}

	/**
	 * An unknown name is logged and nothing is started.
	 */
	private void runContainer(String name) {
		// Unlike the list path, this does not wait for the container to reach STARTED.
		Container container = containers.get(name);
		if (container == null) {
			logger.debug("{} does not exit in the container list", name);
			return;
		}
		executeContainerThread(container);
	}

	public void setCollector(Collector collector) {
		this.collector = collector;
	}

	public void setContainer(String containerName, Container container) {
		// Replaces any container already stored under that name.
		containers.put(containerName, container);
	}

	public void setContainers(Map<String, Container> containers) {
		this.containers = containers;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void shutdown() {
		// The startup thread sees this after at most one sleepTime and then stops all containers
		// on another pool thread.
		run = false;
		try {
			// If startup never registered the MBean, mbs is null, and the resulting exception is
			// only logged.
			mbs.unregisterMBean(new ObjectName("Kronos:name=ContainerBean"));
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

	}

	public void shutdown(String containerName) {
		stopContainer(containerName);
	}

	public void startup() {
		run = true;
		// Read as milliseconds, with 300000 as the default, which the monitor header shows as
		// "[300] sec"; a non-numeric value throws before anything is loaded.
		sleepTime = Long.parseLong(
				getConfigurationManager().getProperties().getOrDefault("kronos.monitoring.sleep.time", "300000") + ""
		);
		logger.debug("ContainerManager will make containers startup...");
		try {
			registerMBean();
			// Both maps are rebuilt on each startup, so anything stored earlier is discarded.
			containers = new HashMap<String, Container>();
			referenceContainerGroups = new HashMap<String, ReferenceContainerGroup>();
			loadContainer(getPath());
		} catch (Exception e) {
			logger.debug("Loading Container Error :  " + e.toString());
			logger.error(e.toString(), e);
			// On a load failure no start thread is created and afterStartup is not called.
			return;
		}

		try {
			getThreadPoolManager().executeThread(new Runnable() {
				public void run() {
					try {

						// Starts containers first, then holds this pool thread until shutdown
						// clears run.
						runContainer();

						while (run) {
							Thread.sleep(sleepTime);
						}
						getThreadPoolManager().executeThread(
								new Runnable() {
									public void run() {
										try {
											stopContainer();
										} catch (Exception e) {
											logger.error(e.toString(), e);
										}
									}
								}, "ContainerManager Sub Thread");
					} catch (Exception e) {
						logger.error(e.toString(), e);
					}
				}
			}, "ContainerManager Thread");
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		// Runs as soon as the start thread is submitted, not after the containers have started.
		afterStartup();
	}
	/**
	 * Empty hook that subclasses can override.
	 */
	public void afterStartup() {
		
	}
	public void startup(String containerName) {
		runContainer(containerName);
	}

	/**
	 * Synchronized with the single-name version, so a full shutdown and a single stop never run at
	 * the same time.
	 */
	private synchronized void stopContainer() {

		logger.debug("ContainerManager will make containers shutdown...");
		Set<String> set = containers.keySet();
		Iterator<String> it = set.iterator();
		while (it.hasNext()) {
			String key = it.next();
			Container container = containers.get(key);
			container.shutdown();
		}
	}

	private synchronized void stopContainer(String name) {
		logger.debug("[" + name + "] container will be stopped....");
		Container container = containers.get(name);
		if (container != null) {
			container.shutdown();
		}
	}
	
	private String watchContainerStatus() {
		StringBuffer sb = new StringBuffer();;
		try {
		
		sb.append("\n");
		sb.append("--------------------------------------------\n");
		sb.append("    Kronos Container Status (" + getContainers().size() + ")\n");
		sb.append("--------------------------------------------\n");
		Set<String> set = containers.keySet();
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				Container container = containers.get(key);
				String strStatus = "";
				try {
					// status() is cast to String; if it throws, the exception text is shown as the
					// status, and a null status leaves the container out of the report.
					strStatus = (String) container.status();
				} catch (Exception e) {
					strStatus = e.toString();
				}
				if (strStatus != null) {
					sb.append("[" + key + "] : " + strStatus + "\n");
				}
			}
		}
		sb.append("--------------------------------------------\n");
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		return sb.toString();
	}

}
