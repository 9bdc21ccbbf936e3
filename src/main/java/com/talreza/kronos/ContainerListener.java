/*
 * Receives ContainerEvent notifications and may throw any Exception.
 */
package com.talreza.kronos;

public interface ContainerListener {
	public void containerEvent(ContainerEvent event) throws Exception;
}
