/*
 * Holds one methodology activity: sequence, name, codes, a duration with its unit, a weight, a
 * per-requirement flag, a start date, and links to its Focus, Phase, roles and outputs. The
 * constructors all chain down to the two-argument form that sets sequence and name, then add the
 * flag, the weight or both. Every field is a plain get/set pair apart from the text overload of
 * setDuration. ProjectActivity extends this class with per-project fields.
 */
package com.talreza.kronos.socialproject;

import java.util.Date;
import java.util.Set;

public class Activity {

	String ActivityName;
	String ActivitySeq;
	String ParentSeq;
	String PhaseCode;
	String ActivityCode;
	/**
	 * Duration is a number of days (the loader's text column is parsed into it). ProjectActivity
	 * declares its own fields with these names, which hide these ones.
	 */
	long Duration;
	String Unit;

	/**
	 * Starts at 1, so an activity built without a weight argument, such as new Activity("1",
	 * "Plan"), still counts as weight 1.
	 */
	int weight = 1;
	boolean isPerRequirement;
	Date startDate;
	Focus focus;
	Phase phase;

	public Activity() {
	}

	public Activity(String activitySeq, String activityName) {
		this.ActivitySeq = activitySeq;
		this.ActivityName = activityName;
	}

	public Activity(String activitySeq, String activityName, boolean isPerRequirement) {
		this(activitySeq, activityName);
		this.isPerRequirement = isPerRequirement;
	}

	public Activity(String activitySeq, String activityName, int weight) {
		this(activitySeq, activityName);
		this.weight = weight;
	}

	public Activity(String activitySeq, String activityName, boolean isPerRequirement, int weight) {
		// Chains through the flag constructor, which chains to the name constructor, so sequence,
		// name and flag are set first; the weight assigned last replaces the default 1.
		this(activitySeq, activityName, isPerRequirement);
		this.weight = weight;
	}

	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	/**
	 * True when the schedule holds one entry of this activity per functional requirement.
	 */
	public boolean isPerRequirement() {
		return isPerRequirement;
	}
	public void setPerRequirement(boolean isPerRequirement) {
		this.isPerRequirement = isPerRequirement;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Focus getFocus() {
		return focus;
	}
	public void setFocus(Focus focus) {
		this.focus = focus;
	}
	public Phase getPhase() {
		return phase;
	}
	public void setPhase(Phase phase) {
		this.phase = phase;
	}
	
	/**
	 * Both sets start null. The getters return the same set that was passed to the setter.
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
	public long getDuration() {
		return Duration;
	}
	public void setDuration(long duration) {
		Duration = duration;
	}
	/**
	 * The loader's text form; null or blank leaves the duration unchanged.
	 */
	public void setDuration(String duration) {
		// The text is trimmed before parsing, so " 5 " becomes 5. Text that is not a whole number,
		// such as "5d", makes Long.parseLong throw NumberFormatException, and the old value stays.
		if (duration != null && duration.trim().length() > 0)
			Duration = Long.parseLong(duration.trim());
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
