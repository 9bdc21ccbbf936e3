/*
 * Holds one string field with a plain getter and setter.
 */
package com.talreza.kronos.nlp.model.morph;

public class Number {
	
	String nr;

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}
	
	

}
