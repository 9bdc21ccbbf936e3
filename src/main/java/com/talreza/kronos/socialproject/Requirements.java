package com.talreza.kronos.socialproject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What a schedule is generated from: the project's start and end dates and its functional
 * requirements, the last one added counting as current.
 */
public class Requirements {

	List<FunctionalRequirement> functionalRequirements = new ArrayList<FunctionalRequirement>();
	Date startDate;
	Date endDate;

	public List<FunctionalRequirement> getFunctionalRequirements() {
		return functionalRequirements;
	}
	public void setFunctionalRequirements(List<FunctionalRequirement> functionalRequirements) {
		this.functionalRequirements = functionalRequirements;
	}
	/**
	 * Throws IndexOutOfBoundsException when there are no functional requirements.
	 */
	public FunctionalRequirement getCurrentFunctionalRequirement() {
		return this.getFunctionalRequirements().get(this.getFunctionalRequirements().size() - 1);
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
