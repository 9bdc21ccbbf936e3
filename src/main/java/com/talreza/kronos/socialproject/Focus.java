/*
 * A focus groups an ordered list of activities under a name, with a weight and an iteration count
 * that both default to 1, a duration read in a separate TimeUnit, a start date and a link to its
 * owning workflow. The last activity in the list is the current one. Each addActivity overload
 * appends a new activity and points it back at this focus, and the chaining mutators return the
 * focus.
 */
package com.talreza.kronos.socialproject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Focus {
	List<Activity> activities = new ArrayList<Activity>();
	int weight = 1;
	int iteration = 1;
	
	String name;
	Workflow workflow;
	
	/**
	 * Holds a count only, and timeUnit gives it meaning, so 5 with TimeUnit.DAYS is five days.
	 */
	long Duration;
	java.util.concurrent.TimeUnit timeUnit;
	
	Date startDate;
	
	public Focus() {
	}
	
	public Focus(String name) {
		this.name = name;
	}
	
	public Focus(String name, int weight) {
		this.name = name;
		this.weight = weight;
	}
	
	public long getDuration() {
		return Duration;
	}

	public void setDuration(long duration) {
		Duration = duration;
	}

	public java.util.concurrent.TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(java.util.concurrent.TimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getIteration() {
		return iteration;
	}

	public void setIteration(int iteration) {
		this.iteration = iteration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the most recently added activity; on an empty list get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	public Activity getCurrentActivity() {
		return this.getActivities().get(this.getActivities().size() - 1);
	}
	
	public List<Activity> getActivities() {
		return activities;
	}

	/**
	 * Replaces the list reference, so later addActivity calls append to the caller's list, and
	 * activities already in it keep whatever focus link they had.
	 */
	public Focus setActivities(List<Activity> activities) {
		this.activities = activities;
		return this;
	}
	
	public Focus addActivity(String activitySeq, String activityName) {
		this.getActivities().add(new Activity(activitySeq, activityName));
		
		// The back-link reaches the new activity only because add appends at the end, where
		// getCurrentActivity looks.
		this.getCurrentActivity().setFocus(this);
		
		return this;
	}
	
	public Focus addActivity(String activitySeq, String activityName, boolean isPerRequirement) {
		this.getActivities().add(new Activity(activitySeq, activityName, isPerRequirement));
		
		this.getCurrentActivity().setFocus(this);
		
		return this;
	}
	
	public Focus addActivity(String activitySeq, String activityName, int weight) {
		this.getActivities().add(new Activity(activitySeq, activityName, weight));
		
		this.getCurrentActivity().setFocus(this);
		
		return this;
	}
	
	public Focus addActivity(String activitySeq, String activityName, boolean isPerRequirement, int weight) {
		this.getActivities().add(new Activity(activitySeq, activityName, isPerRequirement, weight));
		
		this.getCurrentActivity().setFocus(this);
		
		return this;
	}

	public Workflow getWorkflow() {
		return workflow;
	}

	public void setWorkflow(Workflow workflow) {
		this.workflow = workflow;
	}

	
}
