/*
 * Callback that is handed a JDBC ResultSet so it can process rows while they are read.
 */
package com.talreza.kronos.business;

import java.sql.ResultSet;

public interface IBatchSQL {
	
	public void executeInReading(ResultSet rset) throws Exception;  
	
}
