/*
 * Gives every engine one EngineData slot. PredictEngineImpl reads its data list, so the slot must
 * be set before predicting.
 */
package com.talreza.kronos.socialproject.engine;

public interface Engine {

	EngineData getEngineData();

	void setEngineData(EngineData engineData);

}
