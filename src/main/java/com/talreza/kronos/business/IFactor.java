/*
 * Describes one data field by its name, type, length and an integer charset code, each with a
 * getter and a setter.
 */
package com.talreza.kronos.business;

/**
 * <p>Interface defines an unit of data 
 * 
 */
public interface IFactor {
		
	public int getCharset();
	public int getLength();
	public String getName();
	public String getType();	
	public void setCharset(int charset);
	public void setLength(int length);
	public void setName(String name);
	public void setType(String type);
}
