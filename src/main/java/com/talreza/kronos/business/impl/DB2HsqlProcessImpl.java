/*
 * Copies rows from a SELECT on a source DataSource into an HSQL database, one destination call per
 * source row. The source statement is prepared, and its placeholders are bound in order from
 * sourceParameter, with each value read from param by name and converted by its declared type.
 * Each row is turned into a map from column label to string value and passed, together with
 * destSql and destParameter, to hsqlDataBaseManager.executeByMap. Timings for the source query and
 * the destination writes are logged at debug level, and the resources are closed both on success
 * and in finally.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.IHsqlDataBaseManager;
import com.talreza.kronos.business.util.SQLParameterType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DB2HsqlProcessImpl extends ProcessImpl {

    final static Logger logger = LoggerFactory.getLogger(DB2HsqlProcessImpl.class);
    
    IHsqlDataBaseManager hsqlDataBaseManager;
    DataSource sourceDataSource;
    String sourceSql;
    /**
     * Entries have the form name,type; their order must match the order of the ? placeholders in
     * sourceSql.
     */
    List<String> sourceParameter;
    
    String destSql;
    /**
     * Passed through unchanged to executeByMap, together with each row map.
     */
    List<String> destParameter;
    

    public IHsqlDataBaseManager getHsqlDataBaseManager() {
        return hsqlDataBaseManager;
    }

    public void setHsqlDataBaseManager(IHsqlDataBaseManager hsqlDataBaseManager) {
        this.hsqlDataBaseManager = hsqlDataBaseManager;
    }

    public DataSource getSourceDataSource() {
        return sourceDataSource;
    }

    public void setSourceDataSource(DataSource sourceDataSource) {
        this.sourceDataSource = sourceDataSource;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public List<String> getSourceParameter() {
        return sourceParameter;
    }

    public void setSourceParameter(List<String> sourceParameter) {
        this.sourceParameter = sourceParameter;
    }

    public String getDestSql() {
        return destSql;
    }

    public void setDestSql(String destSql) {
        this.destSql = destSql;
    }

    public List<String> getDestParameter() {
        return destParameter;
    }

    public void setDestParameter(List<String> destParameter) {
        this.destParameter = destParameter;
    }

    @Override
    public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
    	
        // Never assigned, so the method returns null when it succeeds.
        List<Map<String, Object>>  result = null;
        
        
        
        Connection connection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try{
        	
        	// Only statements that begin with select, ignoring case and leading spaces, go
        	// further; for example, "  SELECT a FROM t" passes, while "update t ..." returns null
        	// without opening a connection.
        	if(!getSourceSql().toLowerCase().trim().startsWith("select")){
        		logger.debug("DB2HsqlProcess Can not be DML");
        		return null;
        	}
        		
        	
        	// Start time of the source query; it is reset before the row loop to time the
        	// destination writes.
        	long s = System.currentTimeMillis();
            connection = this.getSourceDataSource().getConnection();
            stmt = connection.prepareStatement(getSourceSql());

            int i = 0;
            // If param or sourceParameter is null, nothing is bound and the statement runs as
            // written.
            if (!(param == null || getSourceParameter() == null)) {
                for (String p : getSourceParameter()) {

                    // For an entry "id,T", ps[0] is "id" and ps[1] is "T"; an entry with no comma
                    // throws ArrayIndexOutOfBoundsException.
                    String[] ps = p.split(",");

                    SQLParameterType sqlParameterType = new SQLParameterType();
                    sqlParameterType.setName(ps[0]);
                    sqlParameterType.setType(ps[1]);

                    // Values in param must be Strings, because each one is cast; INT and LONG
                    // values are parsed from text, so a missing value throws, and any type that is
                    // not recognised is bound as a string.
                    if (SQLParameterType.STRING.equals(sqlParameterType.getType())) {
                        stmt.setString(i + 1, (String) param.get(sqlParameterType.getName()));
                    } else if (SQLParameterType.INT.equals(sqlParameterType.getType())) {
                        stmt.setInt(i + 1, Integer.parseInt((String) param.get(sqlParameterType.getName())));
                    } else if (SQLParameterType.LONG.equals(sqlParameterType.getType())) {
                        stmt.setLong(i + 1, Long.parseLong((String) param.get(sqlParameterType.getName())));
                    } else if (SQLParameterType.DATE.equals(sqlParameterType.getType())) {
                        // DATE values must match yyyy-MM-dd HH:mm:ss, or parse throws
                        // ParseException; the parsed milliseconds are then bound as a
                        // java.sql.Date.
                        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date to = transFormat.parse((String) param.get(sqlParameterType.getName()));
                        java.sql.Date sqlDate = new java.sql.Date(to.getTime());
                        stmt.setDate(i + 1, sqlDate);
                    } else {
                        stmt.setString(i + 1, (String) param.get(sqlParameterType.getName()));
                    }
                    // Advances the placeholder position, so entries bind to positions 1, 2, 3 in
                    // list order.
                    i++;
                }
            }

            rs = stmt.executeQuery();
            logger.debug("\t\t[" + this.getClass().getSimpleName() + "] Source Execute Time = [" + (System.currentTimeMillis() - s) + "] msec");
            s = System.currentTimeMillis();
            int recCount = 0;
            // One map is reused for every row; each row overwrites the same labels, so every call
            // sees the current row's values.
            HashMap<String, Object> bindParameter = new HashMap<String, Object>();
            while (rs.next()) {
                recCount++;
                int count = rs.getMetaData().getColumnCount();
                for (int idx = 0; idx < count; idx++) {
                    // Every column is read with getString, so numbers and dates reach the
                    // destination as text.
                    bindParameter.put(rs.getMetaData().getColumnLabel(idx + 1), rs.getString(idx + 1));
                }
                // One call per row, so 500 source rows mean 500 executeByMap calls.
                getHsqlDataBaseManager().executeByMap(getDestSql(), getDestParameter(), bindParameter);
            }

            logger.debug("\t\t[" + this.getClass().getSimpleName() + "] Destination Execute[" + recCount + "] Time = [" + (System.currentTimeMillis() - s) + "] msec");

            rs.close();
            stmt.close();
            connection.close();
            
            // Setting these to null after closing stops the finally block from closing them a
            // second time.
            rs = null;
    		stmt = null;
    		connection = null;
        }
        catch(Exception e){
        	// Exceptions are printed and rethrown, so the caller learns that the copy failed.
        	e.printStackTrace();
        	throw e;
        }
        finally{
        	// Each close has its own try, so a failure while closing one resource does not skip
        	// the others.
        	try{
	        	if(connection != null)
	        		connection.close();
        	}
        	catch(Exception e){}
        	
        	try{
        		if(stmt != null)
	        		stmt.close();
        	}
        	catch(Exception e){}
        	
        	try{
        		if(rs != null)
	        		rs.close();
        	}
        	catch(Exception e){}
        	
        }

        return result;
    }

}
