/*
 * Pairs a display text with a link string, each with a getter and a setter.
 */
package com.talreza.drule;

public interface Link {
	String getText();
	void setText(String text);
	String getLink();
	void setLink(String link);
}
