/*
 * Plain holder for the methodology and engine data of a MethodologyEngine; both fields stay null
 * until their setters run, and the setters do no checks.
 */
package com.talreza.kronos.common.methodology;

import com.talreza.kronos.socialproject.Methodology;
import com.talreza.kronos.socialproject.engine.EngineData;
import com.talreza.kronos.socialproject.engine.MethodologyEngine;

/**
 * 방법론과 엔진 데이터를 보관하는 방법론 엔진
 *
 */
public class MethodologyEngineImpl implements MethodologyEngine {

	EngineData engineData;
	
	/**
	 * Replaced wholesale by setMethodology, as the tester does to switch to Scrum.
	 */
	Methodology methodology;

	@Override
	public EngineData getEngineData() {
		return engineData;
	}

	@Override
	public void setEngineData(EngineData engineData) {
		this.engineData = engineData;
	}

	@Override
	public Methodology getMethodology() {
		return methodology;
	}

	@Override
	public void setMethodology(Methodology methodology) {
		this.methodology = methodology;
	}

}
