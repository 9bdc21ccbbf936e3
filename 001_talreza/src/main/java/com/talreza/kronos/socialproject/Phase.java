package com.talreza.kronos.socialproject;

import java.util.List;

/**
 * Activities are kept in a List, so their order and duplicates stay as given. ProjectPhase adds a
 * separate list alongside this one.
 */
public class Phase {

	String PhaseName;
	/**
	 * PhaseSeq is text, so ordering by it compares characters: "10" sorts before "2".
	 */
	String PhaseSeq;
	String MethodologyCode;
	String PhaseCode;
	
	List<Activity> activities;

	public List<Activity> getActivities() {
		return activities;
	}
	public void setActivities(List<Activity> activities) {
		this.activities = activities;
	}

	public String getPhaseName() {
		return PhaseName;
	}
	public void setPhaseName(String phaseName) {
		PhaseName = phaseName;
	}
	public String getPhaseSeq() {
		return PhaseSeq;
	}
	public void setPhaseSeq(String phaseSeq) {
		PhaseSeq = phaseSeq;
	}
	public String getMethodologyCode() {
		return MethodologyCode;
	}
	public void setMethodologyCode(String methodologyCode) {
		MethodologyCode = methodologyCode;
	}
	public String getPhaseCode() {
		return PhaseCode;
	}
	public void setPhaseCode(String phaseCode) {
		PhaseCode = phaseCode;
	}
	
	
}
