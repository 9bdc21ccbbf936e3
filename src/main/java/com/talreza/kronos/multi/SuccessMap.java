/*
 * Action run when a SimpleWorkerMap run ends with the OK result.
 */
package com.talreza.kronos.multi;

@FunctionalInterface
public interface SuccessMap {
	public void success();
}
