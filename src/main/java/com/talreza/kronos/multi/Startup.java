/*
 * Action that takes a MapWorker when starting; the type is used raw.
 */
package com.talreza.kronos.multi;

import com.talreza.kronos.socialproject.observe.MapWorker;

@FunctionalInterface
@SuppressWarnings("rawtypes")
public interface Startup {
	public void start(MapWorker worker);
}
