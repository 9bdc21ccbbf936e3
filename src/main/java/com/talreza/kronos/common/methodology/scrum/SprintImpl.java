package com.talreza.kronos.common.methodology.scrum;

import com.talreza.kronos.socialproject.MicroCycle;

/**
 * Sprint 기본 구현
 * 
 *
 */
public class SprintImpl implements Sprint {

	int sprintPeriod;
	Sprint.PeriodUnit unit;
	int sprintCount;
	MicroCycle microCycle;
	
	/**
	 * The micro cycle starts non-null. The unit stays null until set, and the engine calls equals
	 * on it, so it must be set before the engine is built.
	 */
	public SprintImpl(){
		this.setMicroCycle(new MicroCycle());
	}
	
	public int getSprintPeriod() {
		return sprintPeriod;
	}
	public void setSprintPeriod(int sprintPeriod) {
		this.sprintPeriod = sprintPeriod;
	}
	
	public Sprint.PeriodUnit getUnit() {
		return unit;
	}
	public void setUnit(Sprint.PeriodUnit unit) {
		this.unit = unit;
	}
	
	public int getSprintCount() {
		return sprintCount;
	}
	public void setSprintCount(int sprintCount) {
		this.sprintCount = sprintCount;
	}
	
	public MicroCycle getMicroCycle() {
		return microCycle;
	}

	public void setMicroCycle(MicroCycle microCycle) {
		this.microCycle = microCycle;
	}
}
