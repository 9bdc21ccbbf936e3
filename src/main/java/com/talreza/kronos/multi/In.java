/*
 * Supplies the map of input keys that a SimpleWorkerMap callback waits on.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;

@FunctionalInterface
public interface In {
	public HashMap<String, Object> in();
}
