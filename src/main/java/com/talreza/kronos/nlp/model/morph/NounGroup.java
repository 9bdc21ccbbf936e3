/*
 * Bundles a Noun, a ProNoun and a Number from this package, each through a plain getter and
 * setter, all null until set.
 */
package com.talreza.kronos.nlp.model.morph;

public class NounGroup {
	
	Noun noun;
	ProNoun proNoun;
	/**
	 * Resolves to this package's Number class, which shadows java.lang.Number.
	 */
	Number number;
	
	public Noun getNoun() {
		return noun;
	}
	public void setNoun(Noun noun) {
		this.noun = noun;
	}
	public ProNoun getProNoun() {
		return proNoun;
	}
	public void setProNoun(ProNoun proNoun) {
		this.proNoun = proNoun;
	}
	public Number getNumber() {
		return number;
	}
	public void setNumber(Number number) {
		this.number = number;
	} 
	
	

}
