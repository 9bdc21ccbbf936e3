/*
 * Groups one People, Agenda, Decision, Problem, Opinion and Solution field with step methods that
 * take no arguments and return nothing.
 */
package com.talreza.kronos.socialproject.observe.engine.entity;

public class Meeting {
	People people;
	Agenda agenda;
	Decision decision;
	Problem problem;
	Opinion opinion;
	Solution solution;
	
	public void callPeople() {}
	public void initMeeting() {}
	public void introduceProblem() {}
	public void analysisProblem() {}
	public void acceptOpinion() {}
	public void voteOpinion() {}
	public void acceptSolution() {}
	public void decideSolution() {}
	public void arrangeDecision() {}	
	
}
