package com.talreza.kronos.socialproject;

/**
 * Common part of functional and non-functional requirements: the requirement's statement.
 */
public class BaseRequirement {

	String statement;

	public String getStatement() {
		return statement;
	}
	public void setStatement(String statement) {
		this.statement = statement;
	}
}
