/*
 * Work step that maps an input map to an output map and may throw.
 */
package com.talreza.kronos.multi;

import java.util.Map;

@FunctionalInterface
public interface Worker {
	public Map<String, Object> exe(Map<String, Object> map) throws Exception;
}
