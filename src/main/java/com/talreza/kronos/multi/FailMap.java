/*
 * Action run when a SimpleWorkerMap run ends without the OK result.
 */
package com.talreza.kronos.multi;

@FunctionalInterface
public interface FailMap {
	void fail();
}
