/*
 * Invokes from a source name to a target name, passing and returning HashMaps.
 */
package com.talreza.kronos;

import java.util.HashMap;

public interface ContainerInvoker {
	HashMap<String, Object> invoke(String source, String target, HashMap<String, Object> parameter) throws Exception;
}
