/*
 * Holds the container and the say and act event objects a bot is built with, and gives each
 * operation declared here an empty body: start, stop, think and act do nothing, and the query
 * methods return null. Subclasses override only what they need. The constructor goes through the
 * setters, so a subclass that overrides a setter also changes what construction stores.
 */
package com.talreza.kronos.bot.impl;

import com.talreza.kronos.Bot;
import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.Container;

import java.util.logging.Logger;

public class AbstractBotImpl implements Bot {
	
	Container container;
	BotSayEvent botSayEvent;
	BotActEvent botActEvent;
	
	public AbstractBotImpl(Container container, BotSayEvent botSayEvent, BotActEvent botActEvent) {
		this.setContainer(container);
		this.setBotSayEvent(botSayEvent);
		this.setBotActEvent(botActEvent);
	}

	public Container getContainer() {
		return container;
	}

	@Override
	public void setContainer(Container container) {
		this.container = container;
	}

	@Override
	public Bot clone() {
		// Object.clone makes a shallow copy, so the copy shares the same container and event
		// objects; if cloning is refused, the exception is only logged and null is returned, so
		// callers must check for null.
		Bot terminal = null;
		try {
			terminal = (Bot)super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.getGlobal().info("Cloning not allowed.");
		}
		return terminal;
	}

	public BotSayEvent getBotSayEvent() {
		return botSayEvent;
	}

	public void setBotSayEvent(BotSayEvent botSayEvent) {
		this.botSayEvent = botSayEvent;
	}

	public BotActEvent getBotActEvent() {
		return botActEvent;
	}

	public void setBotActEvent(BotActEvent botActEvent) {
		this.botActEvent = botActEvent;
	}

	public BotTalkType getBotTalkType() {
		return null;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	public Object status() {
		return null;
	}

	public String listen(String object) throws Exception {
		return null;
	}

	public void think() {
	}

	public String say() throws Exception {
		return null;
	}

	public void act() throws Exception {
	}
	
	public BotCharacterWithIntent getBotCharacterWithIntent() {
		return null;
	}

}
