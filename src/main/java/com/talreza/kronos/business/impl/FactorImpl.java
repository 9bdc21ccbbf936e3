package com.talreza.kronos.business.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talreza.kronos.business.IFactor;

/**
 * One fixed-length column of a message layout, read from the layout JSON: name, type, length in
 * bytes and charset code (0 = plain, otherwise KSC5601). Other keys of the JSON are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FactorImpl implements IFactor {

	private int charset;
	private int length;
	private String name;
	private String type;

	@Override
	public int getCharset() {
		return charset;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setCharset(int charset) {
		this.charset = charset;
	}

	@Override
	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}
}
