/*
 * A ManagerBotImpl subclass that adds no members of its own. Its constructor only forwards the
 * same five collaborators, so every hook keeps the parent's fixed results.
 */
package com.talreza.kronos.bot.impl;

import com.talreza.kronos.BotActEvent;
import com.talreza.kronos.BotCharacterWithIntent;
import com.talreza.kronos.BotSayEvent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.Container;

public class ScheduleManagerBotImpl extends ManagerBotImpl {

	public ScheduleManagerBotImpl(Container container, BotSayEvent sayEvent, BotActEvent actEvent,
			BotTalkType botTalkType, BotCharacterWithIntent botCharacterWithIntent) {
		super(container, sayEvent, actEvent, botTalkType, botCharacterWithIntent);
	}

}
