package com.talreza.kronos.socialproject;

import java.util.List;

public class ProjectPhase extends Phase {

	String PMCode;
	/**
	 * Duration is an int, so unset reads as 0. Phase has no Duration field, so nothing is hidden.
	 */
	int Duration;
	String Unit;
	/**
	 * Kept separately from the inherited activities list. Setting one leaves the other unchanged.
	 */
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
	public int getDuration() {
		return Duration;
	}
	public void setDuration(int duration) {
		Duration = duration;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
	
}
