/*
 * Asks the injected ChatDaoFront to execute the chat_Id and contents parameters, then turns the
 * APIReturn it gets back into reply text, putting the emoji in front when one is set.
 */
package com.talreza.sp.api;

import com.talreza.sp.cdf.APIReturn;
import com.talreza.sp.cdf.ChatDaoFront;

public class CDFMessage extends RandomGeneralSelector {
	ChatDaoFront chatDaoFront; // CDF Interface

	public ChatDaoFront getChatDaoFront() {
		return chatDaoFront;
	}

	public void setChatDaoFront(ChatDaoFront chatDaoFront) {
		this.chatDaoFront = chatDaoFront;
	}

	@Override
	public String getMessage() {
		try {
			String chat_id = (String)getParameter().get("chat_Id");
			String contents = (String)getParameter().get("contents");
			APIReturn result = getChatDaoFront().execute(chat_id, contents);
			// A null or unsuccessful result returns null before any button data or inline key is
			// set.
			if(result==null || !result.isResult()) return null;
			if(result.getKey()!=null && result.getData()!=null) {
				setButtonDatas(result.getData());
				setInline(result.getKey());
			}
			String rString = result.getMessage();
			if(getEmoji()!=null) {
				rString = getEmoji() + " " + rString;
			}
			return rString;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes a reply that starts with Error- instead of being thrown.
			return "Error-" + e.toString();
		}
	}
	
}
