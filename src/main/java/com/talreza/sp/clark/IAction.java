/*
 * A named action with a type, a TalkType, an ActionMessage, an SNSMessageManager, a target handler
 * and a full-message flag. done takes a parameter map and returns an Object. ActionRule lists
 * these actions, and ContextRule.executeRule returns one.
 */
package com.talreza.sp.clark;

import com.talreza.sp.clark.manager.SNSMessageManager;

import java.util.Map;

public interface IAction {

	public String SPACE = " ";

	public String getName();

	public void setName(String name);

	public String getActionType();

	public void setActionType(String actionType);

	public TalkType getTalkType();

	public void setTalkType(TalkType talkType);

	public ActionMessage getActionMessage() ;

	public void setActionMessage(ActionMessage actionMessage);	

	public SNSMessageManager getSnsMessageManager();
	public void setSnsMessageManager(SNSMessageManager snsMessageManager);

	public Object done(Map<String, Object> parameters);

	public String getTargetHandler();

	public void setTargetHandler(String targetHandler);

	public boolean isFullMessage();

	public void setFullMessage(boolean fullMessage);
}
