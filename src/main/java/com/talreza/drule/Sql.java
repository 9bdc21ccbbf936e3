/*
 * An IProcess carrying a statement string and a JDBC Connection, both settable.
 */
package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

import java.sql.Connection;

public interface Sql extends IProcess {
	String getStatement();
	void setStatement(String statement);
	Connection getConnection();
	void setConnection(Connection conn);
}
