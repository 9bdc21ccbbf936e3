/*
 * Holds the chat, project and team identifiers as string properties, each with a setter.
 */
package com.talreza.sp.clark;

public interface Clark {

	public String getChatId() ;
	public void setChatId(String chatId);

	public String getProjectId() ;
	public void setProjectId(String projectId);
	
	public String getTeamId() ;
	public void setTeamId(String teamId);
	
}
