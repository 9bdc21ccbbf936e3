/*
 * Contract for running a list of SQL statements and returning their combined result as a single
 * map.
 */
package com.talreza.kronos.realtime;

import java.util.List;
import java.util.Map;

public interface SQL {

	public List<String> getSqls();

	public Map<String,Object> getResult(Map<String,Object> parameter) throws Exception;
	
}
