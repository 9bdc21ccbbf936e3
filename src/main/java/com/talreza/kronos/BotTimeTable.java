/*
 * Describes one bot schedule entry: whether work is possible, start and end strings, and a base
 * message. It also holds an alternate start, end and keyword, plus read-only message and
 * keyword-split arrays.
 */
package com.talreza.kronos;

public interface BotTimeTable {

	boolean isWorkPossible();
	void setWorkPossible(boolean workPossible);
	String getStart();
	void setStart(String start);
	String getEnd();
	void setEnd(String end);
	String getBaseMessage();
	void setBaseMessage(String baseMessage);
	String getOtherStart();
	void setOtherStart(String otherStart);
	String getOtherEnd();
	void setOtherEnd(String otherEnd);
	String getOtherKeyword();
	void setOtherKeyword(String otherKeyword);
	String[] getMessage();
	String[] getKeywordSplit();
}
