/*
 * A Formular that adds ConnectionInfo and a list of SQL parameters. It redeclares getStatement,
 * setStatement and getList with the same signatures Formular already has.
 */
package com.talreza.sp.clark;

import java.util.List;
import java.util.Map;

public interface SQLFormular extends Formular {

	public ConnectionInfo getConnectionInfo();
	public void setConnectionInfo(ConnectionInfo connectionInfo);
	public String getStatement();
	public void setStatement(String statement);
	public List<String> getSqlParameters();
	public void setSqlParameters(List<String> sqlParameters);
	public List<Map<String, Object>> getList();
	
	
	
}
