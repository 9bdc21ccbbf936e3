/*
 * Holds one string field with a plain getter and setter.
 */
package com.talreza.kronos.nlp.model.morph;

public class ProNoun {
	
	String np;

	public String getNp() {
		return np;
	}

	public void setNp(String np) {
		this.np = np;
	}
	
}
