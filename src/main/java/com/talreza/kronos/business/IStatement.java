package com.talreza.kronos.business;

import java.util.List;
import java.util.Map;

import org.apache.commons.dbcp2.BasicDataSource;

public interface IStatement  {

	/**
	 * @return the connectionPool
	 */
	public BasicDataSource getConnectionPool();
	/**
	 * @param connectionPool the connectionPool to set
	 */
	public void setConnectionPool(BasicDataSource connectionPool);
	/**
	 * @return the parameter
	 */
	public List<String> getParameter();
	/**
	 * @param parameter the parameter to set
	 */
	public void setParameter(List<String> parameter);
	/**
	 * @return the statement
	 */
	public String getStatement();
	/**
	 * @param statement the statement to set
	 */
	public void setStatement(String statement);
	/**
	 * Declares no checked exception, unlike the other execute methods in this package. An
	 * implementation must handle checked errors such as SQLException itself or wrap them as
	 * unchecked.
	 */
	public List<Map<String,Object>> execute(Map<String, Object> input);

	
}
