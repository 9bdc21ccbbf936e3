/*
 * Intent factor that holds a parameter map. The one-argument choiceIntent stores its map and then
 * delegates to the no-argument form, which returns null.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.IntentFactor;

import java.util.Map;

public class IntentFactorImpl implements IntentFactor {
	Map<String, Object> interFactorMap;
	
	public void setInterFactorMap(Map<String, Object> interFactorMap) {
		this.interFactorMap = interFactorMap;
	}
	
	@Override
	public FACTOR choiceIntent() {
		return null;
	}
	
	@Override
	public FACTOR choiceIntent(Map<String, Object> interFactorMap) {
		// The map is assigned before delegating, so it stays stored after the call and replaces
		// any map given through setInterFactorMap.
		this.interFactorMap = interFactorMap;
		return this.choiceIntent();
	}
}
