/*
 * A ProcessImpl whose doExecute hands the data map to the IStatementPlus set on it and returns
 * that statement's rows.
 */
package com.talreza.kronos.business.plus.impl;

import com.talreza.kronos.business.impl.ProcessImpl;

import java.util.List;
import java.util.Map;

public class SQLProcessPlusImpl extends ProcessImpl{
	IStatementPlus statement;

	public IStatementPlus getStatement() {
		return statement;
	}

	public void setStatement(IStatementPlus statement) {
		this.statement = statement;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> data) throws Exception {
		// Throws NullPointerException if no statement was set.
		return getStatement().execute(data);
	}
}
