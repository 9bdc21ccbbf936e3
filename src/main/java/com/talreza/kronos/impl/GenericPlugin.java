/*
 * Adapts an arbitrary object into a plugin by calling reflected Method handles on it: name, start
 * and stop for the lifecycle, and in and out for plugin and plugout. Any invocation failure is
 * printed and swallowed, so getContainerName, plugin and plugout then return null. The target
 * object and the handles must be set through the setters before use.
 */
package com.talreza.kronos.impl;

import java.lang.reflect.Method;
import java.util.Map;

public class GenericPlugin extends AbstractPlugin {
	Object genericPlugin;
	Method startMethod;
	Method stopMethod;
	Method inMethod;
	Method outMethod;
	Method nameMethod;
	Object[] parameters;
	
	public Object getGenericPlugin() {
		return genericPlugin;
	}

	public void setGenericPlugin(Object genericPlugin) {
		this.genericPlugin = genericPlugin;
	}
	
	
	public Method getStartMethod() {
		return startMethod;
	}

	public void setStartMethod(Method startMethod) {
		this.startMethod = startMethod;
	}

	public Method getStopMethod() {
		return stopMethod;
	}

	public void setStopMethod(Method stopMethod) {
		this.stopMethod = stopMethod;
	}

	public Method getInMethod() {
		return inMethod;
	}

	public void setInMethod(Method inMethod) {
		this.inMethod = inMethod;
	}

	public Method getOutMethod() {
		return outMethod;
	}

	public void setOutMethod(Method outMethod) {
		this.outMethod = outMethod;
	}

	

	public Object[] getParameters() {
		return parameters;
	}


	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}
	

	
	public Method getNameMethod() {
		return nameMethod;
	}

	public void setNameMethod(Method nameMethod) {
		this.nameMethod = nameMethod;
	}

	@Override
	public String getContainerName() {
		try {
			// A null of static type Object passed to the varargs invoke is wrapped as one
			// argument, so the name, start and stop methods must each take a single parameter,
			// which receives null.
			Object param = null;
			return (String) nameMethod.invoke(getGenericPlugin(),param );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void start() {
		try {
			Object param = null;
			startMethod.invoke(getGenericPlugin(),param );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void stop() {
		try {
			Object param = null;
			stopMethod.invoke(getGenericPlugin(),param );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> plugin(Map<String, Object> parameter) {
		// The map is wrapped in a one-element array that invoke uses directly as the argument
		// list, and the parameters field keeps that last array. A result that is not a Map fails
		// the cast and lands in the catch, which gives null.
		try {
			this.parameters = new Object[1];
			this.parameters[0] = parameter;
			Object result = inMethod.invoke(getGenericPlugin(),this.parameters );
			if(result == null) return null;
			return (Map<String, Object>) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> plugout(Map<String, Object> parameter) {
		try {
			this.parameters = new Object[1];
			this.parameters[0] = parameter;
			Object result = outMethod.invoke(getGenericPlugin(),this.parameters );
			if(result == null) return null;
			return (Map<String, Object>) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
