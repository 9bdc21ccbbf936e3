/*
 * Runs an English vocabulary quiz turn, judging the answer to an earlier question when callback
 * data arrives and then sending a new question. With a callback, callBackEnglishSQL decides right
 * or wrong; a right answer also loads the word through callBackQuestionEnglishSQL and a dictionary
 * lookup. A wrong answer returns at once with no new question. After a right answer, or with no
 * callback at all, englishSQL supplies candidate rows, one is picked at random, and every row
 * becomes an answer button. insertEnglishSQL then records the correct row, and the next callback
 * is judged against that record.
 */
package com.talreza.sp.api.english;

import com.talreza.kronos.business.plus.impl.IStatementPlus;
import com.talreza.sp.api.news.OpenApiCaller;
import com.talreza.sp.clark.impl.ActionMessageImpl;
import com.talreza.sp.clark.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RandomEnglishChoiceSelector extends ActionMessageImpl {

	String name;
	/**
	 * Used as the chat id when the correct answer is recorded for a new question.
	 */
	String who;
	String what;
	String where;
	String how;
	String why;
	String when;

	/**
	 * Yields the candidate rows; each needs eng, kor and Seq columns, since all three are read
	 * below.
	 */
	IStatementPlus englishSQL;
	IStatementPlus insertEnglishSQL;

	/**
	 * Looked up with the question key, the chosen Seq and the chat id; any returned row means the
	 * answer was right.
	 */
	IStatementPlus callBackEnglishSQL;
	/**
	 * Run with the same parameters as the check to fetch the answered question's eng and kor text.
	 */
	IStatementPlus callBackQuestionEnglishSQL;

	/**
	 * Rebuilt for every new question and set to null when the answer cannot be recorded.
	 */
	List<String> buttons;
	List<String> buttonDatas;

	boolean requestInfo;

	String qnaType;

	String emoji;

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

	public IStatementPlus getCallBackEnglishSQL() {
		return callBackEnglishSQL;
	}


	public void setCallBackEnglishSQL(IStatementPlus callBackEnglishSQL) {
		this.callBackEnglishSQL = callBackEnglishSQL;
	}


	public IStatementPlus getCallBackQuestionEnglishSQL() {
		return callBackQuestionEnglishSQL;
	}


	public void setCallBackQuestionEnglishSQL(IStatementPlus callBackQuestionEnglishSQL) {
		this.callBackQuestionEnglishSQL = callBackQuestionEnglishSQL;
	}


	public IStatementPlus getEnglishSQL() {
		return englishSQL;
	}


	public void setEnglishSQL(IStatementPlus englishSQL) {
		this.englishSQL = englishSQL;
	}


	public IStatementPlus getInsertEnglishSQL() {
		return insertEnglishSQL;
	}


	public void setInsertEnglishSQL(IStatementPlus insertEnglishSQL) {
		this.insertEnglishSQL = insertEnglishSQL;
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

	@Override
	public String getMessage(){
		String result = "";
		try {


		String callBackData = (String)parameter.get("callback.data");
		// A callback carries "service,questionKey,answerSeq" from a previously sent question
		if(callBackData != null)
		{
			String[] callBackDatas = callBackData.split(",");

			String questionSeq = callBackDatas[1];

			String answerSeq = callBackDatas[2];

			String answerChatId = (String)parameter.get("chat_Id");

				// These flags go into the shared parameter map and are only set when a callback is
				// being judged.
				if(isHtml())
				{
					getParameter().put("html", "true");
				}

				if(getStickerFile() != null)
				{
					getParameter().put("WITH_STICKER", "true");
					getParameter().put("STICKER_FILE", getStickerFile());
				}
				List<Map<String, Object>> resultList = null;

				HashMap<String, Object> params = new HashMap<>();
				params.put("seq", questionSeq);
				params.put("q_seq", answerSeq);
				params.put("chat_Id", answerChatId);
				resultList = getCallBackEnglishSQL().execute(params);

			// An empty result counts as a wrong answer, and returning here means no new question
			// is appended.
			if(resultList.size() == 0)
			{
				setSticker("CAADAgAD9gAD9HsZAAFeYY-ltPYnrAI");//-_-;;;

				if(getSticker() != null)
				{
					getParameter().put("WITH_STICKER", "true");
					getParameter().put("STICKER", getSticker());
				}

				result = "오답입니다.  ㅠㅠ -_-; ";
				return result;

			}else{

				resultList = getCallBackQuestionEnglishSQL().execute(params);

				String eng = (String)resultList.get(0).get("eng");
				String kor = (String)resultList.get(0).get("kor");

				String detail = "";

				try {

					OpenApiCaller caller = new OpenApiCaller();
					// A failed lookup is only printed, so the explanation part of the reply stays
					// empty.
					detail = caller.getNaverDictContents(eng);

				} catch (Exception e) {
					e.printStackTrace();
				}

				setSticker("CAADAgADQAADyIsGAAE7MpzFPFQX5QI");

				if(getSticker() != null)
				{
					getParameter().put("WITH_STICKER", "true");
					getParameter().put("STICKER", getSticker());
				}

				// The next question's text is appended after this block, so both go out in one
				// reply.
				result = "정답입니다.  ^^ :)"+"\n"+"----------------------------------"+"\n"+"[문제] "+eng+"\n"+"[정답] "+kor+"\n[설명] "+"\n"+detail+"\n"+"----------------------------------"+"\n\n";

			}

		}

				// Reached with no callback or after a right answer.
				HashMap<String, Object> param = new HashMap<>();

				List<Map<String, Object>> resultList = getEnglishSQL().execute(param);

				int idx = Utils.getRandom(resultList.size());

				// One key ties every button's data to the row stored below, so a later callback
				// can find this question.
				String key = Utils.getKey(getName());

				// Kept so that a failed insert can fall back to the judged text alone.
				String judged = result;

				// The emoji prefix is used only when it is non-null and not empty.
				if(getEmoji() != null &&  !getEmoji().equals(""))
				{
					result += getEmoji() +" [문제] "+(String)resultList.get(idx).get("eng");

				}else{

					result += "[문제] "+(String)resultList.get(idx).get("eng");

				}
				buttons = new ArrayList<>();
				buttonDatas = new ArrayList<>();
				for(int i=0;i<resultList.size();i++)
				{
					buttons.add("(" + (i+1) + ") "+(String)resultList.get(i).get("kor"));
					// Each entry is "ServiceName,key,Seq", which is the format the callback branch
					// splits, reading the key at index 1 and the Seq at index 2.
					buttonDatas.add(parameter.get("ServiceName") +","+key+","+(String)resultList.get(i).get("Seq"));
				}
				param.put("seq", key);
				// Only the row at idx is recorded as correct. With four rows and idx 2, the
				// question shows row 3's eng and button "(3)" is the right one.
				param.put("q_seq", (String)resultList.get(idx).get("Seq"));
				param.put("chat_Id", getWho());

				try {
					getInsertEnglishSQL().execute(param);
				} catch (Exception e) {
					// Without a stored answer the question cannot be judged, so it is not sent.
					result = judged;
					buttons = null;
					buttonDatas = null;
					// The outer catch prints this and returns the restored text with no question
					// buttons.
					throw e;
				}

		}catch(Exception e)
		{
			// Any failure is printed and whatever result holds at that point, possibly empty, is
			// returned.
			e.printStackTrace();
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
		return false;
	}

	@Override
	public void setSpeech(boolean speech) {

	}

}
