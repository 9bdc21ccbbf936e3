/*
 * Holds a button's label text and its data string, each with a getter and a setter.
 */
package com.talreza.drule;

public interface Button {
	String getLabel();
	void setLabel(String label);
	String getData();
	void setData(String data);
}
