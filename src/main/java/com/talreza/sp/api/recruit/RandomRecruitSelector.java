/*
 * Builds a chat reply announcing one randomly chosen job posting. The message settings live in
 * this class's own fields, read and written through the overridden accessors. getMessage picks a
 * random keyword from what, fetches the URL made of where plus the encoded keyword, parses the
 * reply with Parser and picks a random Recruit; it then sets a single Link button carrying that
 * posting's URL and returns the emoji followed by the posting text. what, where and emoji must be
 * set before getMessage is called.
 */
package com.talreza.sp.api.recruit;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.talreza.sp.api.common.NetUtil;
import com.talreza.sp.clark.impl.ActionMessageImpl;
import com.talreza.sp.clark.util.Utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class RandomRecruitSelector extends ActionMessageImpl
{

	String name;	
	String emoji; 
	String who; 
	String what;
	String where; 
	String how; 
	String why; 
	String when; 
	/**
	 * Parallel to buttonDatas: the label at index i goes with the data at index i.
	 */
	List<String> buttons;
	List<String> buttonDatas;
	boolean requestInfo;
	String qnaType;
	Map<String, Object> parameter;
	boolean speech;
	boolean html;

	@Override
	public boolean isHtml()
	{
		return html;
	}

	@Override
	public void setHtml(boolean html)
	{
		this.html = html;
	}

	@Override
	public Map<String, Object> getParameter()
	{
		return parameter;
	}

	@Override
	public void setParameter(Map<String, Object> parameter)
	{
		this.parameter = parameter;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getQnaType()
	{
		return qnaType;
	}

	@Override
	public void setQnaType(String qnaType)
	{
		this.qnaType = qnaType;
	}

	@Override
	public List<String> getButtons()
	{
		return buttons;
	}

	@Override
	public void setButtons(List<String> buttons)
	{
		this.buttons = buttons;
	}

	@Override
	public List<String> getButtonDatas()
	{
		return buttonDatas;
	}

	@Override
	public void setButtonDatas(List<String> buttonDatas)
	{
		this.buttonDatas = buttonDatas;
	}

	@Override
	public boolean isRequestInfo()
	{
		return requestInfo;
	}

	@Override
	public boolean getRequestInfo()
	{
		return requestInfo;
	}

	@Override
	public void setRequestInfo(boolean requestInfo)
	{
		this.requestInfo = requestInfo;
	}

	@Override
	public String getEmoji()
	{
		return emoji;
	}

	@Override
	public void setEmoji(String emoji)
	{
		this.emoji = emoji;
	}

	@Override
	public String getWho()
	{
		return who;
	}

	@Override
	public void setWho(String who)
	{
		this.who = who;
	}

	@Override
	public String getWhat()
	{
		return what;
	}

	@Override
	public void setWhat(String what)
	{
		this.what = what;
	}

	@Override
	public String getWhere()
	{
		return where;
	}

	@Override
	public void setWhere(String where)
	{
		this.where = where;
	}

	@Override
	public String getHow()
	{
		return how;
	}

	@Override
	public void setHow(String how)
	{
		this.how = how;
	}

	@Override
	public String getWhy()
	{
		return why;
	}

	@Override
	public void setWhy(String why)
	{
		this.why = why;
	}

	@Override
	public String getWhen()
	{
		return when;
	}

	@Override
	public void setWhen(String when)
	{
		this.when = when;
	}
	
	@Override
	public String getMessage(){
		
		try
		{
			return getRandomRecruit();
		} catch (Exception e)
		{
			e.printStackTrace();
			// getRandomRecruit sets the buttons only on success, so clearing them here keeps a
			// link from an earlier call from being shown next to the Error text.
			this.setButtons(null);
			this.setButtonDatas(null);
			return "Error";
		}
	}
	
	@Override
	public boolean isSpeech(){
		return speech ;
	}
	
	@Override
	public void setSpeech(boolean speech){
		this.speech = speech;
	}
	
	public String getRandomRecruit() throws JsonParseException, JsonMappingException, IOException{
		
		
				
			// what holds keywords separated by '|', escaped because split takes a regex;
			// "Java|Web" gives two keywords, while text without '|' gives one.
			String[] keywords = this.getWhat().split("\\|");
			String key = keywords[Utils.getRandom(keywords.length)];
			
			NetUtil net = new NetUtil();
			// where must end at the spot where the search term belongs, since the keyword is
			// appended directly after UTF-8 URL encoding; "Java Web" becomes "Java+Web".
			String data = net.urlToString(new URL(this.getWhere()+URLEncoder.encode(key, "UTF-8")),"UTF-8");
			
			Parser p = new Parser();
			// A null result from parse makes the next line throw, which getMessage reports as
			// Error.
			List<Recruit> result = p.parse(data);

			Recruit recruit = result.get(Utils.getRandom(result.size()));
			
			List<String> b = new ArrayList<String>();
			b.add("Link");
			
			List<String> d = new ArrayList<String>();
			d.add(recruit.getUrl());
						
			this.setButtons(b);
			this.setButtonDatas(d);
			
			// A null emoji is printed as the text "null".
			return this.getEmoji()+" "+recruit.toMessage();
	}
	
	
	public static void main(String[] args)
	{	
		RandomRecruitSelector s = new RandomRecruitSelector();

		try
		{
			s.setWhere("http://api.saramin.co.kr/job-search?sort=ua&keywords=");
			// This value has commas but no '|', so it is sent whole as one search term.
			s.setWhat("Java,Analysis,Web,Programming,Architect,Designer");
			Logger.getGlobal().info(""+s.getRandomRecruit());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
