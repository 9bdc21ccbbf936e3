/*
 * Time-slot description with a work flag, a start and end, a base message, an alternative start,
 * end and keyword, and message and keyword arrays. Setters discard their values, so the flag reads
 * false, the strings read null and both arrays come back empty.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotTimeTable;

public class BotTimeTableImpl implements BotTimeTable {

	@Override
	public boolean isWorkPossible() {
		return false;
	}

	@Override
	public void setWorkPossible(boolean workPossible) {
	}

	@Override
	public String getStart() {
		return null;
	}

	@Override
	public void setStart(String start) {
	}

	@Override
	public String getEnd() {
		return null;
	}

	@Override
	public void setEnd(String end) {
	}

	@Override
	public String getBaseMessage() {
		return null;
	}

	@Override
	public void setBaseMessage(String baseMessage) {
	}

	@Override
	public String getOtherStart() {
		return null;
	}

	@Override
	public void setOtherStart(String otherStart) {
	}

	@Override
	public String getOtherEnd() {
		return null;
	}

	@Override
	public void setOtherEnd(String otherEnd) {
	}

	@Override
	public String getOtherKeyword() {
		return null;
	}

	@Override
	public void setOtherKeyword(String otherKeyword) {
	}

	/**
	 * A new zero-length array is created on each call, so callers can loop over it without a null
	 * check, unlike the string getters.
	 */
	@Override
	public String[] getMessage() {
		return new String[0];
	}

	@Override
	public String[] getKeywordSplit() {
		return new String[0];
	}

}
