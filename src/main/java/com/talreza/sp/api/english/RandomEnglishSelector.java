/*
 * Builds a multiple-choice English question from rows loaded through an SQL statement on a pooled
 * connection. It picks one row at random as the question and makes a button from every row's
 * Korean text. It records the question key, the correct Seq and the chat id through a second
 * statement on the same connection. The button data uses the same "ServiceName,key,Seq" layout
 * that a judging action splits. Sticker and HTML flags are written into the shared parameter map
 * before the text is returned.
 */
package com.talreza.sp.api.english;

import com.talreza.sp.clark.ConnectionInfo;
import com.talreza.sp.clark.SQL;
import com.talreza.sp.clark.impl.ActionMessageImpl;
import com.talreza.sp.clark.util.ConnectionManager;
import com.talreza.sp.clark.util.SQLUtil;
import com.talreza.sp.clark.util.Utils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomEnglishSelector extends ActionMessageImpl {

	String name;
	String who;
	String what;
	String where;
	String how;
	String why;
	String when;

	/**
	 * Resolves the single connection that both the select and the insert run on.
	 */
	ConnectionInfo connectionInfo;

	/**
	 * Must return eng, kor and Seq columns, since each row becomes a button and one becomes the
	 * question.
	 */
	SQL englishSQL;
	SQL insertEnglishSQL;

	/**
	 * Null after a failure, so no buttons go out without a recorded answer.
	 */
	List<String> buttons;
	List<String> buttonDatas;

	boolean requestInfo;

	String qnaType;

	String emoji;

	boolean speech;

	Map<String, Object> parameter;
	boolean html;

	@Override
	public boolean isHtml() {
		return html;
	}

	@Override
	public void setHtml(boolean html) {
		this.html = html;
	}

	@Override
	public Map<String, Object> getParameter() {
		return parameter;
	}

	@Override
	public void setParameter(Map<String, Object> parameter) {
		this.parameter = parameter;
	}

	@Override
	public String getEmoji() {
		return emoji;
	}

	@Override
	public void setEmoji(String emoji) {
		this.emoji = emoji;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public SQL getEnglishSQL() {
		return englishSQL;
	}

	public void setEnglishSQL(SQL englishSQL) {
		this.englishSQL = englishSQL;
	}

	public SQL getInsertEnglishSQL() {
		return insertEnglishSQL;
	}

	public void setInsertEnglishSQL(SQL insertEnglishSQL) {
		this.insertEnglishSQL = insertEnglishSQL;
	}

	@Override
	public String getWho() {
		return who;
	}

	@Override
	public void setWho(String who) {
		this.who = who;
	}

	@Override
	public String getWhat() {
		return what;
	}

	@Override
	public void setWhat(String what) {
		this.what = what;
	}

	@Override
	public String getWhere() {
		return where;
	}

	@Override
	public void setWhere(String where) {
		this.where = where;
	}

	@Override
	public String getHow() {
		return how;
	}

	@Override
	public void setHow(String how) {
		this.how = how;
	}

	@Override
	public String getWhy() {
		return why;
	}

	@Override
	public void setWhy(String why) {
		this.why = why;
	}

	@Override
	public String getWhen() {
		return when;
	}

	@Override
	public void setWhen(String when) {
		this.when = when;
	}

	/**
	 * Any exception is printed, the buttons are cleared and an empty text is returned, so no
	 * question goes out without its answer recorded.
	 */
	@Override
	public String getMessage(){
		String result = "";
		try {

				HashMap<String, Object> param = new HashMap<>();

				Connection con = ConnectionManager.getInstance().getConnection(getConnectionInfo());

				// The map is empty for the select and is filled afterwards for the insert.
				List<Map<String, Object>> resultList = SQLUtil.execute(getEnglishSQL().getParameterTypes(), param, con, getEnglishSQL().getStatement(), false);

				// The index is used directly on resultList, so it must lie between zero and size
				// minus one.
				int idx = Utils.getRandom(resultList.size());

				if(isHtml())
				{
					getParameter().put("html", "true");
				}

				// A sticker and a sticker file can both be set, and each sets WITH_STICKER.
				if(getSticker() != null)
				{
					getParameter().put("WITH_STICKER", "true");
					getParameter().put("STICKER", getSticker());
				}

				if(getStickerFile() != null)
				{
					getParameter().put("WITH_STICKER", "true");
					getParameter().put("STICKER_FILE", getStickerFile());
				}

				// One key is shared by all button data and the stored row, so a later press on any
				// button can be matched to this question.
				String key = Utils.getKey(getName());

				result = "[^.^]\n"+ (String)resultList.get(idx).get("eng");
				buttons = new ArrayList<>();
				buttonDatas = new ArrayList<>();
				for(int i=0;i<resultList.size();i++)
				{
					buttons.add("(" + (i+1) + ") "+(String)resultList.get(i).get("kor"));
					// Button data "ServiceName,key,Seq" has the same layout that callback handling
					// splits on commas.
					buttonDatas.add(parameter.get("ServiceName") +","+key+","+(String)resultList.get(i).get("Seq"));
				}
				param.put("seq", key);
				// With three rows and idx 0, row 1's Seq is stored and button "(1)" holds the
				// right meaning.
				param.put("q_seq", (String)resultList.get(idx).get("Seq"));
				param.put("chat_Id", getWho());

				// Runs last, after the text and buttons are built, so they are kept only if this
				// insert succeeds.
				SQLUtil.execute(getInsertEnglishSQL().getParameterTypes(), param, con, getInsertEnglishSQL().getStatement(), false);

		}catch(Exception e)
		{
			e.printStackTrace();
			result = "";
			buttons = null;
			buttonDatas = null;
		}
		return result;
	}

	public static void main(String[] args)
	{
	}



	@Override
	public List<String> getButtons() {
		return buttons;
	}

	@Override
	public void setButtons(List<String> buttons) {
		this.buttons = buttons;
	}

	@Override
	public List<String> getButtonDatas() {
		return buttonDatas;
	}

	@Override
	public void setButtonDatas(List<String> buttonDatas) {
		this.buttonDatas = buttonDatas;
	}

	@Override
	public boolean getRequestInfo() {
		return requestInfo;
	}

	@Override
	public boolean isRequestInfo() {
		return requestInfo;
	}

	@Override
	public void setRequestInfo(boolean requestInfo) {
		this.requestInfo=requestInfo;

	}

	@Override
	public String getQnaType() {
		return qnaType;
	}

	@Override
	public void setQnaType(String qnaType) {
		this.qnaType = qnaType;

	}

	@Override
	public boolean isSpeech() {
		return speech;
	}

	@Override
	public void setSpeech(boolean speech) {
		this.speech = speech;

	}

}
