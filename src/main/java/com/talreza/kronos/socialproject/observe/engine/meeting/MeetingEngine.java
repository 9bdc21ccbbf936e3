/*
 * Contract for an engine that emits named events now or on hourly, dated or weekday schedules,
 * links to an SPEngine, and starts, stops, monitors and clears its schedules.
 */
package com.talreza.kronos.socialproject.observe.engine.meeting;

import com.talreza.kronos.socialproject.engine.SPEngine;

public interface MeetingEngine {
	void appendNowSchedule(String eventName);
	void appendSchedule(String eventName, int ...hour);
	void appendSpecialDaySchedule(String eventName, int year, int month, int day, int ...hour);
	void appendEveryWeekDaySchedule(String eventName, int weekDay, int ...hour);
	
	SPEngine getEngine();
	void setEngine(SPEngine spEngine);
	void start();
	void stop();
	void monitor();
	void clear();
}
