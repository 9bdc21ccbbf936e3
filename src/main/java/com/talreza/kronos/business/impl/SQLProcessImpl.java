/*
 * Runs a fixed SQL statement as a process step. doExecute delegates to sqlExecute, which gets a
 * connection, prepares the trimmed statement, binds the values named in sqlParameter and runs it.
 * Statements starting with insert, delete, update or create return one map of process name to
 * update count. Anything else returns one map per row, keyed by column label. Subclasses override
 * getConnection or sqlExecute to change the connection source or the binding scheme.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.util.ConnectionUtil;
import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.SQLParameterType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQL 수행 Process구현
 */
public class SQLProcessImpl extends ProcessImpl{
	
	/**
	 * Default Logger
	 */
	static Logger logger = LoggerFactory.getLogger(SQLProcessImpl.class);

	
	private String jndi;				// JNDI Name(ID)
	private String statement;			// SQL statement
	/**
	 * When true, each parameter name is passed to ELUtil.bind together with the map. When false,
	 * it is used directly as a map key.
	 */
	private boolean useEL;
	
	private List<String> sqlParameter;	// SQL Parameter
	/**
	 * Passed to setFetchSize as the driver's rows-per-fetch hint.
	 */
	private int fetchCount = 500;
	/**
	 * Seconds, as setQueryTimeout takes; zero means no limit.
	 */
	private int queryTimeOut = 10;		// query time out 
	
	
	
	

	public int getQueryTimeOut() {
		return queryTimeOut;
	}


	public void setQueryTimeOut(int queryTimeOut) {
		this.queryTimeOut = queryTimeOut;
	}


	public int getFetchCount() {
		return fetchCount;
	}


	public void setFetchCount(int fetchCount) {
		this.fetchCount = fetchCount;
	}


	public boolean isUseEL() {
		return useEL;
	}


	public void setUseEL(boolean useEL) {
		this.useEL = useEL;
	}

	
	/**
	 * This method is called by Thread when a job is executed
	 * 
	 * @param param input parameter
	 * @return result parameter and output parameter
	 * @throws Exception
	 */
	public  List<Map<String,Object>> doExecute(Map<String,Object> param) throws Exception{
		return sqlExecute(param);
	}


	/**
	 * Runs the statement with the bound parameters and returns the rows or the update count.
	 * Errors are logged and null is returned.
	 */
	public  List<Map<String, Object>> sqlExecute(Map<String, Object> param){
		
		List<Map<String, Object>> result = null;
		
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			
			connection = getConnection(); 
			stmt = connection.prepareStatement(getStatement().trim());
			stmt.setQueryTimeout(getQueryTimeOut());
			stmt.setFetchSize(getFetchCount());
			
			bindParameter(param, stmt);
			
			
			// The text is lowercased and trimmed first, so "  UPDATE t ..." matches. Every other
			// statement goes to executeQuery.
			if(getStatement().toLowerCase().trim().startsWith("insert") 
					|| getStatement().toLowerCase().trim().startsWith("delete") 
					|| getStatement().toLowerCase().trim().startsWith("update")
					|| getStatement().toLowerCase().trim().startsWith("create")){
				int count = stmt.executeUpdate();
				result = toResult(count);
			}else{
				rs = stmt.executeQuery();
				result = toResult(rs);
			}
			
			if(rs != null) rs.close();
			if(stmt != null) stmt.close();
			if(connection != null) connection.close();
			
			// Clearing the references after the success-path close keeps the finally block from
			// closing them again.
			rs = null;
			stmt = null;
			connection = null;
		
		} catch (Exception e) {
			// toResult never returns null, so a null return means an exception occurred before the
			// result was built.
			logger.error(e.toString(), e);
		}finally{
			
			try {
				if(connection != null) connection.close();
			} catch (Exception e) {}
			try {
				if(stmt != null) stmt.close();
			} catch (Exception e) {}
			try {
				if(rs != null) rs.close();
			} catch (Exception e) {}
		}
		
		return result;
	
	}

	
	/**
	 * PreparedStatement에 Real parameter를 바인딩함.
	 * 
	 * @param param 바인딩할 오브젝트
	 * 
	 * @param stmt PrepareStatement
	 * 
	 * @throws SQLException
	 * @throws Exception
	 * @throws ParseException
	 */
	public void bindParameter(Map<String, Object> param, PreparedStatement stmt) throws SQLException, Exception, ParseException {
		// i counts from 0 while JDBC indexes count from 1, hence i+1 in every setter. Entries bind
		// in list order, so sqlParameter must follow the order of the '?' marks.
		int i = 0;
		if(param != null && getSqlParameter() != null){
			for(String p: getSqlParameter()){
				// Each entry must be "name,type". An entry without a comma has no ps[1] and
				// throws.
				String[] ps = p.split(",");
				SQLParameterType sqlParameterType = new SQLParameterType();
				sqlParameterType.setName(ps[0].trim());
				sqlParameterType.setType(ps[1].trim());
				if(SQLParameterType.STRING.equals(sqlParameterType.getType())){
					stmt.setString(i+1, (isUseEL())? ELUtil.bind(sqlParameterType.getName().trim(), param):(String)param.get(sqlParameterType.getName()));
				}else if(SQLParameterType.INT.equals(sqlParameterType.getType())){
					stmt.setInt(i+1, Integer.parseInt((isUseEL())? ELUtil.bind(sqlParameterType.getName().trim(), param):(String)param.get(sqlParameterType.getName())));
				}else if(SQLParameterType.LONG.equals(sqlParameterType.getType())){
					stmt.setLong(i+1, Long.parseLong((isUseEL())? ELUtil.bind(sqlParameterType.getName().trim(), param):(String)param.get(sqlParameterType.getName())));
				}else if(SQLParameterType.DATE.equals(sqlParameterType.getType())){
					SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    Date to = transFormat.parse((isUseEL())? ELUtil.bind(sqlParameterType.getName().trim(), param):(String)param.get(sqlParameterType.getName()));
				    java.sql.Date sqlDate = new java.sql.Date(to.getTime());
					stmt.setDate(i+1, sqlDate);
				}else{
					// This fallback converts any value with String.valueOf. The STRING branch
					// casts instead, so there the value must already be a String.
					stmt.setString(i+1, (isUseEL())? ELUtil.bind(sqlParameterType.getName().trim(), param):String.valueOf(param.get(sqlParameterType.getName())));
				}
				i++;
			}
		}
	}
	


	public Connection getConnection() throws Exception{
		// Resolves the connection by the jndi name through the ConnectionUtil singleton.
		return ConnectionUtil.getInstance().getConnection(jndi);
		
	}
	
	public String getJndi() {
		return jndi;
	}
	public String getStatement() {
		return statement;
	}

	public void setJndi(String jndi) {
		this.jndi = jndi;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}


	public List<String> getSqlParameter() {
		return sqlParameter;
	}


	public void setSqlParameter(List<String> sqlParameter) {
		this.sqlParameter = sqlParameter;
	}

	
	public List<Map<String, Object>> toResult(int count){
		List<Map<String, Object>> datas =  new ArrayList<Map<String, Object>>();
		HashMap<String, Object> result = new HashMap<String, Object>();
		// For example, a process named "upd" that touches 3 rows yields [{upd=3}].
		result.put(getName(), count);
		datas.add(result);
		return datas;
	}
	
	public List<Map<String, Object>> toResult(ResultSet rs) throws SQLException{
		List<Map<String, Object>> datas =  new ArrayList<Map<String, Object>>();
		HashMap<String, Object> row = null;
		while(rs.next()){
			row = new HashMap<String, Object>();
			// Each column is read as a string by its label, and SQL NULL becomes "". Every value
			// is therefore a String, and columns sharing a label leave a single entry in the row.
			for(int i=0;i< rs.getMetaData().getColumnCount();i++){
				row.put(rs.getMetaData().getColumnLabel(i+1), (rs.getString(rs.getMetaData().getColumnLabel(i+1)) == null)? "" : rs.getString(rs.getMetaData().getColumnLabel(i+1)));
			}
			datas.add(row);
		}
		return datas;
	}

}
