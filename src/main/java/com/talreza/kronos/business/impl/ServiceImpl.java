/*
 * Runs an ordered list of processes as one service, wrapped by the inherited before and after
 * scripts. execute() creates an empty result map that the before script can see. It hands each
 * process the shared context and the same parameter map, and records every process result in that
 * context under the process name. A result is copied into the result map only when its process
 * asks for it, and the after script sees the filled map before it is returned.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.IContext;
import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.IService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngineManager;

import org.apache.commons.dbcp2.BasicDataSource;

public class ServiceImpl extends ScriptEngineModuleImpl implements IService {
	
	String name;
	Map<String, Object> parameter;
	IContext context;
	List<IProcess> processes;
	BasicDataSource dataSource;
	
	@Override
	public void setDataSource(BasicDataSource ds) {
		dataSource = ds;
		if(ds == null) logger.debug("##### Service's DataSource : NULL");
		getProcesses().forEach(p -> {
			
			if (p instanceof SQLMapperImpl)
				((SQLMapperImpl)p).setDataSource(ds);
			else if (p instanceof ProcessImpl) {
				logger.debug("#### Process class is {}", p.getClass().getName());
				if(ds == null) logger.debug("##### Service's Process's DataSource : NULL");
				((ProcessImpl)p).setDataSource(ds);
			}
			
				
		});
	}
	@Override
	public BasicDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public Map<String, Object> execute( Map<String, Object> parameter) throws Exception {

		Map<String, Object> result = new HashMap<String, Object>();
	
		executeBeforeScript(parameter, result);

	
		// With no processes, only the two scripts run, and the result holds whatever they put into
		// it.
		if ( getProcesses() != null && getProcesses().size() > 0 ) {
			Iterator<IProcess> it = getProcesses().iterator();
			
			long start = System.currentTimeMillis();
			logger.debug("----------------------------------------------------------");
			
			while(it.hasNext()) {

				long s = System.currentTimeMillis();
				
				IProcess process = it.next();
				// The context is set just before each run, so every process shares this service's
				// context, which already holds the results recorded for earlier processes.
				process.setContext(this.getContext());
				
				List<Map<String, Object>> processResult = process.execute(parameter);

				// Two processes with the same name overwrite each other's entry, both here and in
				// the result map.
				this.getContext().setProcessResult(process.getName(), processResult );
				if ( process.isResultAdd() ) { result.put(process.getName(), processResult); }
				
				logger.debug("\t[" + process.getName() + "]Process TIME : [" + (System.currentTimeMillis() - s)  + "] msec");
				
			}

			long end = System.currentTimeMillis() - start;
			logger.debug("----------------------------------------------------------");
			logger.debug("[" + getName() + "]Service TIME : [" + end  + "] msec");
			logger.debug("----------------------------------------------------------");
		}
		

		executeAfterScript(parameter, result);
		
		return result;
	}

	@Override
	public List<Map<String, Object>> execute(IProcess process, Map<String, Object> parameter) throws Exception{
		
		return process.execute(parameter);
	}
	
	@Override
	public Map<String, Object> execute(String serviceName, Map<String, Object> parameter) throws Exception{
	
		// The name stays on this instance after the call, so later timing logs show it too.
		this.setName(serviceName);
		return execute(parameter);
	}
	
	@Override
	public IContext getContext() {
		return context;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Map<String, Object> getParameter() {
		return parameter;
	}

	@Override
	public IProcess getProcess(int idx) throws Exception {
		// An index outside the list throws IndexOutOfBoundsException from List.get.
		return this.processes.get(idx);
	}

	@Override
	public IProcess getProcess(String processName) throws Exception {
		
		// Returns the first process whose name matches, or null when none does.
		for(IProcess process:this.processes){
			if(process.getName().equals(processName)){
				return process;
			}
		}
		return null;
	}

	@Override
	public List<IProcess> getProcesses() {
		return processes;
	}
	
	@Override
	public ScriptEngineManager getScriptEngineManager(){
		return this.scriptEngineManager;
	}

	@Override
	public void setContext(IContext context) {
		this.context = context;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	@Override
	public void setProcesses(List<IProcess> processes) {
		this.processes = processes;
	}

	@Override
	public void setScriptEngineManager(ScriptEngineManager scriptEngineManager) {
		this.scriptEngineManager = scriptEngineManager;
	}

}
