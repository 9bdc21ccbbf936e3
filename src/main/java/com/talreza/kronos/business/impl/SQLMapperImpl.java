/*
 * Runs a SQL statement whose final text and placeholder list come from Utils.getSQLMap, built from
 * the trimmed statement and the parameter map. Each listed key is bound, in order, to the next
 * JDBC index. A key with a ", type" suffix is converted to that type; a plain key is bound as a
 * string. Statements starting with insert, delete, update, create or drop run through
 * executeUpdate and give a one-row count. Anything else is a query, mapped row by row through the
 * inherited toResult. Connections come from the DBCP pool of the parent class.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.SQLMap;
import com.talreza.kronos.business.util.SQLParameterType;
import com.talreza.kronos.business.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SQLMapperImpl extends SQLProcessByDBCPImpl{

	@Override
	public List<Map<String, Object>> sqlExecute(Map<String, Object> param){
		
		List<Map<String, Object>> result = null;
		
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
				
			try {
				
				connection = getConnection();
				SQLMap sqlMap = Utils.getSQLMap(getStatement().trim(), param);
				stmt = connection.prepareStatement(sqlMap.getStatement());
				stmt.setQueryTimeout(this.getQueryTimeOut());
				stmt.setFetchSize(getFetchCount());
				
				// JDBC parameter indexes start at 1. idx advances only for non-null keys, so null
				// entries take no placeholder.
				int idx = 1;
				if(param != null){
					logger.debug("SQLMapper's sql is {} and param list is {}", sqlMap.getStatement(), sqlMap.getLongMap());
					for(String key: sqlMap.getLongMap()){
						if(key != null){
							// indexOf > 0 requires at least one name character before the comma.
							// For example, "id, T" splits into name "id" and type "T". The type is
							// compared with the SQLParameterType constants, and an unmatched type
							// falls back to setString.
							if(key.indexOf(",") > 0){
								String[] names = key.split("[,]");
								if(SQLParameterType.STRING.equals(names[1].trim())){
									stmt.setString(idx++ , (isUseEL())? ELUtil.bind(names[0].trim(), param):(String)param.get(names[0].trim()));
								}else if(SQLParameterType.INT.equals(names[1].trim())){
									stmt.setInt(idx++ , Integer.parseInt((isUseEL())? ELUtil.bind(names[0].trim(), param):(String)param.get(names[0].trim())));
								}else if(SQLParameterType.LONG.equals(names[1].trim())){
									stmt.setLong(idx++ , Long.parseLong((isUseEL())? ELUtil.bind(names[0].trim(), param):(String)param.get(names[0].trim())));
								}else if(SQLParameterType.DATE.equals(names[1].trim())){
									// Date values must be text in that exact pattern. The
									// java.sql.Date is built from the parsed millisecond value.
									SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								    Date to = transFormat.parse((isUseEL())? ELUtil.bind(names[0].trim(), param):(String)param.get(names[0].trim()));
								    java.sql.Date sqlDate = new java.sql.Date(to.getTime());
									stmt.setDate(idx++ , sqlDate);
								}else{
									stmt.setString(idx++ , (isUseEL())? ELUtil.bind(names[0].trim(), param):(String)param.get(names[0].trim()));
								}
							}else{
								logger.debug("SQLMapper's binding {} ==> {}  ==> ELutil {} ", new Object[]{ key , param.get(key), ELUtil.bind(key.trim(), param)}  );
								// Without EL, a missing or null value is bound as an empty string.
								// A non-null value must already be a String.
								stmt.setString(idx++ , (isUseEL())?ELUtil.bind(key.trim(), param) : (param.get(key) == null)?"":(String)param.get(key));
							}
						}
					}
				}
				
				// The keyword test reads the raw statement, not the mapped one. It is lowercased
				// and trimmed, so case and leading whitespace do not matter.
				if(getStatement().toLowerCase().trim().startsWith("insert") 
						|| getStatement().toLowerCase().trim().startsWith("delete") 
						|| getStatement().toLowerCase().trim().startsWith("update")
						|| getStatement().toLowerCase().trim().startsWith("create")
						|| getStatement().toLowerCase().trim().startsWith("drop")){
					int count = stmt.executeUpdate();
					result = toResult(count);
				}else{
					rs = stmt.executeQuery();
					result = toResult(rs);
				}
				
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
				if(connection != null) connection.close();
				
				// Nulling the references after closing on the success path keeps the finally block
				// from closing them a second time.
				rs = null;
				stmt = null;
				connection = null;
			
			} catch (Exception e) {
				logger.error(getStatement());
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

}
