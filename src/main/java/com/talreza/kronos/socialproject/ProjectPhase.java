/*
 * Phase of one project run. It adds a PMCode, a unit, and a ProjectActivity list kept apart from
 * Phase's activities list. getDuration and setDuration override Phase's accessors and use this
 * class's own field.
 */
package com.talreza.kronos.socialproject;

import java.util.List;

public class ProjectPhase extends Phase {

	String PMCode;
	/**
	 * Unset reads as 0. It hides Phase's Duration field of the same name.
	 */
	long Duration;
	String Unit;
	List<ProjectActivity> ProjectActivities;
	
	public List<ProjectActivity> getProjectActivities() {
		return ProjectActivities;
	}
	public void setProjectActivities(List<ProjectActivity> projectActivities) {
		ProjectActivities = projectActivities;
	}
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public long getDuration() {
		return Duration;
	}
	public void setDuration(long duration) {
		Duration = duration;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
	
}
