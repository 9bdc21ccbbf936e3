/*
 * Action that takes a MapWorker when stopping; the type is used raw.
 */
package com.talreza.kronos.multi;

import com.talreza.kronos.socialproject.observe.MapWorker;

@FunctionalInterface
@SuppressWarnings("rawtypes")
public interface Shutdown {
	public void stop(MapWorker worker);
}
