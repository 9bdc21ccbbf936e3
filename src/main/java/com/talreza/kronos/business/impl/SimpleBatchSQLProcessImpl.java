/*
 * Turns each row read by the batch base class into a map from the configured parameter names to
 * that row's column values as strings, then runs the mapper with it.
 */
package com.talreza.kronos.business.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleBatchSQLProcessImpl extends AbstractBatchSQLProcessImpl {
	
	static Logger logger = LoggerFactory.getLogger(SimpleBatchSQLProcessImpl.class);
	
	SQLMapperImpl mapper;

	public SQLMapperImpl getMapper() {
		return mapper;
	}

	public void setMapper(SQLMapperImpl mapper) {
		this.mapper = mapper;
	}
	
	@Override
	public void executeInReading(ResultSet rs) throws Exception {
		Map<String, Object> map = new HashMap<>();
		
		// With a null result set the mapper still runs, with an empty map.
		if(rs!=null) {
			getParameterNames().forEach(n->{
				try {
					// Column names must match the parameter names; the checked SQLException is
					// wrapped because the lambda cannot throw it.
					map.put(n, rs.getString(n));
				} catch (SQLException e) {
					throw new IllegalStateException("Unable to read column " + n, e);
				}
			});
		}

		getMapper().execute(map);

	}
	
}
