/*
 * Holds the configured parts of one reply as plain properties and builds the reply text on
 * request. getMessage is not a pure getter: it writes sticker entries into the caller-owned
 * parameter map before it returns the text, so those entries exist only after getMessage has been
 * called. clone gives a shallow copy through Object.clone and turns CloneNotSupportedException
 * into IllegalStateException.
 */
package com.talreza.sp.clark.impl;

import com.talreza.sp.clark.ActionMessage;

import java.util.List;
import java.util.Map;

/**
 * The ActionMessage bean set up in XML: a reply template ("message") plus its buttons, flags and
 * hello/question/bye parts. getMessage() gives the template, led by the emoji when one is set, and
 * marks a configured sticker on the parameter map, which ActionImpl turns into the reply map.
 * Selectors extend it and build the text themselves.
 */
public class ActionMessageImpl implements ActionMessage {

	/**
	 * The raw template. getMessage adds the emoji prefix, so setMessage and getMessage do not
	 * round-trip when an emoji is set.
	 */
	String message;

	String sticker;
	String stickerFile;
	String name;
	String who;
	String what;
	String when;
	String where;
	String how;
	String why;
	List<String> buttons;
	List<String> buttonDatas;
	String qnaType;
	boolean requestInfo;
	String emoji;
	/**
	 * Held by reference, not copied, and getMessage writes into this same map.
	 */
	Map<String, Object> parameter;
	boolean html;
	boolean speech;
	String hello;
	String question;
	String bye;

	public String getSticker() {
		return sticker;
	}

	public void setSticker(String sticker) {
		this.sticker = sticker;
	}

	public String getStickerFile() {
		return stickerFile;
	}

	public void setStickerFile(String stickerFile) {
		this.stickerFile = stickerFile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	public String getWhat() {
		return what;
	}

	public void setWhat(String what) {
		this.what = what;
	}

	public String getWhen() {
		return when;
	}

	public void setWhen(String when) {
		this.when = when;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getHow() {
		return how;
	}

	public void setHow(String how) {
		this.how = how;
	}

	public String getWhy() {
		return why;
	}

	public void setWhy(String why) {
		this.why = why;
	}

	public List<String> getButtons() {
		return buttons;
	}

	public void setButtons(List<String> buttons) {
		this.buttons = buttons;
	}

	public List<String> getButtonDatas() {
		return buttonDatas;
	}

	public void setButtonDatas(List<String> buttonDatas) {
		this.buttonDatas = buttonDatas;
	}

	public String getQnaType() {
		return qnaType;
	}

	public void setQnaType(String qnaType) {
		this.qnaType = qnaType;
	}

	public boolean isRequestInfo() {
		return requestInfo;
	}

	/**
	 * Returns the same field as isRequestInfo, giving both accessor styles for one flag.
	 */
	public boolean getRequestInfo() {
		return requestInfo;
	}

	public void setRequestInfo(boolean requestInfo) {
		this.requestInfo = requestInfo;
	}

	public String getEmoji() {
		return emoji;
	}

	public void setEmoji(String emoji) {
		this.emoji = emoji;
	}

	public Map<String, Object> getParameter() {
		return parameter;
	}

	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	public boolean isHtml() {
		return html;
	}

	public void setHtml(boolean html) {
		this.html = html;
	}

	public boolean isSpeech() {
		return speech;
	}

	public void setSpeech(boolean speech) {
		this.speech = speech;
	}

	public String getHello() {
		return hello;
	}

	public void setHello(String hello) {
		this.hello = hello;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getBye() {
		return bye;
	}

	public void setBye(String bye) {
		this.bye = bye;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		// A null template returns before the sticker step, so the parameter map gets no sticker
		// entries.
		if (message == null) {
			return null;
		}
		// Without a parameter map, the sticker and sticker file settings have no effect.
		if (getParameter() != null) {
			if (getSticker() != null) {
				getParameter().put("WITH_STICKER", "true");
				getParameter().put("STICKER", getSticker());
			}
			// Not an else, so with both set the map gets WITH_STICKER, STICKER and STICKER_FILE.
			// Entries are only added or overwritten, never removed.
			if (getStickerFile() != null) {
				getParameter().put("WITH_STICKER", "true");
				getParameter().put("STICKER_FILE", getStickerFile());
			}
		}
		// An empty emoji counts as none. Example: emoji "*" and message "Hi" give "* Hi".
		return (getEmoji() != null && getEmoji().length() > 0) ? getEmoji() + " " + message : message;
	}

	@Override
	public ActionMessage clone() {
		try {
			// Shallow copy: the clone shares the buttons, buttonDatas and parameter objects with
			// the original, so changing one of those lists or maps changes both.
			return (ActionMessage) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
