/*
 * A variant of SQLImpl that runs its statement on a connection from a DBCP2 pool, binding values
 * from the given map according to the inherited parameter type list. getParameter and setParameter
 * are aliases for that same list.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.business.plus.impl.IStatementPlus;
import com.talreza.sp.clark.util.SQLUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public class SQLPlusImpl extends SQLImpl implements IStatementPlus
{
	BasicDataSource connectionPool;

	public BasicDataSource getConnectionPool()
	{	return connectionPool;	}

	public void setConnectionPool(BasicDataSource connectionPool)
	{	this.connectionPool = connectionPool;	}

	/**
	 * The bind list ("name,type" entries) is the statement's parameter types.
	 */
	public List<String> getParameter()
	{	return getParameterTypes();	}

	/**
	 * Writes the same list that setParameterTypes sets.
	 */
	public void setParameter(List<String> parameter)
	{	setParameterTypes(parameter);	}

	public List<Map<String, Object>> execute( Map<String, Object> param )
	{
		try {
			// A connection is borrowed from the pool on every call, and the last flag is true,
			// where SQLFormularImpl passes false.
			return SQLUtil.execute(getParameterTypes(), param, getConnectionPool().getConnection(), getStatement(), true);
		} catch (SQLException e) {
			// A SQLException, for example when the pool cannot hand out a connection, is rethrown
			// unchecked as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
