/*
 * Holds one chat channel bound to a bot. It carries the team it serves, its users, the member
 * currently acting, and the last schedule result. The setters store each reference as given.
 */
package com.talreza.kronos.socialproject;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Channel {

	/**
	 * vendor, botName and channelId match the first three arguments of SocialProjectLoader.load
	 * and unLoad, and load returns a Channel.
	 */
	String vendor;
	String botName;
	String channelId;
	String TeamCode;
	
	Team team;
	Set<User> users;
	/**
	 * Same shape as the rows SocialProjectLoader.getSchedule returns; stays null until set.
	 */
	List<Map<String, Object>> scheduleResult;
	ChannelMember currentChannelMember;
	
	public ChannelMember getCurrentChannelMember() {
		return currentChannelMember;
	}
	public void setCurrentChannelMember(ChannelMember currentChannelMember) {
		this.currentChannelMember = currentChannelMember;
	}
	public List<Map<String, Object>> getScheduleResult() {
		return scheduleResult;
	}
	public void setScheduleResult(List<Map<String, Object>> scheduleResult) {
		this.scheduleResult = scheduleResult;
	}
	public String getTeamCode() {
		return TeamCode;
	}
	public void setTeamCode(String teamCode) {
		TeamCode = teamCode;
	}
	public Set<User> getUsers() {
		return users;
	}
	public void setUsers(Set<User> users) {
		this.users = users;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getBotName() {
		return botName;
	}
	public void setBotName(String botName) {
		this.botName = botName;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public Team getTeam() {
		return team;
	}
	public void setTeam(Team team) {
		this.team = team;
	}
	
}
