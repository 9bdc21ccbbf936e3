package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.Invite;
import com.talreza.sp.clark.manager.SNSMessageManager;
import com.talreza.sp.clark.manager.impl.SNSMessageManagerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The room of a chat: its id, last command and parameters. invite() greets a newly registered
 * group chat with the configured message through the SNS manager (the ChatBotQueue when none is
 * set); with no message it sends nothing.
 */
public class InviteImpl implements Invite {

	String command;
	String[] parameters;
	String chatId;
	String message;
	SNSMessageManager snsMessageManager;

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String[] getParameters() {
		return parameters;
	}

	@Override
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}

	@Override
	public String getChatId() {
		return chatId;
	}

	@Override
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	public SNSMessageManager getSnsMessageManager() {
		return snsMessageManager;
	}

	public void setSnsMessageManager(SNSMessageManager snsMessageManager) {
		this.snsMessageManager = snsMessageManager;
	}

	@Override
	public void invite() {
		if (getMessage() == null) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("chat_Id", getChatId());
		map.put("ChannelId", getChatId());
		map.put("contents", getMessage());
		(getSnsMessageManager() != null ? getSnsMessageManager() : new SNSMessageManagerImpl()).sendMap(map);
	}
}
