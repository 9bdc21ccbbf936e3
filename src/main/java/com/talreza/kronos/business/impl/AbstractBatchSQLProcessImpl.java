/*
 * Runs one configured query with bound parameters and passes each row of the result, in order, to
 * the abstract executeInReading hook that subclasses implement. Before any row is handed over, the
 * result's column labels are collected into parameterNames, so a subclass can read them while
 * handling rows. The connection, statement and result set sit in instance fields, and each is set
 * to null once closed so that the finally block closes only what is still open.
 */
package com.talreza.kronos.business.impl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBatchSQLProcessImpl extends SQLMapperImpl {
	/**
	 * Column labels of the latest query; null until sqlExecute first runs, then replaced with a
	 * new set on each call.
	 */
	Set<String> parameterNames;
	static Logger logger = org.slf4j.LoggerFactory.getLogger(AbstractBatchSQLProcessImpl.class);
	PreparedStatement batchStmt = null;
	ResultSet batchRs = null;
	Connection batchCon = null;
	public Set<String> getParameterNames() {
		return parameterNames;
	}

	public void setParameterNames(Set<String> parameterNames) {
		this.parameterNames = parameterNames;
	}
	@Override
	public List<Map<String, Object>> sqlExecute(Map<String, Object> param) {

		try{

			batchCon = this.getConnection();


			batchStmt = batchCon.prepareStatement(getStatement().trim());
			batchStmt.setQueryTimeout(getQueryTimeOut());
			this.bindParameter(param, batchStmt);
			// Asks the driver to fetch rows in chunks of 100 rather than the whole result at once.
			batchStmt.setFetchSize(100);
			batchRs = batchStmt.executeQuery();

			
		
			
			// A fresh set on each call keeps labels from an earlier query from carrying over.
			setParameterNames(new HashSet<>());
			
			
			
			ResultSetMetaData meta = batchRs.getMetaData();
			int cnt  =  meta.getColumnCount();
			// JDBC columns are numbered from 1, and because labels go into a set, duplicate
			// aliases collapse into one entry.
			for(int i=1;i<=cnt;i++){
				String name =  meta.getColumnLabel(i);
				getParameterNames().add(name);
			}

			
			
			
			
			
			// The hook gets the cursor on the current row, so if it called next() itself, the loop
			// would skip rows.
			while (batchRs.next()) {
				this.executeInReading(batchRs);
			}
		

			batchRs.close();
			batchRs = null;
			
			batchStmt.close();
			batchStmt = null;
			
			batchCon.close();
			batchCon = null;
		}
		catch(Exception ee){
			// Any failure is logged and rethrown unchecked, and the finally block then closes
			// whatever is still open.
			logger.error("Batch query failed", ee);
			throw new RuntimeException(ee);
		}
		finally{
			
			
			try{
			if(batchRs != null)
				batchRs.close();
			}
			catch(Exception e){}

			try{
			if(batchStmt != null)
				batchStmt.close();
			}
			catch(Exception e){}
			
			try{
			if(batchCon != null)
				batchCon.close();
			}
			catch(Exception e){}
		}
		// Returns null on success; results reach the caller only through executeInReading.
		return null;
	}
	
	public abstract void executeInReading(ResultSet resultSet) throws Exception; 

}
