/*
 * A methodology holds a name, a code, descriptive text fields and an ordered list of phases, and
 * the last phase is the current one. Each addPhase appends a phase and stamps it with the
 * methodology's code as it stands at that moment.
 */
package com.talreza.kronos.socialproject;

import com.talreza.kronos.business.util.SEQUtil;

import java.util.ArrayList;
import java.util.List;

public class Methodology {
	String MethodologyName;
	String MethodologyCode;
	
	String Overview;
	String Objective;
	
	String Status;

	List<Phase> phases = new ArrayList<Phase>();
	
	public Methodology() {
	}
	
	/**
	 * Only this constructor sets a code, taken from SEQUtil.key with the prefix argument "MTD";
	 * the no-argument form leaves it null, and phases added then get null.
	 */
	public Methodology(String methodologyName) {
		this.MethodologyName = methodologyName;
		//TODO Methodology Code 만들기
		this.MethodologyCode = SEQUtil.key("MTD");
	}

	/**
	 * Returns the last phase added; an empty list makes get(-1) throw IndexOutOfBoundsException.
	 */
	public Phase getCurrentPhase() {
		return this.getPhases().get(this.getPhases().size() - 1);
	}
	
	public List<Phase> getPhases() {
		return phases;
	}

	/**
	 * Scans in order and returns the first phase whose name matches, or null when none does; a
	 * null phaseName throws NullPointerException because equals is called on it.
	 */
	public Phase getPhase(String phaseName) {
		for (Phase phase : this.getPhases()) {
			if (phaseName.equals(phase.getPhaseName())){
				return phase;
			}
		}
		return null;
	}

	public void setPhases(List<Phase> phases) {
		this.phases = phases;
	}

	public Methodology addPhase(String phaseSeq, String phaseName) {
		this.getPhases().add(new Phase(phaseSeq, phaseName));
		
		// The code is copied once, so a later setMethodologyCode does not reach phases already
		// added.
		this.getPhases().get(this.getPhases().size() - 1).setMethodologyCode(this.getMethodologyCode());
		
		return this;
	}
	
	public Methodology addPhase(String phaseSeq, String phaseName, int weight) {
		this.getPhases().add(new Phase(phaseSeq, phaseName, weight));
		
		this.getPhases().get(this.getPhases().size() - 1).setMethodologyCode(this.getMethodologyCode());

		return this;
	}
	

	public String getMethodologyName() {
		return MethodologyName;
	}

	public void setMethodologyName(String methodologyName) {
		MethodologyName = methodologyName;
	}

	public String getMethodologyCode() {
		return MethodologyCode;
	}

	public void setMethodologyCode(String methodologyCode) {
		MethodologyCode = methodologyCode;
	}

	public String getOverview() {
		return Overview;
	}

	public void setOverview(String overview) {
		Overview = overview;
	}

	public String getObjective() {
		return Objective;
	}

	public void setObjective(String objective) {
		Objective = objective;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
	
}
