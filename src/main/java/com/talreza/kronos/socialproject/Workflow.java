/*
 * A workflow keeps an ordered list of focuses whose last entry is the current focus, and all its
 * activity methods go through that focus instead of holding activities itself. Weight and
 * iteration default to 1, the duration is read with a separate TimeUnit, and the workflow links to
 * its phase and carries a micro cycle label. Every constructor creates a fresh empty focus list,
 * and the chaining mutators return the workflow.
 */
package com.talreza.kronos.socialproject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Workflow {
	
	String name;
	String purpose;
	List<Focus> focuses;
	boolean isFocus;
	int weight = 1;
	int iteration = 1;
	
	/**
	 * A count read through timeUnit, so 3 with TimeUnit.HOURS is three hours.
	 */
	long Duration;
	java.util.concurrent.TimeUnit timeUnit;
	
	Date startDate;

	/**
	 * A plain string label; nothing here ties it to a MicroCycle object.
	 */
	String microCycle;
	
	Phase phase;
	
	public Workflow() {
		focuses = new ArrayList<Focus>();
	}

	public Workflow(String name) {
		focuses = new ArrayList<Focus>();
		this.name = name;
	}
	
	public Workflow(String name, int weight) {
		focuses = new ArrayList<Focus>();
		this.name = name;
		this.weight = weight;
	}
	
	public Workflow(String name, String purpose) {
		focuses = new ArrayList<Focus>();
		this.name = name;
		this.purpose = purpose;
	}

	public Workflow(String name, String purpose, int weight) {
		focuses = new ArrayList<Focus>();
		this.name = name;
		this.purpose = purpose;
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

	public boolean isFocus() {
		return isFocus;
	}
	
	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * getActivities, getCurrentActivity and setActivities never create a focus. With an empty
	 * focus list they throw IndexOutOfBoundsException.
	 */
	public Activity getCurrentActivity() {
		return this.getActivities().get(this.getActivities().size() - 1);
	}
	
	public List<Activity> getActivities() {
		return this.getCurrentFocus().getActivities();
	}

	public Workflow setActivities(List<Activity> activities) {
		this.getCurrentFocus().setActivities(activities);
		return this;
	}
	
	public Workflow addActivity(String activitySeq, String activityName) {
		// With no focus yet, a focus named after the workflow is created so the activity has a
		// home. That focus is added without setWorkflow, so its workflow link stays null, unlike
		// focuses made by addFocus. When focuses already exist, the activity joins the last one.
		if (this.getFocuses().size() == 0)
			this.getFocuses().add(new Focus(this.getName()));
		
		// Focus.addActivity points the new activity back at the focus, not at this workflow.
		this.getCurrentFocus().addActivity(activitySeq, activityName);
		
		return this;
	}
	
	public Workflow addActivity(String activitySeq, String activityName, int weight) {
		if (this.getFocuses().size() == 0)
			this.getFocuses().add(new Focus(this.getName()));
		
		this.getCurrentFocus().addActivity(activitySeq, activityName, weight);
		
		return this;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * Repeated names are allowed, as in Phase.addWorkflow. The back-link depends on the new focus
	 * being last.
	 */
	public Workflow addFocus(String focusName) {
		this.getFocuses().add(new Focus(focusName));
		
		this.getCurrentFocus().setWorkflow(this);
		
		return this;
	}
	
	public Workflow addFocus(String focusName, int weight) {
		this.getFocuses().add(new Focus(focusName, weight));
		
		this.getCurrentFocus().setWorkflow(this);
		
		return this;
	}

	/**
	 * Throws IndexOutOfBoundsException on an empty list, so only addActivity can be called before
	 * a focus exists.
	 */
	public Focus getCurrentFocus() {
		return this.getFocuses().get(this.getFocuses().size() -1 );
	}
	
	public List<Focus> getFocuses() {
		return focuses;
	}

	/**
	 * Replaces the list reference; a null list makes every focus and activity call throw
	 * NullPointerException.
	 */
	public void setFocuses(List<Focus> focuses) {
		this.focuses = focuses;
	}

	public String getMicroCycle() {
		return microCycle;
	}

	public void setMicroCycle(String microCycle) {
		this.microCycle = microCycle;
	}

	public Phase getPhase() {
		return phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}
	
	
	
}
