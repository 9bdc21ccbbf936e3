/*
 * Contract for a statement runner that holds a pooled BasicDataSource, a statement string and a
 * list of parameter strings, and runs against a data map, returning rows as maps.
 */
package com.talreza.kronos.business.plus.impl;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public abstract interface IStatementPlus {
	public abstract BasicDataSource getConnectionPool();
	public abstract void setConnectionPool(BasicDataSource connectionPool);
	public abstract List<String> getParameter();
	public abstract void setParameter(List<String> parameter);
	public abstract String getStatement();
	public abstract void setStatement(String statement);
	public abstract List<Map<String, Object>> execute(Map<String, Object> data) ;
}
