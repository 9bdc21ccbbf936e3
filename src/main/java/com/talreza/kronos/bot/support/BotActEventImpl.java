/*
 * Act-event holder that keeps the callback given at construction and returns it from
 * getBotEventCallBack. onCallAPI takes no action on the event it receives.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotEvent;
import com.talreza.kronos.BotEventCallBack;

public class BotActEventImpl implements BotActEvent {
	
	/**
	 * Nothing in this class assigns it after initialisation, so getActName yields the empty string
	 * unless same-package code changes the field.
	 */
	String eventName = "";
	BotEventCallBack callBack;
	
	public BotActEventImpl(BotEventCallBack callBack) {
		this.callBack = callBack;
	}
	@Override
	public void onCallAPI(BotEvent botEvent) {
	}

	@Override
	public BotEventCallBack getBotEventCallBack() {
		return this.callBack;
	}

	@Override
	public String getActName() {
		return this.eventName;
	}

}
