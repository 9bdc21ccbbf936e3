/*
 * Declares a single no-argument advice action, using the EngineData slot inherited from Engine.
 */
package com.talreza.kronos.socialproject.engine;

public interface AdviceEngine extends Engine {

	void adviceByQuestion();

}
