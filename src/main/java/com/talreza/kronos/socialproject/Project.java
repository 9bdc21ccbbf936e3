/*
 * Plain holder of a project's name, code, background and objective, with a getter and setter for
 * each.
 */
package com.talreza.kronos.socialproject;

public class Project {

	String name; // 프로젝트 명
	/**
	 * Matches ProjectManagement.ProjectCode by text value.
	 */
	String ProjectCode;
	String Background; //배경
	String Objective; //목표

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProjectCode() {
		return ProjectCode;
	}
	public void setProjectCode(String projectCode) {
		ProjectCode = projectCode;
	}
	public String getBackground() {
		return Background;
	}
	public void setBackground(String background) {
		Background = background;
	}
	public String getObjective() {
		return Objective;
	}
	public void setObjective(String objective) {
		Objective = objective;
	}
	
}
