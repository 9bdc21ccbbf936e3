/*
 * Callback interface whose single method receives an EngineEvent.
 */
package com.talreza.kronos.socialproject.observe.engine;

public interface EngineListener {
	
	void event(EngineEvent event);

}
