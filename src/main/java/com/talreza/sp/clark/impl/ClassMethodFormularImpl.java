/*
 * Calls a method by reflection and returns its value as the formula result, taking the arguments
 * from the entity map. getResult turns each configured "name,type" entry into a declared parameter
 * type and a converted entity value. It then creates an instance of the named class with its
 * no-argument constructor, looks up the method by name and parameter types, and invokes it. The
 * return value is stored under methodResultName and, when update is on, merged back into the
 * entity. getList wraps that single result map in a one-element list.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ClassMethodFormular;
import com.talreza.sp.clark.util.LoggerUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassMethodFormularImpl extends FormularImpl implements ClassMethodFormular
{
	String className;
	String methodName;
	String methodResultName;
	
	/**
	 * Entries are "name,type"; name is an entity key and type is string, long or int in any letter
	 * case, with any other type declared as String.
	 */
	List<String> methodParameters;
	
	public String getClassName()
	{	return className;	}

	public void setClassName(String className)
	{	this.className = className;	}

	public String getMethodName()
	{	return methodName;	}

	public void setMethodName(String methodName)
	{	this.methodName = methodName;	}

	public List<String> getMethodParameters()
	{	return methodParameters;	}

	public void setMethodParameters(List<String> methodParameters)
	{	this.methodParameters = methodParameters;	}

	public String getMethodResultName()
	{	return methodResultName;	}

	public void setMethodResultName(String methodResultName)
	{	this.methodResultName = methodResultName;	}

	@Override
	public HashMap<String, Object> getResult()
	{
		// This map is returned even on failure: a null entity or a caught exception before the put
		// leaves it empty.
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			// When methodParameters is null both arrays stay null, so getDeclaredMethod looks for
			// a method with no parameters and invoke passes no arguments.
			Class<?>[] parameterType = null;
			Object[] parameter = null;
			
			if( getEntity() != null ) {
				if( getMethodParameters() != null ) {
					parameterType = new Class[getMethodParameters().size()];
					parameter = new Object[getMethodParameters().size()];
					
					// each parameter is given as "name,type"
					for( int i = 0; i < parameterType.length; i++ ) {
						String param = getMethodParameters().get(i);
						// An entry without a comma makes params[1] throw
						// ArrayIndexOutOfBoundsException, which the Exception handler logs, and an
						// empty map is returned.
						String params[] = param.split(",");
						String name = params[0];
						String type = params[1];
						
						if( "string".equals(type.toLowerCase()) == true ) {
							parameterType[i] = String.class;
							// String.valueOf turns a missing key into the text "null"; for
							// example, entity {"id":"42"} with entry "id,long" gives long.class
							// and 42L below.
							parameter[i] = String.valueOf(getEntity().get(name));
						}else if( "long".equals(type.toLowerCase()) == true ) {
							parameterType[i] = long.class;
							// A missing or non-numeric value makes parseLong throw
							// NumberFormatException, caught and logged below.
							parameter[i] = Long.parseLong(String.valueOf(getEntity().get(name)));
						}else if( "int".equals(type.toLowerCase()) == true ) {
							parameterType[i] = int.class;	
							parameter[i] = Integer.parseInt(String.valueOf(getEntity().get(name)));
						}else {
							// An unrecognised type declares a String parameter but leaves
							// parameter[i] null, so the method receives null in that position.
							parameterType[i] = String.class;
						}
					}
				}
				
				Object invocable = Class.forName(getClassName()).newInstance();
				// getDeclaredMethod only sees methods declared on the class itself, not inherited
				// ones.
				Method method = invocable.getClass().getDeclaredMethod( getMethodName(),parameterType );
				Object object = method.invoke(invocable,parameter);
				result.put(getMethodResultName(), object);
			
				if( isUpdate() && getEntity() != null && result != null ) {
					getEntity().putAll(result);
				}
			}
		}
		catch( Exception e ) {
			LoggerUtil.err(e);
		}catch( Throwable e ) {
			// Errors are rethrown unchanged; any other non-Exception Throwable is wrapped in a
			// RuntimeException.
			if( e instanceof Error ) {
				throw (Error)e;
			}
			throw new RuntimeException(e);
		}
		
		return result;
	}

	@Override
	public List<Map<String, Object>> getList()
	{
		// The list always holds exactly one map, which can be empty.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(getResult());
		
		return list;
	}
}
