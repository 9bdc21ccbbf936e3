/*
 * Common base of Invite, One2One and One2Group: a chat ID, the raw message, and a command with its
 * parameter array.
 */
package com.talreza.sp.clark;

public interface ChatRoom {

	public String getCommand();
	public void setCommand(String command);

	public String[] getParameters();
	public void setParameters(String[] parameters);

	public String getChatId();
	public void setChatId(String chatId);
	
	public String getMessage();
	public void setMessage(String message);

}
