/*
 * A micro cycle walks two parallel static arrays, stage names and percentages, with separate
 * cursors that next and nextPercent advance and reset rewinds. The constructor calls next to name
 * five workflows in order, and gives each one focus of the same name and one activity.
 */
package com.talreza.kronos.socialproject;

import java.util.ArrayList;
import java.util.List;

public class MicroCycle {
	/**
	 * Public and static, so a change here is seen by every instance; the percentages pair with the
	 * names by position and sum to 100 (10+20+20+20+20+10).
	 */
	public static String[] Cycle = new String[] {"Requirement","Analysis","Design","Implementation","Test","Deployment"};
	public static int[] Percent = new int[] {10,20,20,20,20,10};
	
	/**
	 * The two cursors move independently, so calling next does not change what getPercent returns.
	 */
	int currentIndex = 0;
	int currentPercentIndex = 0;
	List<Workflow> workflows;
	
	/**
	 * Five next calls leave currentIndex at 5, so right after construction getCycle returns
	 * "Deployment", one more next returns it too, and the call after that throws
	 * ArrayIndexOutOfBoundsException. Focuses and activities go straight into the lists here, so
	 * their workflow and focus links stay unset.
	 */
	public MicroCycle () {
		workflows = new ArrayList<Workflow>();
		
		Workflow work = new Workflow();
		this.getWorkflows().add(work);
		work.setName(this.next());
		Focus focus = new Focus();
		work.getFocuses().add(focus);
		focus.setName(work.getName());
		Activity activity = new Activity();
		focus.getActivities().add(activity);
		activity.setActivityName("Gathering / Define requirements");
		
		work = new Workflow();
		this.getWorkflows().add(work);
		work.setName(this.next());
		focus = new Focus();
		work.getFocuses().add(focus);
		focus.setName(work.getName());
		activity = new Activity();
		focus.getActivities().add(activity);
		activity.setActivityName("Analysis requirements");
		
		work = new Workflow();
		this.getWorkflows().add(work);
		work.setName(this.next());
		focus = new Focus();
		work.getFocuses().add(focus);
		focus.setName(work.getName());
		activity = new Activity();
		focus.getActivities().add(activity);
		activity.setActivityName("Design requirements");
		
		work = new Workflow();
		this.getWorkflows().add(work);
		work.setName(this.next());
		focus = new Focus();
		work.getFocuses().add(focus);
		focus.setName(work.getName());
		activity = new Activity();
		focus.getActivities().add(activity);
		activity.setActivityName("Implement requirements");
		
		work = new Workflow();
		this.getWorkflows().add(work);
		work.setName(this.next());
		focus = new Focus();
		work.getFocuses().add(focus);
		focus.setName(work.getName());
		activity = new Activity();
		activity.setActivityName("Test requirements");
		focus.getActivities().add(activity);
		
	}
	
	public void reset() {
		currentIndex = 0;
		currentPercentIndex = 0;
	}

	public String getCycle() {
		return Cycle[currentIndex];
	}

	public int getPercent() {
		return Percent[currentPercentIndex];
	}

	public String next() {
		return Cycle[currentIndex++];
	}

	public int nextPercent() {
		return Percent[currentPercentIndex++];
	}
	
	/**
	 * Reports the array length, six, not the number of workflows built.
	 */
	public int count() {
		return Cycle.length;
	}

	public List<Workflow> getWorkflows() {
		return workflows;
	}

	public void setWorkflows(List<Workflow> workflows) {
		this.workflows = workflows;
	}
}
