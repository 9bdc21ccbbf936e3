/*
 * Module holding a list of IProcess steps and a DBCP connection pool. The execute overloads take
 * the whole input, a given process with its input, or a process name with its input, and processes
 * can be fetched by index or by name.
 */
package com.talreza.kronos.business;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public interface IService extends IModule {
	
	public Map<String, Object> execute(Map<String, Object> input) throws Exception;
	public List<Map<String, Object>> execute(IProcess process, Map<String, Object> input) throws Exception;
	public Map<String, Object> execute(String processName, Map<String, Object> input) throws Exception;
	public IProcess getProcess(int index) throws Exception;
	public IProcess getProcess(String name) throws Exception;
	public List<IProcess> getProcesses()  throws Exception;
	public void setProcesses(List<IProcess> processes) throws Exception;
	public void setDataSource(BasicDataSource ds);
	public BasicDataSource getDataSource();
	
	
	
}
