/*
 * A bot built on AbstractBotImpl that passes its five collaborators unchanged to the parent
 * constructor. It overrides the four per-message hooks with fixed results: no interest in any
 * parameter map, and null for the answer, the say map and the decision.
 */
package com.talreza.kronos.bot.impl;

import com.talreza.kronos.Bot;
import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.Container;
import com.talreza.kronos.impl.AbstractBotImpl;

import java.util.Map;

public class ManagerBotImpl extends AbstractBotImpl {
	
	public ManagerBotImpl(Container container, BotSayEvent sayEvent, BotActEvent actEvent, BotTalkType botTalkType, BotCharacterWithIntent botCharacterWithIntent) {
		super(container, sayEvent, actEvent, botTalkType, botCharacterWithIntent);
	}

	/**
	 * Returns false whatever keys or values the map holds, so the map is never read.
	 */
	@Override
	public boolean interest(Map<String, Object> paramMap) {
		return false;
	}

	@Override
	public String getMyAnswer(Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Map<String, Object> getMySay(Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Bot.BEHAVIOR getMyDecide(Map<String, Object> paramMap) throws Exception {
		return null;
	}

}
