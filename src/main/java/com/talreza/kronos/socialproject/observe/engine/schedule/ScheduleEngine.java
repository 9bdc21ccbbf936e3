/*
 * Declares the contract for a schedule engine tied to an SPEngine: phase and activity lookups,
 * recurrence settings, and start/stop control.
 */
package com.talreza.kronos.socialproject.observe.engine.schedule;

import com.talreza.kronos.socialproject.Schedule;
import com.talreza.kronos.socialproject.engine.SPEngine;

public interface ScheduleEngine {
	
	Schedule getPhase(double d);
	Schedule getActivity(String pmCode);
	int getEveryHours();
	int getEveryWeekDay();
	
	void start();
	void stop();
	void setEngine(SPEngine engine);
	SPEngine getEngine();
}
