package com.talreza.kronos.business.util;

/**
 * One bind parameter of an SQL step: its key in the parameter map and its type, written as
 * "name,type" in the step's parameter list or {=name,type} in a mapper statement.
 */
public class SQLParameterType {

	public static final String STRING = "string";
	public static final String INT = "int";
	public static final String LONG = "long";
	public static final String DATE = "date";

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
