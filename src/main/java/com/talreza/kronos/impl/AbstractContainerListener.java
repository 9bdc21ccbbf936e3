/*
 * Base listener that leaves containerEvent abstract for subclasses, which may throw any Exception
 * from it.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.ContainerEvent;
import com.talreza.kronos.ContainerListener;

public abstract class AbstractContainerListener implements ContainerListener {

	@Override
	public abstract void containerEvent(ContainerEvent event) throws Exception;

}
