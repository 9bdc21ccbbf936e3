/*
 * An action that picks one message at random from its list, builds an outgoing message for the
 * entity's chat, and sends it through the inherited SNS message manager. If the built message has
 * no contents, a fixed greeting is sent instead.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.clark.ActionMessage;
import com.talreza.sp.clark.util.LoggerUtil;
import com.talreza.sp.clark.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomActionImpl extends ActionImpl
{
	List<ActionMessage> messageList;
	
	public List<ActionMessage> getMessageList()
	{	return messageList;	}

	public void setMessageList(List<ActionMessage> messageList)
	{	this.messageList = messageList;	}

	@Override
	public Object done( Map<String, Object> entity )
	{
		// The entity is logged before the null check, so a null entity is logged too.
		LoggerUtil.log( "Action Result", "Entity", entity + "" );
		
		if( entity == null ) {
			return null;
		}
		
		if( getMessageList() != null && getMessageList().size() > 0 ) {
			ActionMessage am = getMessageList().get( 
				Utils.getRandom(getMessageList().size() ));
			
			// chat_Id is cast to String, so a non-string value throws ClassCastException.
			HashMap<String, Object> map = getMessage(getTargetHandler(), (String)entity.get( "chat_Id" ), entity, am);
			String tmpMsg = (String)map.get( "contents" );
			
			if( tmpMsg != null ) {
				getSnsMessageManager().setMessageMap(map);
				// The container name is taken from the built map, or null when the map has none.
				getSnsMessageManager().setContainerName( map.get(GlobalContext.HandlerContainerName) != null ? (String)map.get(GlobalContext.HandlerContainerName) : null );
				getSnsMessageManager().sendMap( map );
			}
			else {
				map.put( "contents", "안녕하세요." );
				getSnsMessageManager().setMessageMap(map);
				getSnsMessageManager().setContainerName( map.get(GlobalContext.HandlerContainerName) != null ? (String)map.get(GlobalContext.HandlerContainerName) : null );
				getSnsMessageManager().sendMap( map );
			}
			return tmpMsg;
		}
		
		// A null or empty message list sends nothing.
		return null;
	}
}
