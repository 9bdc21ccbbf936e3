/*
 * An action message that runs a fixed pipeline over the inherited parameter map: an optional
 * BeanShell pre-script, an optional pre-process chain, an optional BeanShell post-script and an
 * optional post-process chain. The scripts see the map under parameterName. Each process chain's
 * result is merged back into the map, so later steps see values added by earlier ones. tryData
 * returns null, so its work shows only in the changed parameter map.
 */
package com.talreza.sp.clark.impl;

import bsh.Interpreter;

import com.talreza.kronos.business.IProcess;
import com.talreza.sp.api.RandomGeneralSelector;
import com.talreza.sp.clark.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class GeneralActionMessageImpl extends RandomGeneralSelector
{
	String preScript, postScript;
	String parameterName;
	List<IProcess> preProcess;
	List<IProcess> postProcess;
	
	@Override
	public String getParameterName()
	{	return parameterName;	}

	@Override
	public void setParameterName(String parameterName)
	{	this.parameterName = parameterName;	}

	public String getPreScript()
	{	return preScript;	}

	public void setPreScript(String preScript)
	{	this.preScript = preScript;	}

	public String getPostScript()
	{	return postScript;	}

	public void setPostScript(String postScript)
	{	this.postScript = postScript;	}
	
	public List<IProcess> getPreProcess()
	{	return preProcess;	}

	public void setPreProcess( List<IProcess> preProcess )
	{	this.preProcess = preProcess;	}

	public List<IProcess> getPostProcess()
	{	return postProcess;	}

	public void setPostProcess( List<IProcess> postProcess )
	{	this.postProcess = postProcess;	}

	@Override
	public List<Map<String, Object>> tryData() throws Exception
	{
		Logger.getGlobal().info("---- Action Message was Called ----");
		Logger.getGlobal().info("Action Message Name : " + getName() + "[" + getClass().getSimpleName() + "]");
		Logger.getGlobal().info("---- Action Message was Called ----");
		
		// A new interpreter per call keeps script variables from leaking between calls, while the
		// pre- and post-script share it within one call.
		Interpreter interpreter = new Interpreter();
		
		List<Map<String, Object>> r = null;
		
		if( getParameterName() != null ) {
			// Without a parameterName, neither script can reach the parameter map.
			interpreter.set(getParameterName(), getParameter());				
		}
			
		if( getPreScript() != null ) {
			interpreter.eval(getPreScript());
		}
		
		Logger.getGlobal().info("-----------------------------");
		Logger.getGlobal().info(""+getParameter());
		Logger.getGlobal().info("-----------------------------");
		
		Map<String, Object> result = null;
		
		if( getPreProcess() != null ) {
			// The chain runs on the parameter map itself, and its returned map is then merged in;
			// a null return would make putAll throw.
			result = Utils.executeProcess(getPreProcess(), getParameter());
			getParameter().putAll(result);
		}
		
		if( getParameterName() != null ) {
			interpreter.set(getParameterName(), getParameter());
		}
			
		// The post-script runs after the pre-process merge, so it can read values those processes
		// added.
		if( getPostScript() != null ) {
			interpreter.eval(getPostScript());
		}
		
		if( getPostProcess() != null ) {
			// The post-process result is merged last and can overwrite keys set by any earlier
			// step.
			result = Utils.executeProcess(getPostProcess(), getParameter());
			getParameter().putAll(result);
		}
		
		return r;
	}	
}
