/*
 * Say-event holder that stores the callback passed to its constructor in a package-visible field.
 * onSay takes no action on the event, and getTargetName yields null.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotEvent;
import com.talreza.kronos.BotEventCallBack;
import com.talreza.kronos.BotSayEvent;

public class BotSayEventImpl implements BotSayEvent {
	BotEventCallBack callBack;
	
	public BotSayEventImpl(BotEventCallBack callBack) {
		this.callBack = callBack;
	}
	
	@Override
	public void onSay(BotEvent botEvent) {
	}

	@Override
	public BotEventCallBack getBotEventCallBack() {
		return null;
	}

	@Override
	public String getTargetName() {
		return null;
	}

}
