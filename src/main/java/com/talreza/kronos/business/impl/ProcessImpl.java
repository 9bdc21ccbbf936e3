package com.talreza.kronos.business.impl;

import bsh.Interpreter;

import com.talreza.kronos.ThreadPoolManager;
import com.talreza.kronos.business.IContext;
import com.talreza.kronos.business.IMapper;
import com.talreza.kronos.business.IMessage;
import com.talreza.kronos.business.IProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.Bindings;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract Implementation class who has a role as a worker doing specific job like a thread.
 * This class is itself single, but when thread start, it must be implemented to meet the running mode.
 * So any attributes and methods are not thread safe.
 * But, inter-process, shared data is be safe, because data is solely used by only one worker and destroyed at the end of a thread.
 */
abstract public class ProcessImpl extends ScriptEngineModuleImpl implements IProcess{

	
	static final Logger logger = LoggerFactory.getLogger(ProcessImpl.class);
	
	
	/**
	 * The name is the key under which results are stored by ProcessChoiceImpl, toResult and parent
	 * processes.
	 */
	private String name;				// Process Name(ID), which is referenced from another process
	private String type;				// Process type. ex) SQL, REST, ETC...
	private IMapper inputMapper; 		// Input mapping data
	private IMapper outputMapper; 		// Output mapping data
	private Map<String,Object> parameter;
	private IContext context;			// Input Context
	
	private String messageName;			// message which is used for specific business purpose
	private Map<String, String> customizedBusinessLogic;			// customizing business logic process by simple language
	
	
	IMessage message;
	/**
	 * Defaults to true: each before and after process output is put into the parameter map under
	 * that child's name.
	 */
	boolean resultAdd = true;


	/**
	 * Result Parameter( merged with Input parameter and Output parameter)
	 */
	private Map<String,Object> result;
	
	private boolean executable = true;
	

	
	

	/**
	 * BeanShell scripts evaluated before and after the job
	 */
	String beforeBScript;
	String afterBScript;
	/**
	 * Setting either name to null skips that binding in execute.
	 */
	String bScriptParameterName = "bScriptParam";
	String bScriptResultName = "bScriptResult";
	/**
	 * One interpreter per instance keeps script variables between calls. execute rebinds the
	 * result and parameter names each time.
	 */
	Interpreter interpreter = new Interpreter();
	
	
	List<IProcess> beforeProcess; // pre-processing and data processing after finishing it's job.
	                               // data will be added directly 
	List<IProcess> afterProcess; // post-processing and data processing after finishing it's job.
    								// data will be added directly 

	ThreadPoolManager threadPoolManager;
	
	BasicDataSource dataSource;

	@Override
	public BasicDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public ThreadPoolManager getThreadPoolManager() {
		return threadPoolManager;
	}

	@Override
	public void setThreadPoolManager(ThreadPoolManager threadPoolManager) {
		this.threadPoolManager = threadPoolManager;
	}


	public List<IProcess> getBeforeProcess() {
		return beforeProcess;
	}

	public void setBeforeProcess(List<IProcess> beforeProcess) {
		this.beforeProcess = beforeProcess;
	}

	public List<IProcess> getAfterProcess() {
		return afterProcess;
	}

	public void setAfterProcess(List<IProcess> afterProcess) {
		this.afterProcess = afterProcess;
	}

	public Interpreter getInterpreter() {
		return interpreter;
	}

	public void setInterpreter(Interpreter interpreter) {
		this.interpreter = interpreter;
	}



	public String getBeforeBScript() {
		return beforeBScript;
	}

	public void setBeforeBScript(String beforeBScript) {
		this.beforeBScript = beforeBScript;
	}

	public String getAfterBScript() {
		return afterBScript;
	}

	public void setAfterBScript(String afterBScript) {
		this.afterBScript = afterBScript;
	}
	

	public String getBScriptParameterName() {
		return bScriptParameterName;
	}

	public void setBScriptParameterName(String bScriptParameterName) {
		this.bScriptParameterName = bScriptParameterName;
	}

	public String getBScriptResultName() {
		return bScriptResultName;
	}

	public void setBScriptResultName(String bScriptResultName) {
		this.bScriptResultName = bScriptResultName;
	}

	
	@Override
	public Map<String, Object> getResult() {
		return result;
	}

	@Override
	public void setResult(Map<String, Object> result) {
		this.result = result;
	}

	@Override
	public boolean isExecutable() {
		return executable;
	}

	@Override
	public void setExecutable(boolean executable) {
		this.executable = executable;
	}
	
	
	/**
	 * This method is called by Thread when a job is executed
	 * 
	 * @param param input parameter
	 * @return result parameter and output parameter
	 * @throws Exception
	 */
	public abstract List<Map<String,Object>> doExecute(Map<String,Object> param) throws Exception;

	/**
	 * 
	 * 이 메소드와 doExecute를 MOD해서 쓰면 될 것 같음.
	 * 
	 */
	@Override
	public List<Map<String,Object>> execute(Map<String,Object> parameter) throws Exception{
		// The order is: bind script variables, before script, before-script list, before
		// processes, doExecute, after processes, after-script list, after script. Each step sees
		// the changes earlier steps made to parameter.
		StringBuilder sb = new StringBuilder();
		sb.append("Process Name : " +  getName() + "[" + this.getClass().getSimpleName() + "]");
		long s = System.currentTimeMillis();
		
		List<Map<String,Object>> result =  new ArrayList<Map<String, Object>>();
		
		// init
		if(getBScriptResultName() != null) getInterpreter().set(getBScriptResultName(), new HashMap<String, Object>());
		// The parameter map is bound by reference, so a before script can add or change entries
		// that doExecute then reads.
		if(getBScriptParameterName() != null) getInterpreter().set(getBScriptParameterName(), parameter);

		
		if(getBeforeBScript() != null) getInterpreter().eval(getBeforeBScript().trim());
		
		// process before script to list
		executeBeforeScriptToList(parameter, result);		
		
		// 전처리 handling
		if(getBeforeProcess() != null){
			for(IProcess process: getBeforeProcess()){
				Object object = process.execute(parameter);
				
				// The check uses this process's resultAdd, not the child's. A child whose name
				// matches an existing key replaces that entry.
				if(isResultAdd()) parameter.put(process.getName(), object);
			}
		}
		
		// The empty list built above is discarded. This may be null, as PutMapProcessImpl returns,
		// and is passed on unchanged.
		result = doExecute(parameter);
			
		// 후처리 handling
		if(getAfterProcess() != null){
			for(IProcess process: getAfterProcess()){
				Object object = process.execute(parameter);
				
				if(isResultAdd()) parameter.put(process.getName(), object);
			}
		}
		// process after script to list
		executeAfterScriptToList(parameter, result);		
		
		if(getAfterBScript() != null) getInterpreter().eval(getAfterBScript().trim());
		// Milliseconds divided by 1000.0 give fractional seconds, e.g. 1500 ms is logged as 1.5.
		sb.append("\tElapsed Time : " + ((System.currentTimeMillis()-s) / 1000.0) + " (sec)");
		logger.debug("" + sb.toString());
		return result;
	}
	
	
	
	
	public boolean isResultAdd() {
		return resultAdd;
	}
	public void setResultAdd(boolean resultAdd) {
		this.resultAdd = resultAdd;
	}
	/**
	 * Copies the script parameter map from the engine scope into the given parameter map
	 * @param parameter target map
	 * @param engineScope script engine bindings
	 */
	public void merge(Map<String,Object> parameter, Bindings engineScope){
		// Reads the binding under getScriptParameterName(), not bScriptParameterName. Existing
		// keys in parameter are overwritten. A missing binding leaves p null, and keySet then
		// throws NullPointerException.
		Map<String,Object> p = (HashMap)engineScope.get(getScriptParameterName());
		for(String s : p.keySet()){
			parameter.put(s, p.get(s));
		}
	}



	public IContext getContext() throws Exception{
		return context;
	}

	public IMapper getInputMapper() {
		return inputMapper;
	}
	
	public IMessage getMessage() {
		return message;
	}

	public String getMessageName() {
		return messageName;
	}

	public String getName() {
		return name;
	}

	public IMapper getOutputMapper() {
		return outputMapper;
	}

	public Map<String, Object> getParameter() {
		return parameter;
	}

	public String getType() {
		return type;
	}

	public void setContext(IContext context) throws Exception{
		this.context = context;
	}

	public void setInputMapper(IMapper inputMapper) {
		this.inputMapper = inputMapper;
	}
	
	public void setMessage(IMessage message) {
		this.message = message;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutputMapper(IMapper outputMapper) {
		this.outputMapper = outputMapper;
	}

	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	public void setType(String type) {
		this.type = type;
	}

	

}
