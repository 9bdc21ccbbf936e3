/*
 * Callback taking a String-keyed map; BotActEvent and BotSayEvent each expose one.
 */
package com.talreza.kronos;

import java.util.Map;

public interface BotEventCallBack {
	void callback(Map<String, Object> map);
}
