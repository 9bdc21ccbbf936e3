/*
 * Holds a single text string with a getter and a setter.
 */
package com.talreza.drule;

public interface Message {
	String getText();
	void setText(String text);
}
