/*
 * Chat-driven operations keyed by channel id, account or PM code: creating a channel, building a
 * team, creating a project, choosing a methodology, scheduling and assigning roles.
 */
package com.talreza.kronos.socialproject;

public interface SocialProject {

	void createChannel(String BotType, String BotName, String ChannelId);
	void buildTeam(String ChannelId);
	void createProject(String ChannelId, String ProjectName, String Background);
	void selectMethodology(String ChannelId, String Account);
	void createSchedule (String AccountId);
	void assignRole(String PM_Code, String RoleName, String Account);

}
