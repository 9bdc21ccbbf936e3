/*
 * Base for containers that run a unit of work and call one another either in process or over Java
 * RMI. A call enters doExecute, which passes the parameter to loaded bots through the ask and
 * answer queues, may clear cached scripts on a refresh request, runs a per-client JavaScript
 * before script, then the subclass's execute, then the after script. Scripts and client functions
 * are read through Spring SQL mapper beans from a data source chosen by clientId and secretKey,
 * and are cached in functionRepo and scriptRepo. run() drives the lifecycle through containerStep:
 * a pool task registers with RMI, loads bot and plugin jars and calls start(), while run() sleeps
 * until shutdown() sets STOPPED and then stops bots, queues, the RMI binding and plugins.
 * callContainer and next route calls to a reference container group, either locally or remotely,
 * and local calls are timed for the collector.
 */
package com.talreza.kronos.impl;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.Bot;
import com.talreza.kronos.Collector;
import com.talreza.kronos.Container;
import com.talreza.kronos.ContainerEvent;
import com.talreza.kronos.ContainerListener;
import com.talreza.kronos.ContainerManager;
import com.talreza.kronos.ContainerService;
import com.talreza.kronos.PlatformCallBack;
import com.talreza.kronos.Plugin;
import com.talreza.kronos.ReferenceContainerGroup;
import com.talreza.kronos.Visitable;
import com.talreza.kronos.Visitor;
import com.talreza.kronos.business.impl.SQLMapperImpl;
import com.talreza.kronos.business.util.ScriptEngineUtil;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.kronos.container.util.KronosRMIUtil;
import com.talreza.kronos.container.util.KronosSingleRegistry;
import com.talreza.kronos.nlp.util.ScriptUtil;
import com.talreza.kronos.nlp.util.SimpleNlpUtil;
import com.talreza.kronos.rule.engine.SaaSDataSourceRepository;
import com.talreza.kronos.rule.engine.SingleSSDSRepository;
import com.talreza.kronos.service.impl.ContainerResult;
import com.talreza.kronos.service.impl.ContainerServiceImpl;
import com.talreza.sp.clark.util.Utils;
import com.talreza.sp.queue.MultiQueue;

import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.Remote;
import java.rmi.registry.Registry;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.dbcp2.BasicDataSource;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractContainerImpl extends AbstractKronos implements Container, Visitable {

	static Logger logger = LoggerFactory.getLogger(AbstractContainerImpl.class);

	/**
	 * Gates every ask and answer queue operation; runBot sets it true only when at least one bot
	 * was loaded.
	 */
	public boolean isBotExecutable() {
		return botExecutable;
	}

	public void setBotExecutable(boolean botExecutable) {
		this.botExecutable = botExecutable;
	}

	String containerGroupName;
	String containerName;
	ContainerManager containerManager;

	/**
	 * Bots keyed by simple class name and filled by runBot; while it is null or empty, askBot and
	 * answerBot do nothing.
	 */
	Map<String, Bot> botMap;
	ContainerListener listener;
	/**
	 * Set by initialize from the container manager when unset; getReferenceContainers reads the
	 * manager directly rather than this field.
	 */
	Map<String, ReferenceContainerGroup> referenceContainers;

	List<Plugin> plugin;
	String registryName;
	Collector collector;
	Map<String, Object> properties;

	int portOffset;
	int startPort;
	int portCount;
	/**
	 * RMI registry for getPort(), set by runRegistry when the port is positive; doRegister binds
	 * into it and unRegister unbinds from it, so it must be set before doRegister runs.
	 */
	Registry registry;

	/**
	 * When true, run() and load() skip runRegistry and doRegister, and the locked stop path in
	 * run() skips unRegister.
	 */
	boolean rmiDisabled;
	boolean autoFlow = true;
	
	/**
	 * Both queue names join a fixed GlobalContext prefix with the container name, and MultiQueue
	 * is looked up by that name; doStop removes both queues by the same names.
	 */
	public String getAskQueueName() {
		return GlobalContext.ContainerAsk + getContainerName() ;
	}

	public String getAnswerQueueName() {
		return GlobalContext.ContainerAnswer + getContainerName() ;
	}

	public boolean isRunSaaSSchedule() {
		return runSaaSSchedule;
	}

	public void setRunSaaSSchedule(boolean runSaaSSchedule) {
		this.runSaaSSchedule = runSaaSSchedule;
	}


	/**
	 * Looks up the repository through SingleSSDSRepository.getInstance keyed by userDBList on each
	 * call; getSaaSDataSource and the schedule and release methods use the same chain.
	 */
	public SaaSDataSourceRepository getDataSourceRepo() {
		return SingleSSDSRepository.getInstance(getUserDBList()).getSssr();
	}

	public Map<String, Map<String, String>> getFunctionRepo() {
		return functionRepo;
	}

	public void setFunctionRepo(Map<String, Map<String, String>> functionRepo) {
		this.functionRepo = functionRepo;
	}

	public Map<String, Map<String, String[]>> getScriptRepo() {
		return scriptRepo;
	}

	public void setScriptRepo(Map<String, Map<String, String[]>> scriptRepo) {
		this.scriptRepo = scriptRepo;
	}

	public String getUserDBList() {
		return userDBList;
	}

	public void setUserDBList(String userDBList) {
		this.userDBList = userDBList;
	}
	

	/**
	 * Returns the object as a String when it is non-null and non-empty, else null; a non-String
	 * value throws ClassCastException from the cast.
	 */
	@SuppressWarnings("null")
	public String chk(Object o) {
		if (o != null && ((String) o).length() != 0)
			return (String) o;

		return null;
	}
	
	/**
	 * Maps null to null when invalidObj is true and to the empty string otherwise; any other value
	 * is cast to String, so a number here throws ClassCastException.
	 */
	public String nvl(Object o, boolean invalidObj) {
		if (o == null)
			return invalidObj ? null : "";

		return (String) o;
	}
	


	/**
	 * Defaults isSaaS to true, so the mapper's data source is picked from the clientId and
	 * secretKey entries in the parameter.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> executeSimpleSQLMapper(String bean, Map<String, Object> parameter) throws Exception {
		return executeSimpleSQLMapper(bean, parameter, true);
	}


	/**
	 * Looks up the mapper bean by name, points it at the SaaS data source for the given client and
	 * returns its rows; an empty or null result comes back as null, so callers test for null
	 * rather than for an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> executeSimpleSQLMapper(String clientId, String secretKey, String bean, Map<String, Object> parameter) throws Exception {

		SQLMapperImpl tmpSqlMapper = (SQLMapperImpl) SpringContainerHelper.getBean(bean);
		tmpSqlMapper.setDataSource(getSaaSDataSource(clientId, secretKey));

		List<Map<String, Object>> list = tmpSqlMapper.execute(parameter);
		if (list != null && list.size() != 0) {
			return list;
		}
		return null;
	}



	
	/**
	 * With isSaaS the data source comes from getDataSource(parameter), which yields null when
	 * either key is missing, and that null is still passed to setDataSource. Without isSaaS the
	 * bean keeps whatever data source it already has. As in the other overloads, no rows means
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> executeSimpleSQLMapper(String bean, Map<String, Object> parameter, boolean isSaaS) throws Exception {
		SQLMapperImpl tmpSqlMapper = (SQLMapperImpl) SpringContainerHelper.getBean(bean);
		if (isSaaS)
			tmpSqlMapper.setDataSource(getDataSource(parameter));

		List<Map<String, Object>> list = tmpSqlMapper.execute(parameter);
		if (list != null && list.size() != 0) {
			return list;
		}
		return null;
	}



	/**
	 * Both clientId and secretKey must be present and non-null; their values are cast to String
	 * before the lookup.
	 */
	public BasicDataSource getDataSource(Map<String, Object> parameter) {
		if (parameter.get("clientId") != null && parameter.get("secretKey") != null) {
			String clientId = (String) parameter.get("clientId");
			String secretKey = (String) parameter.get("secretKey");

			return getSaaSDataSource(clientId, secretKey);
		}
		return null;
	}

	public BasicDataSource getSaaSDataSource(String clientId, String secretKey) {
		return SingleSSDSRepository.getInstance(getUserDBList()).getSssr().getDataSource(clientId, secretKey);
	}
	


	/**
	 * Serves the client's rule functions as JavaScript text from functionRepo, and loads them from
	 * the getRuleFunction mapper bean on a miss. Each row becomes one declaration; a row with
	 * function_name f and rule_function function(a){return a;} yields var f = function(a){return
	 * a;}; followed by a newline. A missing bean or any failure returns the empty string and
	 * caches nothing.
	 */
	public String getFunctionScript(String clientId, String secretKey) throws Exception {
		StringBuilder builder = new StringBuilder();
		if (functionRepo.containsKey(clientId) == false || functionRepo.get(clientId) == null
				|| functionRepo.get(clientId).containsKey(secretKey) == false || functionRepo.get(clientId).get(secretKey) == null) {
			try {

				SQLMapperImpl process = (SQLMapperImpl) SpringContainerHelper.getBean("getRuleFunction");
				if (process == null)
					return "";

				// UserDB
				process.setDataSource(SingleSSDSRepository.getInstance(getUserDBList()).getSssr().getDataSource(clientId, secretKey));

				@SuppressWarnings("unchecked")
				List<Map<String, Object>> result = process.execute(null);

				// An empty result still caches the empty string, so the mapper is not queried
				// again until refreshFunction clears the entry.
				if (result != null && result.size() > 0) {
					result.forEach((m) -> {
						String name = nvl(m.get("function_name"), false);
						String func = nvl(m.get("rule_function"), false);
						builder.append("var ").append(name).append(" = ").append(func).append(";\n");
					});
				}

				// The put replaces the whole inner map for clientId, so text cached under other
				// secret keys of the same client is dropped and reloaded on its next call.
				functionRepo.put(clientId, Collections.synchronizedMap(new HashMap<>()));
				functionRepo.get(clientId).put(secretKey, builder.toString());

			} catch (Exception e) {
				logger.error(e.toString(),e);
				return "";
			}
		} else {
			return functionRepo.get(clientId).get(secretKey);
		}

		return builder.toString();
	}
	

	/**
	 * Returns the before and after scripts as a two-element array, cached per clientId and
	 * secretKey in scriptRepo. On a miss it queries the getContainerScript mapper with
	 * container_name set to the runtime simple class name, so each subclass gets its own row. Only
	 * the first row is read, and missing columns become empty strings. Null is returned when the
	 * bean or data source is missing or loading fails.
	 */
	@SuppressWarnings("unchecked")
	public String[] getContainerScript(String clientId, String secretKey) throws Exception {
		if (scriptRepo.containsKey(clientId) == false || scriptRepo.get(clientId) == null
				|| scriptRepo.get(clientId).containsKey(secretKey) == false || scriptRepo.get(clientId).get(secretKey) == null) {
			logger.debug("Container script is not loaded...");
			try {

				SQLMapperImpl process = (SQLMapperImpl) SpringContainerHelper.getBean("getContainerScript");
				if (process == null)
					return null;

				// UserDB
				logger.debug("Container Script DataSource's Key {} , {} ", clientId, secretKey);
				// Checked before the data source is set on the bean, so an unknown client returns
				// null without caching anything.
				if (SingleSSDSRepository.getInstance(getUserDBList()).getSssr().getDataSource(clientId, secretKey) == null) {
					logger.debug("Container Script DataSource is NULL");

					return null;
				}
				

				process.setDataSource(SingleSSDSRepository.getInstance(getUserDBList()).getSssr().getDataSource(clientId, secretKey));

				Map<String, Object> param = new HashMap<String, Object>();
				param.put("container_name", getClass().getSimpleName());

				List<Map<String, Object>> result = process.execute(param);

				String[] scripts = null;
				if (result != null && result.size() > 0) {
					logger.debug("Container script[" + getClass().getSimpleName() + "] exists");
					scripts = new String[2];

					scripts[0] = nvl(result.get(0).get("before_script"), false);
					scripts[1] = nvl(result.get(0).get("after_script"), false);
				} else {
					logger.debug("Container script[" + getClass().getSimpleName() + "] does not exist");

				}

				// When no row exists, null is cached; a null entry counts as a miss, so the mapper
				// is queried again on every call for this container. As in getFunctionScript, this
				// put replaces the client's whole inner map.
				scriptRepo.put(clientId, Collections.synchronizedMap(new HashMap<>()));
				scriptRepo.get(clientId).put(secretKey, scripts);

			} catch (Exception e) {
				logger.error(e.toString(),e);
				return null;
			}
		}else {
			logger.debug("Container script is already loaded...");
		}

		return scriptRepo.get(clientId).get(secretKey);
	}

	
	/**
	 * Uses a period of 60000 for the data source schedule; afterStart calls this when
	 * runSaaSSchedule is set.
	 */
	public void runScheduleForSaaS() {
		runScheduleForSaaS(60000);
	}
	
	public void runScheduleForSaaS(int period) {
		SingleSSDSRepository.getInstance(getUserDBList()).getSssr().scheduleDataSource(period);
	}

	public void unLoadDataSource() {
		SingleSSDSRepository.getInstance(getUserDBList()).getSssr().releaseDataSource();
	}
	

	/**
	 * Returns null when the parameter has no non-null refresh entry, an empty map when refresh
	 * holds anything but the text true, and otherwise a map whose result is success or fail after
	 * refreshContainer. Empty clientId or secretKey values reach refreshContainer as null through
	 * chk. refresh must be a String or the cast throws, which doExecute logs.
	 */
	public Map<String, Object> checkRefresh(Map<String, Object> parameter) {
		Map<String, Object> r = new HashMap<String, Object>();
		String clientId = chk(parameter.get("clientId"));
		String secretKey = chk(parameter.get("secretKey"));

		if (parameter.containsKey("refresh") && parameter.get("refresh") != null) {
			String refresh = (String) parameter.get("refresh");

			if ("true".equals(refresh)) {
				try {

					refreshContainer(clientId, secretKey);
					r.put("result", "success");
				} catch (Exception e) {
					logger.error(e.toString(),e);
					r.put("result", "fail");

				}
			}
			return r;
		} else {
			return null;
		}
	}

	public void beforeRefresh(String clientId, String secretKey) {
		
	}
	/**
	 * Sets the cached entry to null rather than removing it, and the lookups treat a null entry as
	 * a miss. If nothing was ever cached for clientId, get returns null and the put throws, which
	 * checkRefresh reports as fail.
	 */
	public void refreshScript(String clientId,String secretKey) {
		scriptRepo.get(clientId).put(secretKey, null);
	}
	public void refreshFunction(String clientId,String secretKey) {
		functionRepo.get(clientId).put(secretKey, null);
	}
	/**
	 * The two cache clears run between the hooks; if refreshScript throws, refreshFunction and
	 * afterRefresh are not reached.
	 */
	public void refreshContainer(String clientId,String secretKey) {
		beforeRefresh(clientId,secretKey);
		refreshScript(clientId,secretKey);
		refreshFunction(clientId,secretKey);
		afterRefresh(clientId,secretKey);
	}


	public void afterRefresh(String clientId, String secretKey) {
		
	}

	/**
	 * Passes this container's home to the visitor and does nothing else.
	 */
	public void accept(Visitor visitor) {
		visitor.setHome(getHome());
	}

	@Override
	public String getContainerGroupName() {
		return containerGroupName;
	}

	@Override
	public void setContainerGroupName(String containerGroupName) {
		this.containerGroupName = containerGroupName;
	}

	/**
	 * Set true by the wait loop in run() and read by status() to choose between the detailed
	 * report and the not-running line.
	 */
	boolean isRunning = false;
	int port;
	/**
	 * Chooses the stop path in run(): false stops under a lock and honours rmiDisabled, true stops
	 * without the lock.
	 */
	boolean isLockManagerValid = false;
	/**
	 * Lifecycle state, starting at STOPPED so that run() will start the container; shutdown() and
	 * the start task write it under this container's monitor.
	 */
	int containerStep = STOPPED;

	boolean runSaaSSchedule = false;
	boolean botExecutable = false;

	/**
	 * Cache of function text per client id and secret key; a null inner value marks an entry for
	 * reload.
	 */
	Map<String, Map<String, String>> functionRepo = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	/**
	 * Cache of two-element before and after script arrays per client id and secret key; null
	 * values are treated as absent.
	 */
	Map<String, Map<String, String[]>> scriptRepo = Collections.synchronizedMap(new HashMap<String, Map<String, String[]>>());
	
	/**
	 * Key passed to SingleSSDSRepository.getInstance to select the repository of client data
	 * sources.
	 */
	String userDBList = "UserDBList";

	/**
	 * Shared formatter for collector start times; SimpleDateFormat is not thread-safe, which is
	 * why formatStartTime locks on it.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyMMddHHmmss");

	/**
	 * Formats the epoch millisecond value through java.sql.Date, which keeps the time of day
	 * because it extends java.util.Date.
	 */
	private String formatStartTime(long startTime) {
		synchronized (sdf) {
			return sdf.format(new Date(startTime));
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}


	/**
	 * Submits the call to the thread pool and returns at once. A reference container is chosen on
	 * the pool thread and invoked over RMI with the flow list, and failures are only logged, so
	 * the caller never learns the outcome.
	 */
	public void asyncCallContainer(final List<String> flow, final ReferenceContainerGroup referenceGroup, final Map<String, Object> parameter) throws Exception {
		getThreadPoolManager().executeThread(new Runnable() {

			@Override
			public void run() {

				try {

					KronosRMIUtil.invoke(flow, KronosRMIUtil.getRMIObject(KronosRMIUtil.selectReferenceContainer(referenceGroup)), parameter);

				} catch (Exception e) {
					logger.error(e.toString(),e);
				}
			}
		});
	}

	/**
	 * Index 3 of the container info marks a local container when it trims to true; then no RMI
	 * stub is looked up and null is returned, which callers take as the signal to invoke locally.
	 * Null info also yields null.
	 */
	public ContainerService getContainerService(String[] containerInfo) throws Exception {
		ContainerService service = null;
		if (containerInfo != null) {
			if (containerInfo[3] != null && containerInfo[3].trim().equals("true")) {
				
				// marked as local: no remote service
			} else {
				service = KronosRMIUtil.getRMIObject(containerInfo);
			}
		}
		return service;
	}

	/**
	 * Picks one member of the group, then either runs the named container in process through
	 * invokeLocal or calls its RMI service. Plugins wrap the remote call here, and invokeLocal
	 * wraps the local call itself, so each path runs plugin and plugout once. Index 2 of the info
	 * holds the local container name.
	 */
	public ContainerResult callContainer(ReferenceContainerGroup referenceGroup, final Map<String, Object> parameter) throws Exception {
		ContainerResult result = null;
		
		final String[] containerInfo = KronosRMIUtil.selectReferenceContainer(referenceGroup);
		ContainerService service = getContainerService(containerInfo);
		
		if (service == null) {
			result = invokeLocal(containerInfo[2].trim(), parameter);
		} else {

			// plugin runs before the remote call and plugout after it; an exception from invoke
			// skips plugout.
			plugin(parameter);
			result = KronosRMIUtil.invoke(service, parameter);
			plugout(parameter);
		}
		return result;
	}

	/**
	 * The method name travels to the callee in the shared parameter map under container.method, so
	 * the caller's map is changed as well.
	 */
	public ContainerResult callContainerMethod(ReferenceContainerGroup referenceGroup, Map<String, Object> parameter, String method) throws Exception {
		parameter.put("container.method", method);
		return callContainer(referenceGroup, parameter);
	}

	/**
	 * Runs the named container's doExecute on this thread and reports timing to the collector,
	 * with N on success and Y on failure. An exception from the callee is logged and swallowed;
	 * setResult is then never called, so callers must check the result. The callee's map is cast
	 * to HashMap, and any other Map type takes the failure path.
	 */
	public ContainerResult invokeLocal(String containerName, Map<String, Object> parameter) throws Exception {
		log("[" + containerName + "] is Local Call !!!!");
		ContainerResult result = new ContainerResult();
		plugin(parameter);
		result.setParameter(parameter);
		
		// collect : start
		long startTime = System.currentTimeMillis();
		long executionTime = 0;
		try {
			result.setResult((HashMap<String, Object>) getContainerManager().getContainer(containerName).doExecute(parameter));
			// Measured right after doExecute, so the reported time leaves out the collector call;
			// a collector failure is logged and does not change the result.
			executionTime = System.currentTimeMillis() - startTime;
			try {

				getCollector().collect(getContainerName(), parameter, formatStartTime(startTime), (executionTime) + "", "N");
			} catch (Exception e) {
				logger.error(e.toString(),e);
				logger.debug("Collector Error , but Ignore !!! : "+e.toString());
			}
		} catch (Exception ee) {
			logger.error(ee.toString(),ee);
			try {

				executionTime = System.currentTimeMillis() - startTime;
				getCollector().collect(getContainerName(), parameter, formatStartTime(startTime), (executionTime) + "", "Y");
			} catch (Exception e1) {
				logger.error(e1.toString(),e1);
				logger.debug("Collector Error , but Ignore !!! : "+e1.toString());
			}
		} // collect : end
		// This log line measures up to this point, so unlike executionTime it includes the
		// collector call.
		logger.debug("[" + containerName + "] In AbstractContainer's callContainer execute time : [" + (System.currentTimeMillis() - startTime) + "] msec");
		
		plugout(parameter);
		return result;
	}

	/**
	 * Same timing and collector reporting as the map overload, but without plugins and without a
	 * result wrapper; a failure in the callee returns null.
	 */
	public Object invokeLocal(String containerName, Object parameter) throws Exception {
		log("[" + containerName + "] is Local Call !!!!");
		Object object = null;

		// collect : start
		long executionTime = 0;
		long startTime = System.currentTimeMillis();
		try {
			object = getContainerManager().getContainer(containerName).doExecute(parameter);
			executionTime = System.currentTimeMillis() - startTime;
			try {

				getCollector().collect(getContainerName(), parameter, formatStartTime(startTime), (executionTime) + "", "N");
			} catch (Exception e) {
				logger.error(e.toString(),e);
				logger.debug("Collector Error , but Ignore !!! : "+e.toString());
			}
		} catch (Exception ee) {
			logger.error(ee.toString(),ee);
			try {

				executionTime = System.currentTimeMillis() - startTime;
				getCollector().collect(getContainerName(), parameter, formatStartTime(startTime), (executionTime) + "", "Y");
			} catch (Exception e1) {
				logger.error(e1.toString(),e1);
				logger.debug("Collector Error , but Ignore !!! : "+e1.toString());
			}

		} // collect : end
		return object;
	}

	/**
	 * Object form of routing: no plugins run on either path, and the local path returns null when
	 * the callee throws.
	 */
	public Object callContainer(ReferenceContainerGroup referenceGroup, Object object) throws Exception {
		Object result = null;

		String[] containerInfo = KronosRMIUtil.selectReferenceContainer(referenceGroup);
		ContainerService service = getContainerService(containerInfo);
		if (service == null) {
			result = invokeLocal(containerInfo[2].trim(), object);
		} else {

			result = KronosRMIUtil.invoke(service, object);
		}
		return result;
	}

	/**
	 * Both the choice of container and the call happen on the pool thread, and any failure is only
	 * logged.
	 */
	public void asyncCallContainer(final ReferenceContainerGroup referenceGroup, final Object object) throws Exception {
		getThreadPoolManager().executeThread(new Runnable() {

			@Override
			public void run() {
				try {
					logger.debug("Called Asynchronously Start !!!!!!!!!");

					String[] containerInfo = KronosRMIUtil.selectReferenceContainer(referenceGroup);
					ContainerService service = getContainerService(containerInfo);
					if (service == null) {
						logger.debug("Called Asynchronously By Local");
						invokeLocal(containerInfo[2].trim(), object);
					} else {

						logger.debug("Called Asynchronously By Remote");
						KronosRMIUtil.invoke(service, object);
					}
					logger.debug("Called Asynchronously End !!!!!!!!!");

				} catch (Exception e) {
					logger.error(e.toString(),e);
				}

			}
		});
	}


	/**
	 * Builds a fresh JavaScript engine for each call and binds System.out as system, a ScriptUtil
	 * as console, the SimpleNlpUtil instance as NLP and the whole parameter map under paramName,
	 * which defaults to p. Each map entry is then also bound as its own global, so a key named
	 * console or NLP replaces that binding. getEngineByName returns null when no engine answers to
	 * javascript, and the first put then throws NullPointerException.
	 */
	public ScriptEngine getScriptEngine(String paramName, Map<String, Object> parameter) {
		paramName = paramName == null ? "p" : paramName;

		ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		ScriptEngine engine = scriptEngineManager.getEngineByName("javascript");
		ScriptUtil util = new ScriptUtil();
		SimpleNlpUtil NLP = SimpleNlpUtil.getInstance();

		engine.put("system", System.out);
		engine.put("console", util);
		engine.put("NLP", NLP);
		engine.put(paramName, parameter);

		if (parameter != null) {
			for (String key : parameter.keySet()) {
				logger.debug("Var for Profile : " + key + ", [" + parameter.get(key) + "]");

				// Lists are bound as JSON array text, so a list [1,2] reaches scripts as the
				// string [1,2] and must be parsed there; all other values, strings included, are
				// bound as the objects themselves.
				if (parameter.get(key) instanceof List) {
					String strListJson = new JSONArray((List) parameter.get(key)).toString();
					engine.put(key, strListJson);
				} else if (parameter.get(key) instanceof String) {

					engine.put(key, parameter.get(key));
				} else {
					engine.put(key, parameter.get(key));
				}

			}
		}

		return engine;
	}

	/**
	 * beforOrafter selects the script: 0 is the before script and 1 is the after script. A null
	 * clientId, secretKey or paramName is taken from the parameter map with + "". A missing entry
	 * therefore becomes the text "null", and paramName becomes the value stored under "p", not the
	 * name "p".
	 * The client's functions (getFunctionScript) are evaluated with the script.
	 */
	public void executeScript(int beforOrafter, String clientId, String secretKey, String paramName, Map<String, Object> parameter) throws Exception {

		paramName = paramName == null ? parameter.get("p") + "" : paramName;
		clientId = clientId == null ? parameter.get("clientId") + "" : clientId;
		secretKey = secretKey == null ? parameter.get("secretKey") + "" : secretKey;

		// The fast path needs a cached two-element array whose selected script is non-blank.
		// Otherwise getContainerScript is consulted, and it queries only when nothing is cached.
		// If it yields an array, the selected script is evaluated anyway, so a blank script still
		// evaluates the client's function text.
		if (getScriptRepo().containsKey(clientId) == false || getScriptRepo().get(clientId) == null
				|| getScriptRepo().get(clientId).containsKey(secretKey) == false || getScriptRepo().get(clientId).get(secretKey) == null || getScriptRepo().get(clientId).get(secretKey).length != 2
				|| getScriptRepo().get(clientId).get(secretKey)[beforOrafter].trim().length() <= 0) {

			String[] scripts = getContainerScript(clientId, secretKey);

			if (scripts != null) {

				logger.debug("[" + clientId + "][" + secretKey + "] : container before script : " + getScriptRepo().get(clientId).get(secretKey)[beforOrafter]);
				// The script is read back from scriptRepo rather than from the returned array, and
				// the function text is placed in front so that the script can call those
				// functions.
				getScriptEngine(paramName, parameter).eval(getFunctionScript(clientId, secretKey) + getScriptRepo().get(clientId).get(secretKey)[beforOrafter]);

			}
		} else {
			logger.debug("[" + clientId + "][" + secretKey + "] : container before script : " + getScriptRepo().get(clientId).get(secretKey)[beforOrafter]);
			getScriptEngine(paramName, parameter).eval(getFunctionScript(clientId, secretKey) + getScriptRepo().get(clientId).get(secretKey)[beforOrafter]);

		}

	}

	public void executeBeforeScript(String clientId, String secretKey, String paramName, Map<String, Object> parameter) throws Exception {
		executeScript(0, clientId, secretKey, paramName, parameter);
	}
	
	public void executeAfterScript(String clientId, String secretKey, String paramName, Map<String, Object> parameter) throws Exception {
		executeScript(1, clientId, secretKey, paramName, parameter);
	}


	/**
	 * The default body returns null; subclasses override one of the two execute forms, which
	 * doExecute calls between the before and after scripts.
	 */
	public Object execute(Object object) throws Exception {
		return null;
	}

	public Map<String, Object> execute(Map<String, Object> object) throws Exception {
		return null;
	}
	
	/**
	 * Same sequence as the map overload. The object is cast to a map for the refresh and the
	 * scripts, and for a non-map object these casts throw only logged ClassCastExceptions, so
	 * execute still runs.
	 */
	@Override
	public Object doExecute(Object object) throws Exception {

		try {
			askBot(object);
			answerBot(object);
		} catch (Exception e) {
			logger.error(e.toString(),e);
		}
		
		try {
			checkRefresh((Map<String, Object>) object);
			executeBeforeScript(null, null, null, (Map<String, Object>) object);
			
		} catch(Exception e) {
			logger.error(e.toString(),e);
		}

		Object result = execute(object);

		
		try {
			executeAfterScript(null, null, null, (Map<String, Object>) object);
			
		} catch(Exception e) {
			logger.error(e.toString(),e);
		}

		return result;
	}


	/**
	 * The bot exchange, the refresh check and the before script each fail apart from execute:
	 * their exceptions are logged and the call continues. Only an exception from execute reaches
	 * the caller, and the after script is then skipped. The after script sees the map as execute
	 * left it.
	 */
	@Override
	public Map<String, Object> doExecute(Map<String, Object> object) throws Exception {

		try {
			askBot(object);
			answerBot(object);
		} catch (Exception e) {
			logger.error(e.toString(),e);
		}
		
		try {
			checkRefresh(object);
			executeBeforeScript(null, null, null, object);
			
		} catch(Exception e) {
			logger.error(e.toString(),e);
		}
		

		Map<String, Object> result = execute(object);
	

		try {
			executeAfterScript(null, null, null, object);
			
		} catch(Exception e) {
			logger.error(e.toString(),e);
		}
		return result;
	}


	/**
	 * Puts the object on the ask queue only when bots are enabled and loaded; otherwise nothing
	 * happens.
	 */
	public void askBot(Object object) throws Exception {
		if(isBotExecutable() && getBotMap() != null && getBotMap().size() > 0) {
			MultiQueue.getInstance().getQueue(getAskQueueName()).put(object);
		}
	}

	/**
	 * Sends the whole map to the ask queue, where the bots read it.
	 */
	public void askBot(Map<String, Object> parameter) throws Exception {
		if(isBotExecutable() && getBotMap() != null && getBotMap().size() > 0) {
			MultiQueue.getInstance().getQueue(getAskQueueName()).put(parameter);
		}
	}

	/**
	 * Under the same bot condition, takes one message from the answer queue and discards it.
	 */
	public void answerBot(Object object) throws Exception {
		if(isBotExecutable() && getBotMap() != null && getBotMap().size() > 0) {
			MultiQueue.getInstance().getQueue(getAnswerQueueName()).get();
		}
	}

	/**
	 * A non-null answer, a bot's chat map or a text, is appended to the parameter through
	 * Utils.appendMessage. A null answer leaves the parameter unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void answerBot(Map<String, Object> parameter) throws Exception {
		if(isBotExecutable() && getBotMap() != null && getBotMap().size() > 0) {
			Object message = MultiQueue.getInstance().getQueue(getAnswerQueueName()).get();
			if(message instanceof Map)
				Utils.appendMessage(parameter, (Map<String, Object>) message);
			else if(message != null)
				Utils.appendMessage(parameter, (String) message);
		}
	}

	/**
	 * Runs each plugin's plugin hook in list order on the same map, so later plugins see earlier
	 * changes; plugout below also runs in list order, not reversed.
	 */
	public void plugin(Map<String, Object> parameter) {
		if (getPlugin() != null && getPlugin().size() > 0) {
			for (Plugin plugin : getPlugin()) {
				logger.debug("before  [" + parameter + "]");
				plugin.plugin(parameter);
				logger.debug("after  [" + parameter + "]");
			}
		}
	}

	public void plugout(Map<String, Object> parameter) {
		if (getPlugin() != null && getPlugin().size() > 0) {
			for (Plugin plugin : getPlugin()) {
				logger.debug("before  [" + parameter + "]");
				plugin.plugout(parameter);
				logger.debug("after  [" + parameter + "]");
			}
		}
	}

	/**
	 * Returns null when cloning is refused, so callers must check for null before use.
	 */
	@Override
	public Container clone() {
		try {
			return (Container) super.clone();
		} catch (CloneNotSupportedException ce) {
			logger.debug("Cloning not allowed.");
			return null;
		}
	}

	/**
	 * Wraps this container in a new ContainerServiceImpl and binds it under the container name,
	 * replacing any earlier binding. It needs the registry that runRegistry sets, and load() and
	 * the start task both call runRegistry just before this.
	 */
	protected void doRegister() throws Exception {
		if (getPort() > 0) {
			ContainerService containerService = (ContainerService) new ContainerServiceImpl();
			containerService.setContainer(this);
			getRegistry().rebind(getContainerName(), (Remote) containerService);
		}
	}

	public void beforeStart() {

	}

	/**
	 * The order is fixed: beforeStart, then the subclass start, then afterStart; if start()
	 * blocks, afterStart and the SaaS schedule wait until it returns.
	 */
	private void doStart() {
		beforeStart();
		start();
		afterStart();
		
	}

	public void afterStart() {
		if (isRunSaaSSchedule()) {
			runScheduleForSaaS();
		}
	}
	
	/**
	 * When bots are loaded, requests from MultiQueue the queue named after the container itself,
	 * which is apart from the ask and answer queues.
	 */
	public void startCRQueue() {
		// bot.  기본 Queue
		if(getBotMap() != null && getBotMap().size() > 0) {
			MultiQueue.getInstance().getQueue(getContainerName());
		}
	}

	public Collector getCollector() {
		return collector;
	}

	/**
	 * getReferenceContainers reads the manager's groups, so both branches consult the same map; an
	 * unknown name yields whatever that map returns for it.
	 */
	public ReferenceContainerGroup getContainerGroup(String name) {
		if (getReferenceContainers().containsKey(name))
			return getReferenceContainers().get(name);
		else
			return getContainerManager().getReferenceContainerGroups().get(name);
	}



	public ContainerManager getContainerManager() {
		return containerManager;
	}

	@Override
	public String getContainerName() {
		return containerName;
	}

	@Override
	public ContainerListener getListener() {
		return listener;
	}

	public List<Plugin> getPlugin() {
		return plugin;
	}

	@Override
	public int getPort() {
		return port;
	}

	public int getPortCount() {
		return portCount;
	}

	public int getPortOffset() {
		return portOffset;
	}

	@Override
	public Map<String, Object> getProperties() {
		return properties;
	}

	/**
	 * Own properties win over a Spring property of the same name, and a lookup failure returns
	 * null. A key that is present with a null value returns null without the Spring fallback.
	 */
	@Override
	public Object getProperty(String name) {
		if (getProperties().containsKey(name))
			return getProperties().get(name);
		try {
			return SpringContainerHelper.getProperty(name);
		} catch (Exception e) {
			logger.error(e.toString(),e);
			return null;
		}
	}

	public Map<String, ReferenceContainerGroup> getReferenceContainers() {
		return getContainerManager().getReferenceContainerGroups();
	}

	public Registry getRegistry() {
		return registry;
	}

	public String getRegistryName() {
		return registryName;
	}

	public int getStartPort() {
		return startPort;
	}
	
	public Map<String, Bot> getBotMap() {
		return botMap;
	}

	public void setBotMap(Map<String, Bot> botMap) {
		this.botMap = botMap;
	}

	/**
	 * Copies the manager's groups into referenceContainers only when none were set, then logs each
	 * property; it must run after setContainerManager.
	 */
	@Override
	public void initialize() throws Exception {
		if (referenceContainers == null)
			referenceContainers = getContainerManager().getReferenceContainerGroups();
		if (getProperties() != null) {

			getProperties().forEach((k, v) -> {
				logger.debug("Key=[" + k + "], Value=[" + v + "]");
			});
		}
	}

	public boolean isAutoFlow() {
		return autoFlow;
	}

	public boolean isRmiDisabled() {
		return rmiDisabled;
	}

	
	public void log(String message) {
		logger.debug("[" + getContainerName() + "] " + message);
	}
	

	/**
	 * Prefixes the object's class name when an object is given; a null object falls back to the
	 * plain form.
	 */
	public void log(String message ,Object object) {
		if(object != null)
			logger.debug("["+object.getClass().getName()+"]" + "[" + getContainerName() + "] " + message);
		else {
			log(message);
		}
	}

	
	public void log(String message, Class<?> cls) {
		logger.debug("["+cls.getName()+"] " + message);
	}

	public void monitoring(PlatformCallBack platformCallBack) {

	}

	/**
	 * Advances a flow kept as a list under TXPFlow whose head is this container. For a flow [A, B,
	 * C] called in A, A is removed and group B is called asynchronously with the same list, now
	 * [B, C], so each hop shortens the shared list by one; once the last entry is removed nothing
	 * more is called. The list is changed in place and must be mutable.
	 */
	public void next(Map<String, Object> parameter) throws Exception {

		if (parameter.containsKey("TXPFlow") == false)
			return;

		@SuppressWarnings("unchecked")
		List<String> flow = (List<String>) parameter.get("TXPFlow");

		// drop the current container, then call the next one
		if (flow != null && flow.size() > 0) {

			flow.remove(0);

			logger.debug("Calling.... [" + getContainerName() + "]" + flow);

			if (flow.size() > 0) {
				String f = flow.get(0);
				asyncCallContainer(flow, getContainerGroup(f), parameter);
			}

		}

	}

	/**
	 * Starts synchronously on the calling thread: it registers with RMI unless disabled, loads
	 * plugins and calls doStart, but loads no bots and leaves containerStep unchanged. Any failure
	 * ends the sequence and is only logged.
	 */
	public void load() {
		try {

			if (!isRmiDisabled()) {
				runRegistry();
				doRegister();
			}
			runPlugin();

			logger.debug("[" + getContainerName() + "] RMI Registry register this Container , Success");

			doStart();

			logger.debug("[" + getContainerName() + "] Container Start , Success");
		} catch (Exception e) {

			logger.error(e.toString(),e);
		}
	}

	/**
	 * Starts the container once from STOPPED and then keeps this thread waiting until shutdown.
	 * The startup work runs as a pool task, so a blocking start() cannot hold up this loop. Once
	 * STOPPED is seen, bots, queues, the subclass, the RMI binding and plugins are stopped here in
	 * that order.
	 */
	@Override
	public void run() {
		try {

			logger.debug("[" + getContainerName() + "] thread will be starting....");
			Future<?> tmHandle = null;

			// Only a container in STOPPED starts; any other step skips startup and goes straight
			// to waiting.
			if (getContainerStep() == STOPPED) {
				logger.debug("This [" + getContainerName() + "] Container is starting... ");
				setContainerStep(STARTING);

				logger.debug("---------- Container Manager : Thread Pool -----------");
				logger.debug("Count : [" + getThreadPoolManager().getMaxThreadPoolCount() + "]");
				logger.debug("---------- Container Manager : Thread Pool -----------");

				tmHandle = getThreadPoolManager().executeThread(new Runnable() {

					@Override
					public void run() {
						try {

							logger.debug("[" + getContainerName() + "] Before starting RMI Registry");

							if (!isRmiDisabled()) {
								runRegistry();

								logger.debug("[" + getContainerName() + "] start registry");
								doRegister();
								logger.debug("[" + getContainerName() + "] register bean");

							}
							logger.debug("[" + getContainerName() + "] started RMI Registry");


							// get bot
							try {

								// A bot failure is logged and startup continues, so plugins and
								// start() still run without bots.
								runBot();
							} catch (Exception e) {
								logger.debug("Bot is Failed");
								logger.error(e.toString(),e);
							}

							runPlugin();

							logger.debug("[" + getContainerName() + "] RMI Registry register this Container , Success");
							doStart();
							logger.debug("[" + getContainerName() + "] Container Start , Success");
							
							// A start() that serves until it is stopped (the servlet container)
							// returns only after shutdown set step 5, which must stay.
							synchronized (AbstractContainerImpl.this) {
								// The check and the set share the monitor that shutdown() holds
								// when it writes STOPPED, so STARTED can never overwrite a stop
								// that finished while start() was running.
								if (getContainerStep() != STOPPED) {
									setContainerStep(STARTED);
								}
							}
						} catch (Exception e) {

							logger.error(e.toString(),e);
						}
					}
				}, "Container Thread");
				logger.debug("---------------------- Container Manager Log ----------------------");
				logger.debug("This [" + getContainerName() + "] Container is started ");
				logger.debug("---------------------- Container Manager Log ----------------------");

			}

			// Polls the step with the configured sleep between checks; shutdown() ends the loop by
			// setting STOPPED.
			while (getContainerStep() != STOPPED) {
				isRunning = true;
				Thread.sleep(getConfigurationManager().getContainerSleepTime());
			}

			// cancel(true) interrupts the start task if start() is still running.
			tmHandle.cancel(true);
			logger.debug("This [" + getContainerName() + "]Container is stopping... ");
			if (isLockManagerValid == false) {
				Lock gLock = new ReentrantLock();

				try {

					gLock.lock();

					try {

						if (getBotMap() != null) {

							for (String k : getBotMap().keySet()) {
								getBotMap().get(k).stop();
							}
						}
					} catch (Exception e) {
						logger.debug("Bot is Failed");
						logger.error(e.toString(),e);
					}

					doStop();

					if (!isRmiDisabled()) {

						unRegister();
					}

					if (getPlugin() != null && getPlugin().size() > 0) {
						stopPlugin();
					}

				} catch (Exception lockException) {
					logger.debug("Can not stop container because lock exception : " + lockException.toString());
					logger.error(lockException.toString(),lockException);

				} finally {
					gLock.unlock();

				}
			} else {

				try {

					if (getBotMap() != null) {

						for (String k : getBotMap().keySet()) {
							getBotMap().get(k).stop();
						}
					}
				} catch (Exception e) {
					logger.debug("Bot is Failed");
					logger.error(e.toString(),e);
				}

				doStop();

				unRegister();

				if (getPlugin() != null && getPlugin().size() > 0) {
					stopPlugin();
				}

			}

			logger.debug("This [" + getContainerName() + "]Container is stopped ");
		} catch (Exception lockException) {
			logger.error(lockException.toString(),lockException);
			logger.debug("This [" + getContainerName() + "]Container is stopped : " + lockException.toString());

		}
	}

	/**
	 * Looks for jars in a plugin directory next to the location this class was loaded from, that
	 * is beside its jar or class directory. Each jar goes through ClassLoaderManager, and
	 * ServiceLoader then reads Plugin providers from the last loader it holds. Found plugins are
	 * appended to the existing list, attached to this container and started in discovery order.
	 * Any failure is logged and keeps the plugins added so far.
	 */
	public void runPlugin() {
		try {

			File loc = new File(new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParentFile().getPath() + "/plugin");
			File[] flist = loc.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.getPath().toLowerCase().endsWith(".jar");
				}
			}); // return jar.files

			if (flist != null && flist.length > 0) {
				logger.debug("Plugin : [" + flist.length + "] Plugin exist in " + loc.getAbsolutePath());

				for (int i = 0; flist != null && i < flist.length; i++) {
					ClassLoaderManager.getInstance().load(flist[i]);
				}

				ServiceLoader<Plugin> serviceLoader = ServiceLoader.load(Plugin.class, ClassLoaderManager.getInstance().getLastLoader());
				logger.debug("Plugin Loader Load OK");
				logger.debug(serviceLoader.toString());
				if (serviceLoader != null) {

					logger.debug("Service Loader for Plugin is not null");

					if (getPlugin() == null) {
						setPlugin(new ArrayList<Plugin>());
					}

					for (Plugin plugin : serviceLoader) {

						logger.debug("Add Plugin : " + plugin.getClass().getSimpleName());

						getPlugin().add(plugin);
						plugin.setContainer(this);
						plugin.start();

					}

				}

			} else {
				logger.debug("Plugin : Plugin does not exist in " + loc.getAbsolutePath());
			}

		} catch (Exception e) {
			logger.error(e.toString(),e);
			logger.debug("Plugin Loading Exception : " + e.toString(), e);
		}
	}

	/**
	 * Loads bot jars from a bot directory beside the code location into one new URLClassLoader
	 * whose parent is the last plugin loader, so bot classes can see plugin classes. The bot map
	 * is replaced and keyed by simple class name; two bots with the same simple name both start,
	 * but only the later one stays in the map. Bot traffic is enabled only when the map ends up
	 * non-empty.
	 */
	public void runBot() {
		try {

			File loc = new File(new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI().getPath()).getParentFile().getPath() + "/bot");
			File[] flist = loc.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.getPath().toLowerCase().endsWith(".jar");
				}
			}); // return jar.files

			if (flist != null && flist.length > 0) {
				logger.debug("Bot : [" + flist.length + "] Bot exist in " + loc.getAbsolutePath());

				URL[] urls = new URL[flist.length];

				for (int i = 0; flist != null && i < flist.length; i++) {
					urls[i] = flist[i].toURI().toURL();
				}

				URLClassLoader ucl = new URLClassLoader(urls,ClassLoaderManager.getInstance().getLastLoader());


				ServiceLoader<Bot> serviceLoader = ServiceLoader.load(Bot.class, ucl);
				logger.debug("Bot Loader Load OK");
				logger.debug(serviceLoader.toString());
				logger.debug("ServiceLoader for bot looping ....");
				if (serviceLoader != null) {
					
					logger.debug("create hashmap and set BotMap");

					setBotMap(new HashMap<>());
					logger.debug("ServiceLoader<Bot> iterate....");
					for (Bot bot : serviceLoader) {
						logger.debug("first line for iterative.....");
						logger.debug("Add bot : " + bot.getClass().getSimpleName());

						getBotMap().put(bot.getClass().getSimpleName(), bot);

						bot.setContainer(this);
						bot.start();
					}

					setBotExecutable(getBotMap().size() > 0);
					logger.debug("all bots started");
				}

			} else {
				logger.debug("Bot : Bot does not exist in " + loc.getAbsolutePath());
			}

		} catch (Exception e) {
			logger.error(e.toString(),e);
			logger.debug("Bot Loading Exception : " + e.toString(), e);
		}
	}

	/**
	 * Port 0 or below leaves the registry unset, and unRegister() then skips the unbind.
	 */
	protected void runRegistry() throws Exception {
		if (getPort() > 0) {
			this.registry = KronosSingleRegistry.getInstance().getRegistry(getPort());
		}
	}

	public void setAutoFlow(boolean autoFlow) {
		this.autoFlow = autoFlow;
	}

	@Override
	public void setCollector(Collector collector) {
		this.collector = collector;
	}

	@Override
	public void setContainerManager(ContainerManager containerManager) {
		this.containerManager = containerManager;
	}

	@Override
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}

	public void setListener(ContainerListener listener) {
		this.listener = listener;
	}

	public void setPlugin(List<Plugin> plugin) {
		this.plugin = plugin;
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	public void setPortCount(int portCount) {
		this.portCount = portCount;
	}

	public void setPortOffset(int portOffset) {
		this.portOffset = portOffset;
	}

	@Override
	public void setProperties(Map<String, Object> properties) {
		this.properties = properties;
	}

	public void setReferenceContainers(Map<String, ReferenceContainerGroup> group) {
		this.referenceContainers = group;
	}

	public void setRegistry(Registry registry) {
		this.registry = registry;
	}

	public void setRegistryName(String registryName) {
		this.registryName = registryName;
	}

	@Override
	public void setRmiDisabled(boolean rmiDisabled) {
		this.rmiDisabled = rmiDisabled;
	}

	public void setStartPort(int startPort) {
		this.startPort = startPort;
	}

	/**
	 * Marks STOPPING, removes this container's pool thread by its name, then sets STOPPED under
	 * the monitor that the start task also uses, which releases the wait loop in run().
	 */
	@Override
	public void shutdown() {
		setContainerStep(STOPPING);
		logger.debug("This [" + getContainerName() + "]' run flag is " + getContainerStepMessage() + " (-> stop )");
		getThreadPoolManager().removeThread(name);
		synchronized (this) {
			setContainerStep(STOPPED);
		}
	}

	public abstract void start();

	public void startup() {
	}

	/**
	 * A running container reports its name, port, step, properties, plugins and bots; when
	 * isRunning is false the report is a single line.
	 */
	@Override
	public Object status() {
		if (isRunning()) {

			StringBuilder sb = new StringBuilder();
			sb.append(getContainerName() + " [" + getPort() + "] is " + getContainerStepMessage());

			if (getProperties() != null) {
				sb.append("\n");
				getProperties().forEach((k, v) -> {
					sb.append("\t" + k + "=" + v + "\n");
				});
			}
			if (getPlugin() != null && getPlugin().size() > 0) {
				sb.append("\n");
				sb.append("\t<< Plugin List >>\n");
				for (Plugin plugin : getPlugin()) {
					sb.append("   " + plugin.getClass().getSimpleName() + " is Running\n");

				}
			}

			if (getBotMap() != null && getBotMap().size() > 0) {
				sb.append("\n");
				sb.append("\t<< Bot List >>\n");
				for (String k : getBotMap().keySet()) {
					sb.append("   " + getBotMap().get(k).getClass().getSimpleName() + " is Running\n");
				}
			}


			return sb.toString();
		} else {
			return getContainerName() + " [" + getPort() + "] is Not Running";
		}

	}

	public abstract void stop();

	/**
	 * Removes both bot queues and then calls the subclass stop(); an exception from a remove skips
	 * stop().
	 */
	public void doStop() {
		
		MultiQueue.getInstance().remove(getAskQueueName());
		MultiQueue.getInstance().remove(getAnswerQueueName());
		stop();
	}
	
	/**
	 * Assumes a non-null plugin list; run() checks it before calling.
	 */
	public void stopPlugin() {
		for (Plugin plugin : getPlugin()) {
			plugin.stop();
		}
	}

	/**
	 * Only forgets the registry reference and does not unbind the container; unRegister does the
	 * unbinding.
	 */
	protected void stopRegistry() throws Exception {
		if (getPort() > 0) {
			setRegistry(null);
		}
	}

	protected void unRegister() throws Exception {
		if (getRegistry() != null)
			getRegistry().unbind(getContainerName());
	}

	public ContainerEvent waitForStop() throws Exception {
		return null;
	}

	@Override
	public int getContainerStep() {
		return containerStep;
	}

	public void setContainerStep(int containerStep) {
		this.containerStep = containerStep;
	}

	/**
	 * Any step value not listed reads as stopped.
	 */
	@Override
	public String getContainerStepMessage() {
		String msg = "";

		switch (getContainerStep()) {

		case STARTING:
			msg = "starting";
			break;
		case ACTIVE:

			msg = "active";
			break;
		case UPDATE_STOPPING:

			msg = "updating";
			break;
		case STOPPING:

			msg = "stopping";
			break;
		case STOPPED:

			msg = "stopped";
			break;
		case STARTED:

			msg = "started";
			break;
		default:

			msg = "stopped";
			break;
		}

		return msg;
	}


	/**
	 * Uses the bean's own data source, unlike executeSimpleSQLMapper, and returns the mapper's
	 * result as it is, empty lists included.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> executeSQLMapper(String sqlName, Map<String, Object> p) throws Exception {		
		SQLMapperImpl process = (SQLMapperImpl) SpringContainerHelper.getBean(sqlName);
		return process.execute(p);
	}

	/**
	 * A REST call described by JSON (url, method, header, parameter), bound to paramMap, made as
	 * the DUNA rule engine makes it; null while a {=...} tag stays unbound.
	 */
	public Map<String, Object> callRest(String json, Map<String, Object> paramMap) throws Exception {
		return new com.talreza.kronos.rule.impl.DunaRuleEngineImpl().callRest(json, paramMap);
	}

	public boolean fire(String script, Map<String, Object> parameter) throws ScriptException {
		return ScriptEngineUtil.fire(script, parameter);
	}

	public Map<String, Object> newOKMap(String desc) throws Exception {
		return newMap("OK", desc);
	}

	public Map<String, Object> newFailMap(String desc) throws Exception {
		return newMap("Fail", desc);
	}

	public Map<String, Object> newOKMap() throws Exception {
		return newMap("OK", "");
	}

	public Map<String, Object> newFailMap() throws Exception {
		return newMap("Fail", "");
	}

	/**
	 * Base of the OK and Fail helpers: a new map with ContainerName, Status and Desc, so
	 * newOKMap() gives Status OK and an empty Desc.
	 */
	public Map<String, Object> newMap(String status, String desc) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("ContainerName", getContainerName());
		result.put("Status", status);
		result.put("Desc", desc);
		return result;
	}
	
	/**
	 * Returns the rule parameter map holding the given rule, condition, parent sequence and
	 * message, plus a fixed context name and description, kind MSG and rule group AUTO_RULE.
	 */
	public Map<String, Object> newRuleMap(String rule, String condition, String parent,String msg) throws Exception {
		Map<String, Object> ruleInfo = new HashMap<String, Object>();
		Map<String, Object> methodMap = new HashMap<String, Object>();
		Map<String, Object> ruleMap = new HashMap<String, Object>();

		
		ruleInfo.put("Method", methodMap);
		methodMap.put("ParameterMap", ruleMap);
		methodMap.put("MethodName", "Store");

		ruleMap.put("context_name", "Create Auto Rule");
		ruleMap.put("rule", rule);
		ruleMap.put("rule_condition", condition);
		ruleMap.put("parent_seq",parent);
		ruleMap.put("context_desc", "CREATE AUTO RULE !!!!");
		ruleMap.put("msg", msg);
		ruleMap.put("kind", "MSG");
		ruleMap.put("rule_group", "AUTO_RULE");
		
		return ruleMap;
	}

	/**
	 * Returns the value only when it is a non-null Map; any other value, a missing key or a null
	 * map yields null.
	 */
	public Map<String, Object> ifexistAndGet(String key, Map<String, Object> map) {
		if (map != null && map.containsKey(key) && map.get(key) != null) {

			if (map.get(key) instanceof Map) {
				return (Map<String, Object>) map.get(key);
			}
		}

		return null;
	}
	
    public void selectJNDIForSQLExecute(String clientId ,String secretKey ,SQLMapperImpl process ,String anaconda_db_seq) throws Exception {
    	getDataSourceRepo().selectJNDIForSQLExecute(clientId, secretKey, process, anaconda_db_seq);
    }


}
