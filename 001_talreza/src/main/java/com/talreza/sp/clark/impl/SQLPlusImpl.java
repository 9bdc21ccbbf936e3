package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.util.SQLUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public class SQLPlusImpl extends SQLImpl
{
	BasicDataSource connectionPool;

	public BasicDataSource getConnectionPool()
	{	return connectionPool;	}

	public void setConnectionPool(BasicDataSource connectionPool)
	{	this.connectionPool = connectionPool;	}

	public List<Map<String, Object>> execute( Map<String, Object> param ) throws SQLException
	{
		return SQLUtil.execute(getParameterTypes(), param, getConnectionPool().getConnection(), getStatement(), true);
	}
}
