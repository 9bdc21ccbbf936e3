/*
 * Holds four independent string fields, each with a plain getter and setter; the fields start as
 * null and the setters accept any value without checks.
 */
package com.talreza.kronos.nlp.model.morph;

public class Noun {
	
	String nng;
	String nnp;
	String nnb;
	String nnm;
	
	public String getNng() {
		return nng;
	}
	public void setNng(String nng) {
		this.nng = nng;
	}
	public String getNnp() {
		return nnp;
	}
	public void setNnp(String nnp) {
		this.nnp = nnp;
	}
	public String getNnb() {
		return nnb;
	}
	public void setNnb(String nnb) {
		this.nnb = nnb;
	}
	public String getNnm() {
		return nnm;
	}
	public void setNnm(String nnm) {
		this.nnm = nnm;
	}
	
	
}
