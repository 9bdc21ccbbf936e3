/*
 * Records metrics per container, service and position. The constants name metric types a caller
 * can pass as type, and the second overload also carries a value.
 */
package com.talreza.kronos;

public interface Collector {
	final String TPS = "TPS";
	final String RESPONSE_TIME = "RESPONSE_TIME";
	final String ERROR_YN = "ERROR_YN";
	
	void collect(String type, String containerName, String serviceName, String position);
	void collect(String containerName, Object value, String serviceName, String position, String type);
}
