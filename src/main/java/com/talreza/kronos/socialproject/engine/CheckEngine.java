/*
 * Declares two void checks, one for schedule and one for issue, plus Engine's EngineData slot.
 */
package com.talreza.kronos.socialproject.engine;

public interface CheckEngine extends Engine {

	void checkSchedule();

	void checkIssue();

}
