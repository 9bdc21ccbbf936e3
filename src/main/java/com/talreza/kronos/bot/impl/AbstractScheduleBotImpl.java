/*
 * Keeps the base bot's constructor and declares start, status, stop and think again with empty
 * bodies, so it still behaves like the base class and status returns null.
 */
package com.talreza.kronos.bot.impl;

import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.Container;

public class AbstractScheduleBotImpl extends AbstractBotImpl {

	public AbstractScheduleBotImpl(Container container, BotSayEvent botSayEvent, BotActEvent botActEvent) {
		super(container, botSayEvent, botActEvent);
	}

	@Override
	public void start() {
	}

	@Override
	public Object status() {
		return null;
	}

	@Override
	public void stop() {
	}

	@Override
	public void think() {
	}

}
