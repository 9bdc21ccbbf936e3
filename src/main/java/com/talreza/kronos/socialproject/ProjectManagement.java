/*
 * Ties one project run together through its PMCode. It holds the project and methodology both as
 * codes and as objects, the team, start and end times, a status string, and the phases and
 * schedules of the run. Code fields and object fields are set separately, so nothing here keeps
 * ProjectCode equal to the code of project. Team holds a ProjectManagement too, so the two can
 * refer to each other.
 */
package com.talreza.kronos.socialproject;

import java.util.Date;
import java.util.List;

public class ProjectManagement {

	String PMCode;
	String ProjectCode;
	String MethodologyCode;
	
	/**
	 * java.util.Date carries a date and a time together; nothing here compares the end with the
	 * start.
	 */
	Date PMStartDateTime;
	Date PMEndDateTime;
	
	Project project;
	Team team;
	Methodology methodology;
	
	String ProjectStatus;
	
	public String getProjectCode() {
		return ProjectCode;
	}
	public void setProjectCode(String projectCode) {
		ProjectCode = projectCode;
	}
	public String getMethodologyCode() {
		return MethodologyCode;
	}
	public void setMethodologyCode(String methodologyCode) {
		MethodologyCode = methodologyCode;
	}
	public List<Schedule> getSchedules() {
		return Schedules;
	}
	public void setSchedules(List<Schedule> schedules) {
		Schedules = schedules;
	}
	public List<ProjectPhase> getProjectPhases() {
		return ProjectPhases;
	}
	public void setProjectPhases(List<ProjectPhase> projectPhases) {
		ProjectPhases = projectPhases;
	}
	/**
	 * Declared below their accessors, which makes no difference in Java; both lists stay null
	 * until set.
	 */
	List<ProjectPhase> ProjectPhases;
	List<Schedule> Schedules;
	
	
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public Date getPMStartDateTime() {
		return PMStartDateTime;
	}
	public void setPMStartDateTime(Date pMStartDateTime) {
		PMStartDateTime = pMStartDateTime;
	}
	public Date getPMEndDateTime() {
		return PMEndDateTime;
	}
	public void setPMEndDateTime(Date pMEndDateTime) {
		PMEndDateTime = pMEndDateTime;
	}
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public Team getTeam() {
		return team;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	public Methodology getMethodology() {
		return methodology;
	}
	public void setMethodology(Methodology methodology) {
		this.methodology = methodology;
	}
	public String getProjectStatus() {
		return ProjectStatus;
	}
	public void setProjectStatus(String projectStatus) {
		ProjectStatus = projectStatus;
	}
	
	
	
	
}
