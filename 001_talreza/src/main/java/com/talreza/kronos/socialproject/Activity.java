package com.talreza.kronos.socialproject;

import java.util.Set;

/**
 * Plain holder for one activity. Fields are package-private, so classes in this package can read
 * and write them without the accessors.
 */
public class Activity {

	String ActivityName;
	String ActivitySeq;
	String ParentSeq;
	String PhaseCode;
	String ActivityCode;
	/**
	 * Duration and Unit are text here. ProjectActivity declares its own fields with these names,
	 * which hide these ones.
	 */
	String Duration;
	String Unit;
	
	/**
	 * Both sets are stored and returned as the same object, with no copy, so changes made through
	 * a getter reach this activity.
	 */
	Set<Role> roles;
	Set<Output> outputs;

	public Set<Output> getOutputs() {
		return outputs;
	}
	public void setOutputs(Set<Output> outputs) {
		this.outputs = outputs;
	}

	public String getActivityName() {
		return ActivityName;
	}
	public void setActivityName(String activityName) {
		ActivityName = activityName;
	}
	public String getActivitySeq() {
		return ActivitySeq;
	}
	public void setActivitySeq(String activitySeq) {
		ActivitySeq = activitySeq;
	}
	public String getParentSeq() {
		return ParentSeq;
	}
	public void setParentSeq(String parentSeq) {
		ParentSeq = parentSeq;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getPhaseCode() {
		return PhaseCode;
	}
	public void setPhaseCode(String phaseCode) {
		PhaseCode = phaseCode;
	}
	public String getActivityCode() {
		return ActivityCode;
	}
	public void setActivityCode(String activityCode) {
		ActivityCode = activityCode;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public Set<Role> getRoles() {
		return roles;
	}
	public void setRoles(Set<Role> roles) {
		this.roles = roles;
	}
	
	
}
