package com.talreza.kronos.business;

import com.talreza.kronos.ThreadPoolManager;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * Interface 로 만들어진 Class가 아닌 class를 pipeline 에서 사용하려면 이 인터페이스를 상속해 주어야만 한다.
 * 
 *
 */
public interface IProcess extends IModule{
	
	/**
	 * Interface fields are implicitly public static final, so every implementation shares these
	 * type names. Compare them with equals(), not ==.
	 */
	String SQL = "SQL";
	String RULE_VAR = "RULE_VAR";
	String EXE_RULE = "EXE_RULE";
	String EXE_SCORE = "EXE_SCORE"; 
	String PARSE = "PARSE";
	String UNPARSE = "UNPARSE";
	String TRANSFORM = "TRANSFORM";
	String MAPPING = "MAPPING";
	String IN_QUEUE = "IN_QUEUE";
	String OUT_QUEUE = "OUT_QUEUE";

	/**
	 * @return the inputMapper
	 */
	public IMapper getInputMapper();
	/**
	 * @return the outputMapper
	 */
	public IMapper getOutputMapper();
	
	/**
	 * @return the type
	 */
	public String getType();
	/**
	 * @param inputMapper the inputMapper to set
	 */
	public void setInputMapper(IMapper inputMapper);
	/**
	 * @param outputMapper the outputMapper to set
	 */
	public void setOutputMapper(IMapper outputMapper);
	
	/**
	 * @param type the type to set
	 */
	public void setType(String type);
	/* 여기는 IProcess 만의 처리가 들어간다. */
	public List<Map<String, Object>> execute(Map<String, Object> input) throws Exception;
	/**
	 * The result-add and executable flags are plain booleans set from outside.
	 */
	public boolean isResultAdd();
	public void setResultAdd(boolean resultAdd);
	public void setExecutable(boolean executable);
	public boolean isExecutable();
	public Map<String, Object> getResult();
	public void setResult(Map<String, Object> result);
	/**
	 * Each process carries its own thread pool manager and data source, supplied through these
	 * setters.
	 */
	public ThreadPoolManager getThreadPoolManager();
	public void setThreadPoolManager(ThreadPoolManager threadPoolManager);
	public BasicDataSource getDataSource();
	public void setDataSource(BasicDataSource ds);
	
	
}
