/*
 * Reply content for an action: a sticker name and file, a who/what/when/where/how/why set of
 * strings, button labels with button data, a QnA type, a request-info flag, an emoji, a parameter
 * map, HTML and speech flags, and hello, question and bye texts.
 */
package com.talreza.sp.clark;

import java.util.List;
import java.util.Map;

public interface ActionMessage extends Cloneable {
	
	public String getSticker();
	public void setSticker(String file);	
	
	public String getStickerFile();
	public void setStickerFile(String stickerFile);
	
	public String getName();
	public void setName(String name);
	
	public String getWho();
	public void setWho(String who);
	
	public String getWhat();
	public void setWhat(String what);
	
	public String getWhen();
	public void setWhen(String when) ;
	
	public String getWhere();
	public void setWhere(String where);
	
	public String getHow();
	public void setHow(String how) ;
	
	public String getWhy();
	public void setWhy(String why);
	
	public List<String> getButtons();
	public void setButtons(List<String> buttons);
	public List<String> getButtonDatas();
	public void setButtonDatas(List<String> ButtonDatas);
	
	public String getQnaType();
	public void setQnaType(String qnaType);
	public boolean getRequestInfo();
	public void setRequestInfo(boolean requestInfo);
	
	
	public String getEmoji();
	public void setEmoji(String emoji);
	
	public Map<String, Object> getParameter();
	public void setParameter(Map<String, Object> parameter);
	
	/**
	 * Only read access is declared for the message text; this interface has no setter for it.
	 */
	public String getMessage();

	public boolean isHtml();

	public void setHtml(boolean html);
	public boolean isSpeech();

	public void setSpeech(boolean speech);
	public String getHello();
	public void setHello(String hello);
	
	public String getQuestion();
	public void setQuestion(String question);
	
	public String getBye();
	public void setBye(String bye);	
	
	/**
	 * Overrides Object.clone as public, with an ActionMessage return type and no checked
	 * exception, so callers need no cast or catch.
	 */
	public ActionMessage clone();
}
