/*
 * Empty marker interface for events passed to EngineListener.event.
 */
package com.talreza.kronos.socialproject.observe.engine;

public interface EngineEvent {

}
