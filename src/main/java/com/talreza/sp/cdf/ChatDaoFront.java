/*
 * Dispatches a chat message to a command handler. execute cuts the message at the first command
 * delimiter into a command and a parameter string, splits the parameter string on the parameter
 * delimiter, and runs the DaoAction registered under that command. Both delimiters and the action
 * map must be set before execute is called.
 */
package com.talreza.sp.cdf;

import com.talreza.sp.cdf.action.DaoAction;
import com.talreza.sp.clark.util.LoggerUtil;

import java.util.Map;

public class ChatDaoFront {
	
	String commandDelim;
	String parameterDelim;
	public String getCommandDelim() {
		return commandDelim;
	}
	public void setCommandDelim(String commandDelim) {
		this.commandDelim = commandDelim;
	}
	public String getParameterDelim() {
		return parameterDelim;
	}
	public void setParameterDelim(String parameterDelim) {
		this.parameterDelim = parameterDelim;
	}
	
	Map<String,DaoAction> daoActionList; 

	public Map<String, DaoAction> getDaoActionList() {
		return daoActionList;
	}


	public void setDaoActionList(Map<String, DaoAction> daoActionList) {
		this.daoActionList = daoActionList;
	}


	/**
	 * Returns null when no action is registered for the command or when the action returns null. A
	 * non-null result that is not an APIReturn throws ClassCastException. Example: with delimiters
	 * " " and ",", "add a,b" runs the action for add with [a, b].
	 */
	public APIReturn execute(String chatId, String message) throws Exception{
		
		LoggerUtil.log("Chat Dao Framework", " execute", message);
				
		APIReturn result = null;
		String [] parameter = null;
		
		String command = null;
		String parameters = null;
		
		// 명령어와, 파라미터를 분리한다.
		if (message.indexOf(getCommandDelim()) != -1) {
			command = message.substring(0,message.indexOf(getCommandDelim()));
			parameters = message.substring(message.indexOf(getCommandDelim())+getCommandDelim().length());
		} else {
			command = message;
		}
		
		// 파라미터를 배열로 다시 만든다.
		if (parameters != null) {
			// String.split treats the delimiter as a regular expression, so characters such as |
			// or . need escaping in the setting. Without a command delimiter in the message, the
			// action gets a null array.
			parameter = parameters.split(getParameterDelim());	
		}
		
		if (getDaoActionList().get(command) != null) {
			Object object = getDaoActionList().get(command).doit(chatId, parameter);
			if (object != null) {
				result = (APIReturn) object;	
			}			
		}
		
		return result;
	}

}
