/*
 * Intent resolver whose three methods each return null regardless of input: deciding an intent,
 * giving its intent factor, and mapping a message parameter map to an intent.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotIntent;
import com.talreza.kronos.IntentFactor;

import java.util.Map;

public class BotIntentImpl implements BotIntent {

	@Override
	public INTENT decideIntent() {
		return null;
	}

	@Override
	public IntentFactor getIntentFacotr() {
		return null;
	}

	@Override
	public INTENT getIntent(Map<String, Object> messageParameter) {
		return null;
	}

}
