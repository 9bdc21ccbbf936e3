/*
 * Turns a configured message template into a chat message map and sends it through the shared
 * SNSMessageManager. done picks the target handler and calls getMessage on a cloned template to
 * fill in text, buttons, voice and flags. It then either sends one combined text or sends the
 * greeting, body, question and closing as separate messages, depending on fullMessage. The button
 * helpers lay labels out as one row or one column, and makeVoiceFile attaches a speech file for
 * short texts. In done, the manager's message map is set before the sends.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.clark.ActionMessage;
import com.talreza.sp.clark.IAction;
import com.talreza.sp.clark.TalkType;
import com.talreza.sp.clark.manager.SNSMessageManager;
import com.talreza.sp.clark.util.Utils;
import com.talreza.tts.VRssTTS;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ActionImpl implements IAction {

	String name;
	String actionType;
	TalkType talkType;
	ActionMessage actionMessage;
	SNSMessageManager snsMessageManager;
	/**
	 * When non-null, this handler wins over the one carried in the incoming entity.
	 */
	String targetHandler;

	boolean speech;

	/**
	 * True sends hello, body, question and bye joined as one message; false sends each part as its
	 * own message.
	 */
	boolean fullMessage;

	@Override
	public boolean isFullMessage() {
		return fullMessage;
	}

	@Override
	public void setFullMessage(boolean fullMessage) {
		this.fullMessage = fullMessage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTargetHandler() {
		return targetHandler;
	}

	public void setTargetHandler(String targetHandler) {
		this.targetHandler = targetHandler;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public TalkType getTalkType() {
		return talkType;
	}

	public void setTalkType(TalkType talkType) {
		this.talkType = talkType;
	}

	public ActionMessage getActionMessage() {
		return actionMessage;
	}

	public void setActionMessage(ActionMessage actionMessage) {
		this.actionMessage = actionMessage;
	}

	public SNSMessageManager getSnsMessageManager() {
		return snsMessageManager;
	}

	public void setSnsMessageManager(SNSMessageManager snsMessageManager) {
		this.snsMessageManager = snsMessageManager;
	}

	@SuppressWarnings("unchecked")
	public Object done(Map<String, Object> entity) {
		if (entity == null)
			return null;
		// Work on a clone so setWho and setParameter in getMessage do not change the shared
		// template between calls.
		// The handler ThenImpl set on this action goes first, then the one the message came with.
		String handler = getTargetHandler() != null ? getTargetHandler() : (String) entity.get(GlobalContext.TargetHandlerName);
		HashMap<String, Object> map = getMessage(handler, (String) entity.get("chat_Id"), entity,
				getActionMessage().clone());
		if (map == null) {
			return null;
		}

		final HashMap<String, Object> message = map;
		String tmpMsg = null;
		if (map.get("contents") != null)
			tmpMsg = (String) map.get("contents");
		String hooking = (String) map.get("isHooking");
		// A missing body, or an isHooking value of "true", replaces the contents with a fixed text
		// and sends the whole map once.
		if (tmpMsg == null || (hooking != null && Boolean.parseBoolean(hooking))) {
			Logger.getGlobal().info("[ActionImpl] messag is null or is Hooking");
			message.put("contents", "안녕하세요.");
			getSnsMessageManager().setMessageMap(message);

			try {
				// Any non-null "sync" entry skips sending here, and the map is only returned.
				if (entity.get("sync") == null) {
					getSnsMessageManager().setContainerName(message.get(GlobalContext.HandlerContainerName) != null ? (String) message.get(GlobalContext.HandlerContainerName) : null);

					getSnsMessageManager().sendMap(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			getSnsMessageManager().setMessageMap(map);
			try {
				if (entity.get("sync") == null) {

					StringBuilder strFullMessage = new StringBuilder();
					String unitMessage = null;

					// Each optional part is resolved by Utils.getData against the built map, so
					// the body text is already in map when hello, question and bye are filled.
					if (getActionMessage().getHello() != null) {
						unitMessage = Utils.getData(getActionMessage().getHello(), map);
						strFullMessage.append(unitMessage);
						if (!isFullMessage()) {
							sendUnitMessage(map, unitMessage);
						}
					}

					strFullMessage.append(tmpMsg);
					Logger.getGlobal().info("[ActionImpl] Full Message : " + strFullMessage.toString());
					Logger.getGlobal().info("[ActionImpl] tmpMsg : " + tmpMsg);

					// In part-by-part mode the body goes out as the full map, keeping buttons,
					// voice and flags, while the other parts go through sendUnitMessage; the send
					// order is hello, body, question, bye.
					if (!isFullMessage()) {
						Logger.getGlobal().info("[ActionImpl] No Full Message");
						map.put("contents", tmpMsg);
						getSnsMessageManager().sendMap(map);
					}

					if (getActionMessage().getQuestion() != null) {
						Logger.getGlobal().info("[ActionImpl] Not Question");
						unitMessage = Utils.getData(getActionMessage().getQuestion(), map);
						strFullMessage.append(unitMessage);
						if (!isFullMessage()) {
							Logger.getGlobal().info("[ActionImpl] Not Question and No Full Message");
							sendUnitMessage(map, unitMessage);
						}
					}

					if (getActionMessage().getBye() != null) {
						Logger.getGlobal().info("[ActionImpl] Not Bye!!!");
						unitMessage = Utils.getData(getActionMessage().getBye(), map);
						strFullMessage.append(unitMessage);
						if (!isFullMessage()) {
							sendUnitMessage(map, unitMessage);
						}
					}

					// Full mode joins parts with no separator: if getData yields "Hi " and " Bye"
					// around body "Body", one map is sent with contents "Hi Body Bye".
					if (isFullMessage()) {
						Logger.getGlobal().info("[ActionImpl] Full Message");
						map.put("contents", strFullMessage.toString());
						getSnsMessageManager().sendMap(map);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return map;

	}

	/**
	 * Copies only handler, ChannelId and chat_Id into a fresh map, so a unit part carries no
	 * buttons, voice file or flags.
	 */
	private void sendUnitMessage(HashMap<String, Object> map, String unitMessage) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put(GlobalContext.TargetHandlerName, map.get(GlobalContext.TargetHandlerName));
		m.put("ChannelId", map.get("ChannelId"));
		m.put("chat_Id", map.get("chat_Id"));
		m.put("contents", unitMessage);
		getSnsMessageManager().sendMap(m);
	}

	/**
	 * Builds a 1 x n layout in one row: labels OK and No give inline_buttons [[OK, No]]. The data
	 * array is sized from its own list.
	 */
	public static void makeHorizontalCallBackButton(List<String> buttons, List<String> buttonDatas, HashMap<String, Object> messageMap) {
		String[][] arrButtons = new String[1][buttons.size()];
		for (int i = 0; i < arrButtons[0].length; i++) {
			arrButtons[0][i] = buttons.get(i);
		}
		messageMap.put("inline_buttons", arrButtons);

		String[][] arrDatas = new String[1][buttonDatas.size()];
		for (int i = 0; i < arrDatas[0].length; i++) {
			arrDatas[0][i] = buttonDatas.get(i);
		}
		messageMap.put("inline_datas", arrDatas);
	}

	/**
	 * Builds an n x 1 layout with one label per row: Yes and No give [[Yes], [No]].
	 */
	public static void makeVerticalCallBackButton(List<String> buttons, List<String> buttonDatas, HashMap<String, Object> messageMap) {
		String[][] arrButtons = new String[buttons.size()][1];
		for (int i = 0; i < arrButtons.length; i++) {
			arrButtons[i][0] = buttons.get(i);
		}
		messageMap.put("inline_buttons", arrButtons);

		String[][] arrDatas = new String[buttonDatas.size()][1];
		for (int i = 0; i < arrDatas.length; i++) {
			arrDatas[i][0] = buttonDatas.get(i);
		}
		messageMap.put("inline_datas", arrDatas);
	}

	/**
	 * Mutates am through setWho and setParameter, which is why done passes a clone. Returns null
	 * only when entity is non-null and the template message is null.
	 */
	public static HashMap<String, Object> getMessage(String handler, String chat_id, Map<String, Object> entity, ActionMessage am) {

		am.setWho(chat_id);
		am.setParameter(entity);

		String tmpMsg = am.getMessage();

		if (entity != null) {
			if (tmpMsg == null)
				return null;
			else
				tmpMsg = Utils.replaceFormular(entity, tmpMsg);
		}

		String qnaType = am.getQnaType();

		List<String> buttons = am.getButtons();
		List<String> buttonDatas = am.getButtonDatas();

		boolean requestInfo = am.getRequestInfo();
		boolean isHTML = am.isHtml();

		// The copy is taken from am's parameters cast to HashMap, so a parameter object of another
		// type fails with ClassCastException. Later puts overwrite same-named keys copied from it.
		HashMap<String, Object> messageMap = (HashMap<String, Object>) ((HashMap<String, Object>) am.getParameter()).clone();
		tmpMsg = tmpMsg.trim();

		try {

			// A speech failure is printed and ignored, and the text message is still built.
			if (am.isSpeech()) {

				String ttsString = tmpMsg;
				String rootPath = (String) (entity.get("DOWNLOAD_PATH"));
				// The voice file is named by Utils.getKey inside DOWNLOAD_PATH, with an .ogg
				// suffix.
				String voicePath = new File(new File(rootPath), Utils.getKey()).getAbsolutePath() + ".ogg";
				int checkKor = Utils.checkKor(tmpMsg);
				makeVoiceFile(messageMap, ttsString, voicePath, checkKor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after speech, so the voice file is made from the text before replaceHTML.
		tmpMsg = Utils.replaceHTML(tmpMsg);

		Logger.getGlobal().info("[ActionImpl] message : " + tmpMsg);
		Logger.getGlobal().info("[ActionImpl] chat_id : " + chat_id);
		Logger.getGlobal().info("[ActionImpl] handler : " + handler);
		messageMap.put("ChannelId", chat_id);
		messageMap.put("chat_Id", chat_id);
		messageMap.put("contents", tmpMsg);
		messageMap.put(GlobalContext.TargetHandlerName, handler);

		if (buttons != null && buttonDatas != null && buttons.size() > 0 && buttonDatas.size() > 0) {
			// The first label alone sets the layout: a length of 3 or more, such as Yes, stacks
			// the buttons vertically, while a two-letter OK keeps them in one row.
			if (buttons.get(0).length() >= 3) {
				makeVerticalCallBackButton(buttons, buttonDatas, messageMap);
			} else {
				makeHorizontalCallBackButton(buttons, buttonDatas, messageMap);
			}
		}
		// Flags are stored as the string "true", not as a Boolean.
		if (requestInfo) {
			messageMap.put("REQUEST_INFO", "true");
		}

		if (isHTML) {
			messageMap.put("html", "true");
		}

		if (qnaType != null) {
			messageMap.put("qna.type", qnaType);
		}

		return messageMap;
	}

	private static void makeVoiceFile(HashMap<String, Object> messageMap, final String ttsString, final String voicePath, int checkKor) {
		// Only texts of at most 100 characters get voice: 0 uses ttsKor and 1 uses ttsEng. Any
		// other value, or a 120-character text, adds no WITH_VOICE or VOICE_FILE keys.
		if (ttsString.length() <= 100 && checkKor != -1) {
			if (checkKor == 0) {
				VRssTTS.ttsKor(ttsString, voicePath);
				messageMap.put("WITH_VOICE", "true");
				messageMap.put("VOICE_FILE", voicePath);
			} else if (checkKor == 1) {
				VRssTTS.ttsEng(ttsString, voicePath);
				messageMap.put("WITH_VOICE", "true");
				messageMap.put("VOICE_FILE", voicePath);
			}
		}
	}

}
