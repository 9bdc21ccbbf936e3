package com.talreza.kronos.common.methodology.scrum;

import com.talreza.kronos.socialproject.MicroCycle;

/**
 * 
 *	스크럼 Sprint 설정에 대한 인터페이스
 * 
 *
 */
public interface Sprint {
	
	/**
	 * Weeks per sprint unit; the engine multiplies the period by 1 to 5 for Week1 to Week5.
	 */
	enum PeriodUnit {	Week1, Week2, Week3, Week4, Week5}
	
	int getSprintPeriod();
	void setSprintPeriod(int sprintPeriod);

	Sprint.PeriodUnit getUnit();
	void setUnit(Sprint.PeriodUnit unit);
	
	int getSprintCount();
	void setSprintCount(int sprintCount);
	
	MicroCycle getMicroCycle();
	void  setMicroCycle(MicroCycle microCycle);
}
