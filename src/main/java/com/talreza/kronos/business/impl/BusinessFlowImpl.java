/*
 * Holds the settings of one business flow: templates keyed by name, a choice type, header column
 * names, a header length, a cryptor and validators keyed by name. It only stores and returns these
 * references and checks nothing, so headerLength is never derived from header and the two can
 * disagree.
 */
package com.talreza.kronos.business.impl;

import com.talreza.kronos.Cryptor;
import com.talreza.kronos.business.BusinessFlow;
import com.talreza.kronos.business.BusinessTemplete;
import com.talreza.kronos.mcce.Validator;

import java.util.List;
import java.util.Map;

public class BusinessFlowImpl implements BusinessFlow {
	
	// protocol
	private Map<String, BusinessTemplete> businessSet;
	// Choice type
	private String choiceType;
	// Header Columns
	private List<String> header;
	// Cryptor
	private Cryptor cryptor;
	
	/**
	 * Validators keyed by name, replaced and read only as a whole map.
	 */
	private Map<String, Validator> validator;

	/**
	 * Unlike the other fields this one is package-visible, and it stays 0 until the setter is
	 * called.
	 */
	int headerLength;
	
	/**
	 * @return the headerLength
	 */
	public int getHeaderLength() {
		return headerLength;
	}

	/**
	 * @param headerLength the headerLength to set
	 */
	public void setHeaderLength(int headerLength) {
		this.headerLength = headerLength;
	}

	public String getChoiceType() {
		return choiceType;
	}

	public List<String> getHeader() {
		return header;
	}

	public void setBusinessSet(Map<String, BusinessTemplete> businessSet) {
		this.businessSet = businessSet;
	}

	public void setChoiceType(String choiceType) {
		this.choiceType = choiceType;
	}

	public void setHeader(List<String> header) {
		this.header = header;
	}

	public Cryptor getCryptor() {
		return cryptor;
	}

	public void setCryptor(Cryptor cryptor) {
		this.cryptor = cryptor;
	}

	public Map<String, Validator> getValidator() {
		return validator;
	}

	public void setValidator(Map<String, Validator> validator) {
		this.validator = validator;
	}

	public Map<String, BusinessTemplete> getBusinessSet() {
		return businessSet;
	}
	
}
