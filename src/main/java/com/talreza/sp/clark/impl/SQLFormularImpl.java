/*
 * A formula backed by an SQL query. The statement runs through SQLUtil.execute, with sqlParameters
 * bound from the entity, on a connection that ConnectionManager provides for connectionInfo.
 * getResult returns the first row and getList returns all rows. Both merge the first row into the
 * entity when update is on, and both turn any failure into a RuntimeException instead of logging
 * it.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ConnectionInfo;
import com.talreza.sp.clark.SQLFormular;
import com.talreza.sp.clark.util.ConnectionManager;
import com.talreza.sp.clark.util.SQLUtil;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

public class SQLFormularImpl extends FormularImpl implements SQLFormular
{
	ConnectionInfo connectionInfo;
	List<String> sqlParameters;
	
	@Override
	public ConnectionInfo getConnectionInfo()
	{	return connectionInfo;	}

	@Override
	public void setConnectionInfo(ConnectionInfo connectionInfo)
	{	this.connectionInfo = connectionInfo;	}

	@Override
	public List<String> getSqlParameters()
	{	return sqlParameters;	}

	@Override
	public void setSqlParameters( List<String> sqlParameters )
	{	this.sqlParameters = sqlParameters;	}

	@Override
	public Map<String, Object> getResult()
	{
		Map<String, Object> result = null;
		
		try {
			Connection con = ConnectionManager.getInstance().getConnection(getConnectionInfo());
			// The last flag is false here, where SQLPlusImpl passes true.
			List<Map<String, Object>> list = SQLUtil.execute(getSqlParameters(), getEntity(), con, getStatement(), false);
			if( list != null && list.size() > 0 ) {		
				// Only the first row is kept; with no rows the result stays null and the entity is
				// left untouched.
				result = list.get(0);
			}
			
			if( isUpdate() && getEntity() != null && result != null ) {
				getEntity().putAll(result);
			}
		}
		catch( Exception e ) {
			// Both handlers wrap the failure, so every error reaches the caller as a
			// RuntimeException.
			throw new RuntimeException(e);
		}
		catch( Throwable e ) {
			throw new RuntimeException(e);
		}
		
		return result;
	}

	@Override
	public List<Map<String, Object>> getList()
	{
		Map<String, Object> result = null;
		List<Map<String, Object>> list = null;
		
		try {
			Connection con = ConnectionManager.getInstance().getConnection(getConnectionInfo());
			list = SQLUtil.execute(getSqlParameters(), getEntity(), con, getStatement(), false);
			if( list != null && list.size() > 0 ) {		
				// Even when the list has many rows, only the first is merged into the entity.
				result = list.get(0);
			}
			
			if( isUpdate() && getEntity() != null && result != null ) {
				getEntity().putAll(result);
			}
		}
		catch( Exception e ) {
			throw new RuntimeException(e);
		}
		catch( Throwable e ) {
			throw new RuntimeException(e);
		}
		
		// Returns null when SQLUtil.execute returns null.
		return list;
	}
}
