/*
 * A rule node that pairs a When condition with a Then consequence over an entity map. It also
 * keeps a map of named child rules, and put, get and remove take ContextRule values by key.
 * executeRule, with or without a chat ID, yields an IAction.
 */
package com.talreza.sp.clark;

import java.util.Map;

public interface ContextRule extends Cloneable {


	public Map<String, Object> getEntity();

	public void setEntity(Map<String, Object> entity);

	public When getWhen();

	public void setWhen(When when);

	public Then getThen();

	public void setThen(Then then) ;

	public Map<String, ContextRule> getContextRule();

	public void setContextRule(Map<String, ContextRule> contextRule);

	public void put(String key, ContextRule value);

	public ContextRule get(String key);

	public void remove(String key) ;

	public IAction executeRule(String chatID);

	public IAction executeRule();

	/**
	 * Unlike ActionMessage.clone, this clone declares CloneNotSupportedException, so callers must
	 * catch or rethrow it.
	 */
	public ContextRule clone() throws CloneNotSupportedException;

	public String getTargetHandler();

	public void setTargetHandler(String targetHandler);
}
