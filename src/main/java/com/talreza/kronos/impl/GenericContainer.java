/*
 * A caller sets the target object and its start, stop and execute Method handles before use. start
 * and stop call their methods on the target with no arguments, and execute wraps the map as the
 * single argument and casts the result back to a map. A Method left unset makes its call throw a
 * NullPointerException, which is caught like other failures.
 */
package com.talreza.kronos.impl;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Drives an arbitrary object through reflected start, stop and execute methods. Failures are
 * printed, not rethrown.
 */
public class GenericContainer extends AbstractContainerImpl {
	Object genericContainer;
	Method startMethod;
	Method stopMethod;
	Method executeMethod;
	/**
	 * Each execute call overwrites this, so a value given through setParameters is never used for
	 * an invocation.
	 */
	Object[] parameters;
	
	public Object getGenericContainer() {
		return genericContainer;
	}

	public void setGenericContainer(Object genericContainer) {
		this.genericContainer = genericContainer;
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

	public Method getExecuteMethod() {
		return executeMethod;
	}

	public void setExecuteMethod(Method executeMethod) {
		this.executeMethod = executeMethod;
	}


	public Object[] getParameters() {
		return parameters;
	}


	public void setParameters(Object[] parameters) {
		this.parameters = parameters;
	}


	@Override
	public void start() {
		try {
			startMethod.invoke(getGenericContainer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void stop() {
		try {
			stopMethod.invoke(getGenericContainer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> execute(Map<String, Object> parameter) {
		try {
			this.parameters = new Object[1];
			this.parameters[0] = parameter;
			Object result = executeMethod.invoke(getGenericContainer(),this.parameters );
			if(result == null) return null;
			// A non-map result throws ClassCastException here, which is caught, so execute returns
			// null.
			return (Map<String, Object>) result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null stands for both a null result and any failure, so callers cannot tell them apart.
		return null;
	}

}
