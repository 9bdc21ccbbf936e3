/*
 * Base class for formula objects that evaluate a script statement for an entity map and return
 * selected script values. getResult substitutes entity values into the statement with
 * Utils.replaceFormular, loads the script engine manager, binds the configured parameters and
 * evaluates. It then collects the values named in resultName through Utils.putFormular. With
 * update on, those values are merged into the entity. Subclasses override getResult for other
 * sources but keep using these shared fields.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.Formular;
import com.talreza.sp.clark.IScriptEngineManager;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.script.ScriptException;

public abstract class FormularImpl implements Formular
{		
	/**
	 * Stored and exposed only; no code in this class reads it.
	 */
	long cacheTime;
	String statement;
	String name;
	IScriptEngineManager scriptEngineManager;
	Map<String, String> parameters;
	/**
	 * Passed to Utils.putFormular to choose which engine values make up the result; null or empty
	 * means getResult returns null.
	 */
	Map<String, String> resultName;
	Map<String, Object> entity;
	/**
	 * Defaults to true, so results are written into the entity unless this is turned off.
	 */
	boolean update = true;
	
	@Override
	public long getCacheTime()
	{	return cacheTime;	}

	@Override
	public void setCacheTime( long cacheTime )
	{	this.cacheTime = cacheTime;	}

	@Override
	public String getStatement()
	{	return statement;	}
	
	@Override
	public void setStatement( String statement )
	{	this.statement = statement;	}
	
	@Override
	public String getName()
	{	return name;	}
	
	@Override
	public void setName( String name )
	{	this.name = name;	}

	@Override
	public Map<String, Object> getResult()
	{
		try {
			// Entity values are substituted into the statement text before evaluation, so each
			// entity gets its own script string.
			String tmpStatement = Utils.replaceFormular( getEntity(), getStatement() ); 
			// load runs on every call and before any parameter is bound.
			getScriptEngineManager().load();
			
			if( getParameters() != null ) {
				Set<String> key = getParameters().keySet();
				Iterator<String> it = key.iterator();
				
				while( it.hasNext() ) {
					String keyName = it.next();
					// Parameter values come from the parameters map as strings, not from the
					// entity.
					getScriptEngineManager().put( keyName, getParameters().get(keyName) );
				}
			}
			
			try {
				getScriptEngineManager().eval( tmpStatement );
			}
			catch (ScriptException e) {
				LoggerUtil.log("########### Formular Error ############");
				LoggerUtil.log( e.toString() );
				LoggerUtil.log("########### Formular Error ############");
				return null;
			}
			
			Map<String, Object> result = null;
			
			// With no result names, the script runs only for its side effects and null is
			// returned.
			if( resultName != null && resultName.size() > 0 ) {
				result = Utils.putFormular( resultName, getScriptEngineManager() );
			}
			
			if( isUpdate() && getEntity() != null && result != null ) {
				getEntity().putAll(result);
			}
			
			return result;
		}		
		catch( Exception e ) {
			LoggerUtil.err(e);
		}
		
		return null;
	}

	@Override
	public IScriptEngineManager getScriptEngineManager()
	{	return scriptEngineManager;	}

	@Override
	public void setScriptEngineManager( IScriptEngineManager scriptEngineManager )
	{	this.scriptEngineManager = scriptEngineManager;	}

	@Override
	public Map<String, String> getResultName()
	{	return resultName;	}

	@Override
	public void setResultName( Map<String, String> resultName )
	{	this.resultName = resultName;	}

	@Override
	public Map<String, Object> getEntity()
	{	return entity;	}

	@Override
	public void setEntity( Map<String, Object> entity )
	{	this.entity = entity;	}

	@Override
	public boolean isUpdate()
	{	return update;	}

	@Override
	public void setUpdate(boolean update)
	{	this.update = update;	}

	@Override
	public Map<String, String> getParameters()
	{	return parameters;	}

	@Override
	public void setParameters( Map<String, String> parameters )
	{	this.parameters = parameters;	}
}
