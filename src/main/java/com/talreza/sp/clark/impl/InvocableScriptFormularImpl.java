/*
 * A formula that evaluates its statement to define script functions, then calls one of them by
 * name with arguments taken from the entity. getResult loads the script engine manager, binds
 * every entity entry as a script variable and evaluates the statement. When the manager also
 * implements Invocable, it invokes the configured function and stores the return value under
 * functionResultName. With update on, that value is written into the entity; getList wraps the
 * single result map in a list.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.util.LoggerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.script.Invocable;

public class InvocableScriptFormularImpl extends FormularImpl
{
	String function;
	String functionResultName;
	
	/**
	 * Entries are "name,type"; only the name decides the argument, and the type only fills an
	 * array that is never passed to the call.
	 */
	List<String> methodParameters;

	public String getFunction()
	{	return function;	}
		
	public void setFunction(String function)
	{	this.function = function;	}

	public String getFunctionResultName()
	{	return functionResultName;	}
	
	public void setFunctionResultName(String functionResultName)
	{	this.functionResultName = functionResultName;	}

	public List<String> getMethodParameters()
	{	return methodParameters;	}

	public void setMethodParameters(List<String> methodParameters)
	{	this.methodParameters = methodParameters;	}

	@Override
	public HashMap<String, Object> getResult()
	{
		// This call is outside the try, so a failure in load propagates instead of being logged.
		getScriptEngineManager().load();
		
		// Returned empty when the entity is null, when the manager is not Invocable, or when an
		// exception is caught.
		HashMap<String, Object> result = new HashMap<String, Object>();
		Invocable invocable = null;
		
		try {
			if( getEntity() != null ) {
				
				Set<String> key = getEntity().keySet();
				Iterator<String> it = key.iterator();
				
				while( it.hasNext() ) {
					String name = it.next();
					// The whole entity is bound, whereas FormularImpl binds only the configured
					// parameters.
					getScriptEngineManager().put(name, getEntity().get(name));
				}
				
				// The statement is evaluated as is, without the replaceFormular substitution
				// FormularImpl applies.
				getScriptEngineManager().eval(getStatement());
				
				if(  getScriptEngineManager() instanceof Invocable ) {
					invocable = (Invocable)getScriptEngineManager();
					
					Class<?>[] parameterType = null;
					Object[] parameter = null;
					
					if( getMethodParameters() != null ) {
						parameterType = new Class[getMethodParameters().size()];
						parameter = new Object[getMethodParameters().size()];
						
						// each parameter is given as "name,type"
						for( int i = 0; i < parameterType.length; i++ ) {
							String param = getMethodParameters().get(i);
							// An entry without a comma makes params[1] throw, which is caught and
							// logged, and an empty map is returned.
							String params[] = param.split(",");
							String name = params[0];
							String type = params[1];
							
							if( "string".equals(type.toLowerCase()) == true ) {
								parameterType[i] = String.class;
							}else if( "long".equals(type.toLowerCase()) == true ) {
								parameterType[i] = long.class;
							}else if( "int".equals(type.toLowerCase()) == true ) {
								parameterType[i] = int.class;	
							}else {
								parameterType[i] = String.class;
							}
							
							// Values are passed as stored, with no conversion: entity {"n":"5"}
							// with entry "n,int" passes the string "5".
							parameter[i] = getEntity().get(name);
						}
					}
					
					// A null argument array is replaced by an empty one, so a function is called
					// with no arguments when no parameters are configured.
					Object object = invocable.invokeFunction( getFunction(), parameter == null ? new Object[0] : parameter );
					result.put(getFunctionResultName(), object);
				
					// No null check is needed on the entity because this branch runs only when the
					// entity is non-null.
					if( isUpdate() ) {
						getEntity().putAll(result);
					}
				}
			}
		}
		catch( Exception e ) {
			LoggerUtil.err(e);
		}catch( Throwable e ) {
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
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(getResult());
		
		return list;
	}
}
