/*
 * Holds a phase in one of two shapes: a row with codes and a list of activities, or a node of a
 * methodology tree built by addWorkflow calls. Each addWorkflow wraps a name in a new Workflow,
 * points the workflow back at this phase, appends it and returns this phase, so the calls chain.
 * getCurrentWorkflow then reads the last workflow appended. Weight starts at 1, as in Activity.
 */
package com.talreza.kronos.socialproject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Phase {

	String PhaseName;
	String PhaseSeq;
	String MethodologyCode;
	String PhaseCode;
	
	/**
	 * Starts null, unlike workflows, which starts as an empty list so addWorkflow and
	 * isWorkflowModel work on a new phase.
	 */
	List<Activity> activities;

	/**
	 * Methodology tree: the workflows of this phase, the last one added counts as current.
	 */
	List<Workflow> workflows = new ArrayList<Workflow>();
	int weight = 1;
	long Duration;
	Date startDate;

	public Phase() {
	}

	public Phase(String phaseSeq, String phaseName) {
		this.PhaseSeq = phaseSeq;
		this.PhaseName = phaseName;
	}

	public Phase(String phaseSeq, String phaseName, int weight) {
		this(phaseSeq, phaseName);
		this.weight = weight;
	}

	public Phase addWorkflow(String name) {
		return addWorkflow(new Workflow(name));
	}

	public Phase addWorkflow(String name, int weight) {
		return addWorkflow(new Workflow(name, weight));
	}

	/**
	 * Private, so each workflow comes in through the name overloads. The back-reference is set
	 * before the workflow is appended. Example: phase.addWorkflow("A").addWorkflow("B", 2) leaves
	 * B current.
	 */
	private Phase addWorkflow(Workflow workflow) {
		workflow.setPhase(this);
		this.getWorkflows().add(workflow);
		return this;
	}

	/**
	 * Throws IndexOutOfBoundsException when no workflow has been added.
	 */
	public Workflow getCurrentWorkflow() {
		return this.getWorkflows().get(this.getWorkflows().size() - 1);
	}

	/**
	 * True for a phase of a methodology tree; a phase loaded as a row holds activities only.
	 */
	public boolean isWorkflowModel() {
		return this.getWorkflows().size() > 0;
	}

	public List<Workflow> getWorkflows() {
		return workflows;
	}
	/**
	 * Passing null here makes addWorkflow, getCurrentWorkflow and isWorkflowModel throw
	 * NullPointerException.
	 */
	public void setWorkflows(List<Workflow> workflows) {
		this.workflows = workflows;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public long getDuration() {
		return Duration;
	}
	public void setDuration(long duration) {
		Duration = duration;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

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
