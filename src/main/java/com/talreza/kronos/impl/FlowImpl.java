/*
 * Runs one scripted flow step against a parameter map: an optional before-script, then an optional
 * service looked up by bean name, then an optional after-script. The service result is set in the
 * interpreter under resultName. Scripts and result both go through getInterpreter() from the
 * parent process class. A step with no scripts and no service name does nothing.
 */
package com.talreza.kronos.impl;

import bsh.EvalError;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.IFlow;
import com.talreza.kronos.business.IService;
import com.talreza.kronos.business.impl.IFJavaProcessImpl;

import java.util.Map;

public class FlowImpl extends IFJavaProcessImpl  implements IFlow{
	String flowName;
	String flowBeforeScript;
	String flowAfterScript;
	String resultName;
	String flowServiceName;
	String containerName;
	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getFlowBeforeScript() {
		return flowBeforeScript;
	}
	public void setFlowBeforeScript(String flowBeforeScript) {
		this.flowBeforeScript = flowBeforeScript;
	}
	public String getFlowAfterScript() {
		return flowAfterScript;
	}
	public void setFlowAfterScript(String flowAfterScript) {
		this.flowAfterScript = flowAfterScript;
	}
	public String getResultName() {
		return resultName;
	}
	public void setResultName(String resultName) {
		this.resultName = resultName;
	}
	public String getFlowServiceName() {
		return flowServiceName;
	}
	public void setFlowServiceName(String flowServiceName) {
		this.flowServiceName = flowServiceName;
	}
	
	public String getContainerName() {
		return containerName;
	}
	public void setContainerName(String containerName) {
		this.containerName = containerName;
	}
	@Override
	public void eval(Map<String, Object> parameter, String parameterName,String script) throws EvalError {
		// A null or empty script does nothing, not even binding the parameter map.
		if(script != null && script.length() > 0){
			if(parameterName != null && parameterName.length()>0 ) {
				// The map object itself is bound, and the same object is later passed to the
				// service, so entries a script puts in it reach the service.
				getInterpreter().set(parameterName, parameter);
			}
			getInterpreter().eval(script);
		}
	}
	
	@Override
	public void eval(Map<String,Object> parameter) throws EvalError{		
		eval(parameter,getParameterName(),getFlowBeforeScript());
		// Without a service name the step is just the two scripts.
		if(getFlowServiceName() != null && getFlowServiceName().length() > 0) {
			try {
				IService service = (IService)SpringContainerHelper.getBean(getFlowServiceName());
				// A bean that is not an IService fails the cast. Like any lookup or execute error,
				// it is printed and rethrown unchecked, so the after-script does not run.
				if(service != null) {
					getInterpreter().set(getResultName(), service.execute(parameter));
				}				
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		eval(parameter,getParameterName(),getFlowAfterScript());
	}
}
