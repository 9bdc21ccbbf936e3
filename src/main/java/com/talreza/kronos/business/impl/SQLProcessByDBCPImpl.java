/*
 * Replaces the JNDI-based connection source of SQLProcessImpl with a DBCP BasicDataSource, so each
 * getConnection borrows from the pool. setConnectionPool is a second setter for the same field.
 */
package com.talreza.kronos.business.impl;

import java.sql.Connection;

import org.apache.commons.dbcp2.BasicDataSource;

public class SQLProcessByDBCPImpl extends SQLProcessImpl{
	
	
	BasicDataSource dataSource;

	@Override
	public BasicDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public void setDataSource(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setConnectionPool(BasicDataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public Connection getConnection() throws Exception{
		return getDataSource().getConnection();
		
	}

}
