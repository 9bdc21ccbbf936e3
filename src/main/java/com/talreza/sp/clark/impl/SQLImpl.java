package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.SQL;

import java.util.List;

/**
 * A statement bean: the SQL text, its bind list ("name,type" entries, in ? order) and the
 * parameter names.
 */
public class SQLImpl implements SQL
{
	String statement;
	List<String> parameterTypes;
	List<String> parameters;

	@Override
	public String getStatement()
	{	return statement;	}

	@Override
	public void setStatement(String statement)
	{	this.statement = statement;	}

	@Override
	public List<String> getParameterTypes()
	{	return parameterTypes;	}

	@Override
	public void setParameterTypes(List<String> parameterTypes)
	{	this.parameterTypes = parameterTypes;	}

	@Override
	public List<String> getParameters()
	{	return parameters;	}

	@Override
	public void setParameters(List<String> parameters)
	{	this.parameters = parameters;	}
}
