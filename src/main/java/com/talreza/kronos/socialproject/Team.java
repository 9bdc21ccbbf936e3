/*
 * Holds a team: name, introduction, code, a MaxCount, its members, and the PMCode and
 * ProjectManagement of the run it works on. ProjectManagement also holds a Team, so the two
 * objects can refer to each other. Each setter stores the reference as given.
 */
package com.talreza.kronos.socialproject;

import java.util.Set;

public class Team {

	String TeamName; // 팀 명
	String Introduce;
	String TeamCode;
	/**
	 * An int that reads 0 until set; nothing here compares it with the size of members.
	 */
	int MaxCount;

	Set<Member> members;
	
	String PMCode;
	
	ProjectManagement projectManagement;
	
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public ProjectManagement getProjectManagement() {
		return projectManagement;
	}
	public void setProjectManagement(ProjectManagement projectManagement) {
		this.projectManagement = projectManagement;
	}
	public String getTeamName() {
		return TeamName;
	}
	public void setTeamName(String teamName) {
		TeamName = teamName;
	}
	public String getIntroduce() {
		return Introduce;
	}
	public void setIntroduce(String introduce) {
		Introduce = introduce;
	}
	public String getTeamCode() {
		return TeamCode;
	}
	public void setTeamCode(String teamCode) {
		TeamCode = teamCode;
	}
	public int getMaxCount() {
		return MaxCount;
	}
	public void setMaxCount(int maxCount) {
		MaxCount = maxCount;
	}
	public Set<Member> getMembers() {
		return members;
	}
	public void setMembers(Set<Member> members) {
		this.members = members;
	}
}
