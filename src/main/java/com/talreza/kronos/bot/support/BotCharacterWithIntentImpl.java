/*
 * Character profile for a bot: its intent, personal details, job with start date, and a normal
 * timetable. No fields back these properties. Every getter returns null and every setter ignores
 * its argument, so a value passed to a setter cannot be read back.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotIntent;
import com.talreza.kronos.BotTimeTable;

import java.util.List;

public class BotCharacterWithIntentImpl implements BotCharacterWithIntent {

	@Override
	public BotIntent getBotIntent() {
		return null;
	}

	@Override
	public String getBirth() {
		return null;
	}

	@Override
	public void setBirth(String birth) {
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public String getHobby() {
		return null;
	}

	@Override
	public void setHobby(String hobby) {
	}

	@Override
	public String getHouse() {
		return null;
	}

	@Override
	public void setHouse(String house) {
	}

	@Override
	public String getLocation() {
		return null;
	}

	@Override
	public void setLocation(String location) {
	}

	@Override
	public String getJob() {
		return null;
	}

	@Override
	public void setJob(String job) {
	}

	@Override
	public String getJobStartDate() {
		return null;
	}

	@Override
	public void setJobStartDate(String JobStartDate) {
	}

	/**
	 * Yields null rather than an empty list, so a caller that loops over the timetable must check
	 * for null first.
	 */
	@Override
	public List<BotTimeTable> getNormalTimeTable() {
		return null;
	}

	@Override
	public void setNormalTimeTable(List<BotTimeTable> normalTimeTable) {
	}

}
