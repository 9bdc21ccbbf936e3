/*
 * Talk-type description that groups keyed phrase tables, sentence parts such as subject, verb and
 * time, and the intent methods BotIntent also declares. It holds no state: each getter and intent
 * method returns null and each setter drops its argument, so a table given to a setter is not
 * returned by the matching getter.
 */
package com.talreza.kronos.bot.support;

import com.talreza.kronos.BotIntent;
import com.talreza.kronos.BotTalkType;
import com.talreza.kronos.IntentFactor;

import java.util.HashMap;
import java.util.Map;

public class BotTalkTypeImpl implements BotTalkType {

	/**
	 * The phrase-table accessors use the concrete HashMap type, so a table built as another Map
	 * type must be copied into a HashMap before it can be passed in.
	 */
	@Override
	public HashMap<String, String> getQuestion() {
		return null;
	}

	@Override
	public void setQuestion(HashMap<String, String> question) {
	}

	@Override
	public HashMap<String, String> getRecommend() {
		return null;
	}

	@Override
	public void setRecommend(HashMap<String, String> recommend) {
	}

	@Override
	public HashMap<String, String> getEncourage() {
		return null;
	}

	@Override
	public void setEncourage(HashMap<String, String> encourage) {
	}

	/**
	 * The sentence-part accessors have no setters in this class, so their values can come only
	 * from overriding the getters.
	 */
	@Override
	public String getSubject() {
		return null;
	}

	@Override
	public String getObject() {
		return null;
	}

	@Override
	public String getVerb() {
		return null;
	}

	@Override
	public String getTime() {
		return null;
	}

	@Override
	public String getLocation() {
		return null;
	}

	@Override
	public String getWhom() {
		return null;
	}

	/**
	 * Same three intent methods as BotIntentImpl, each returning null whatever the message
	 * parameter map contains.
	 */
	@Override
	public BotIntent.INTENT decideIntent() {
		return null;
	}

	@Override
	public IntentFactor getIntentFacotr() {
		return null;
	}

	@Override
	public BotIntent.INTENT getIntent(Map<String, Object> messageParameter) {
		return null;
	}

	/**
	 * Hello, appellation, info, action, teach and suggest follow the same pattern as question,
	 * recommend and encourage: null from the getter, argument dropped by the setter.
	 */
	@Override
	public HashMap<String, String> getHello() {
		return null;
	}

	@Override
	public void setHello(HashMap<String, String> hello) {
	}

	@Override
	public HashMap<String, String> getAppellation() {
		return null;
	}

	@Override
	public void setAppellation(HashMap<String, String> appellation) {
	}

	@Override
	public HashMap<String, String> getInfo() {
		return null;
	}

	@Override
	public void setInfo(HashMap<String, String> info) {
	}

	@Override
	public HashMap<String, String> getAction() {
		return null;
	}

	@Override
	public void setAction(HashMap<String, String> action) {
	}

	@Override
	public HashMap<String, String> getTeach() {
		return null;
	}

	@Override
	public void setTeach(HashMap<String, String> teach) {
	}

	@Override
	public HashMap<String, String> getSuggest() {
		return null;
	}

	@Override
	public void setSuggest(HashMap<String, String> suggest) {
	}

}
