/*
 * Declares a container lifecycle of start and stop, plus an execute call that takes a parameter
 * map and returns a result map.
 */
package com.talreza.container.general;

import java.util.Map;

public class ServlessContainer {
	public void start() {
		
	}
	
	public void stop() {
		
	}
	
	public Map<String, Object> execute(Map<String, Object> parameter) throws Exception {
		return null;
	}

}
