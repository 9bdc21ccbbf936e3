/*
 * Sends chat messages through the Telegram, Slack and Facebook HTTP APIs, and posts to
 * configurable REST endpoints. chat picks a sender by vendor key. Each sender reads its base URL
 * from a Spring property with a public default, builds the request, posts it through NetUtil and
 * returns the response body as a string. send parses JSON strings for the header, the message and
 * the source data, binds placeholders in the URL, header values and parameters against the source
 * map with ELUtil, then posts. inTime is a separate minute-precision time check, and main is a
 * sample call of send.
 */
package com.talreza.kronos.bot;

import com.talreza.kronos.business.util.DateUtil;
import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.MapUtil;
import com.talreza.kronos.business.util.Utils;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.sp.api.common.NetUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : bot 의 Message 를 처리하는 Class 
 *
 */
public class DirectSender   {       

	
	static Logger logger = LoggerFactory.getLogger(DirectSender.class);

	/**
	 * Vendor keys that chat compares with equals, so the case must match exactly.
	 */
	public static String TELEGRAM = "TELEGRAM";
	public static String SLACK = "SLACK";
	public static String FACEBOOK = "FACEBOOK";
	public static String KAKAO = "KAKAO";

	public static String SLACK_BOT_NAME = "ProjectManager";  //slack 발송시 보낼 bot 이름 

	
	/**
	 * date 에 period 분을 더한 시각이 현재 시각(분 단위)과 같은지 확인 
	 */
	public static boolean inTime(String period, String date) throws ParseException{
		// Both the current time and the shifted date are rendered as yyyyMMddHHmm, so seconds are
		// dropped and the check holds for one whole minute; for example a date ending 10:30:00
		// with period 15 is true only while the clock reads 10:45. A date not in yyyy-MM-dd
		// HH:mm:ss format throws ParseException, a non-numeric period throws
		// NumberFormatException, and a negative period moves the time backwards.
		String now = DateUtil.getDateTime("yyyyMMddHHmm");
		SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	 
		Date to = transFormat.parse(date);
		Calendar c = Calendar.getInstance();
		c.setTime(to);
		c.add(Calendar.MINUTE, Integer.parseInt(period));
		transFormat = new SimpleDateFormat("yyyyMMddHHmm");	
		String compare = transFormat.format(c.getTime());
		if(now.equals(compare)){
			return true;
		}else{
			return false;
		}
	}

	
	
	/**
	 * Dispatches on the vendor key; KAKAO and any unknown or null vendor return an empty string
	 * without sending anything.
	 */
	public static String chat(String vendor, String token, String chat_id, String contents) throws Exception{
		if(TELEGRAM.equals(vendor)){
			return telegram(token, chat_id, contents);
		}else if(SLACK.equals(vendor)){
			return slack(token, chat_id, contents);
		}else if(FACEBOOK.equals(vendor)){
			return facebook(token, chat_id, contents);
		}else if(KAKAO.equals(vendor)){
			return "";
		}else{
			return "";
		}
		
	}
	
	public static String slack(String token, String chat_id, String contents) throws Exception{
		// Only the text is URL-encoded; token and chat_id go into the query as given, so they must
		// already be URL-safe.
		String text = URLEncoder.encode(contents, "UTF-8");
		String url = SpringContainerHelper.getProperty("kronos.bot.slack.url", "https://slack.com")+"/api/chat.postMessage?token="+token+"&channel="+chat_id+"&text="+text+"&as_user=false&username="+SLACK_BOT_NAME;
		NetUtil nt = new NetUtil();
		// Everything travels in the query string, so the POST body is empty.
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	public static String facebook(String token, String chat_id, String contents) throws Exception{
		String encoded = URLEncoder.encode(contents, "UTF-8");
		String url = SpringContainerHelper.getProperty("kronos.bot.facebook.url", "https://graph.facebook.com")+"/v2.6/me/messages?access_token="+token;
		// Recipient and text are sent as a hand-built JSON body instead of query parameters, with
		// both values escaped by jsonEscape.
		String json = "{\"recipient\": {\"id\": \""+jsonEscape(chat_id)+"\"},"+"\"message\": {\"text\": \""+jsonEscape(contents)+"\"}}";
		NetUtil nt = new NetUtil();
		return nt.urlToString("POST", new URL(url), null, json, "UTF-8");
	}
	
	// JSON 문자열 값 안에 들어갈 특수문자 escape 
	private static String jsonEscape(String value){
		if(value == null){
			return null;
		}
		// Backslashes are escaped first, because escaping them later would double the backslashes
		// that the quote and control-character replacements add; for example a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}
	
	
	public static String kakao(String token, String chat_id, String contents) throws Exception{
		String text = "";
		if(Utils.checkNull(contents)){
			text = URLEncoder.encode(contents, "UTF-8");	
		}
		String url = SpringContainerHelper.getProperty("kronos.bot.kakao.url", "https://kapi.kakao.com")+"/v1/api/talk/memo/send";		
		NetUtil nt = new NetUtil();
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	public static String telegram(String token, String chat_id, String contents) throws Exception{
		String text = URLEncoder.encode(contents, "UTF-8");
		// The bot token is part of the path after /bot, and chat_id is appended unencoded.
		String url = SpringContainerHelper.getProperty("kronos.bot.telegram.url", "https://api.telegram.org")+"/bot"+token+"/sendMessage?chat_id="+chat_id+"&text="+text;
		NetUtil nt = new NetUtil();
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	/**
	 * contents is sent URL-encoded as the photo parameter, not as message text; the video and
	 * document senders below differ only in method name and parameter name.
	 */
	public static String telegram_photo(String token, String chat_id, String contents) throws Exception{
		String text = URLEncoder.encode(contents, "UTF-8");
		String url = SpringContainerHelper.getProperty("kronos.bot.telegram.url", "https://api.telegram.org")+"/bot"+token+"/sendPhoto?chat_id="+chat_id+"&photo="+text;
		NetUtil nt = new NetUtil();		
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	public static String telegram_video(String token, String chat_id, String contents) throws Exception{
		String text = URLEncoder.encode(contents, "UTF-8");
		String url = SpringContainerHelper.getProperty("kronos.bot.telegram.url", "https://api.telegram.org")+"/bot"+token+"/sendVideo?chat_id="+chat_id+"&video="+text;
		NetUtil nt = new NetUtil();
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	public static String telegram_document(String token, String chat_id, String contents) throws Exception{					
		String text = URLEncoder.encode(contents, "UTF-8");
		String url = SpringContainerHelper.getProperty("kronos.bot.telegram.url", "https://api.telegram.org")+"/bot"+token+"/sendDocument?chat_id="+chat_id+"&document="+text;
		NetUtil nt = new NetUtil();
		return nt.urlToString("POST", new URL(url), null, "", "UTF-8");
	}
	
	/**
	 * Posts to a REST endpoint after binding placeholders. src_message is the JSON that supplies
	 * values for every binding, while header and message are JSON templates; a message that does
	 * not parse as JSON is sent as a single contents parameter. Returns the response body, or an
	 * empty string if parameter binding or the post fails.
	 */
	public static String send(String url,String header,String kind, String message, String src_message) throws Exception{
    	String strData = "";
		String strRtn = "";	
		logger.info("[REST Call URL[" + DirectSender.class.getName() + "]] = [" + url+"]");
		
		List sub_names = new ArrayList();
		NetUtil nt = new NetUtil();
		Map<String, Object> srcMap = null;
		Map<String, Object> headerMap = null;
		Map<String, Object> parameterMap = null;
		// If src_message fails the Utils.checkNull check, srcMap stays null and is still passed to
		// every bind call below.
		if(Utils.checkNull(src_message)){
			srcMap = MapUtil.json2Map(src_message);
		}
		
		if(Utils.checkNull(header)){
			headerMap = MapUtil.json2Map(header);
		}		
		
		if(Utils.checkNull(message)){ // json 이 아닌경우 처리를 위해 				
			try{
				parameterMap = MapUtil.json2Map(message);	
			}catch(Exception e){
				// Example: the message hello is not JSON, so the parameters become
				// {contents=hello}.
				parameterMap = new HashMap<>();
				parameterMap.put("contents", message);
			}
		}
		
		if(Utils.checkNull(url)){
			url = ELUtil.bind(url, srcMap);
		}
				
		
		if(headerMap != null){
    		// A header value that is not a String throws ClassCastException here; this loop is
    		// outside the try, so the exception reaches the caller.
    		for(String header_key : headerMap.keySet()){
    			String value = ELUtil.bind((String)headerMap.get(header_key),srcMap);
    			headerMap.put(header_key, value);
    		}
    	}
			
		
		try{ 
			if(parameterMap != null){		 		
				for(String parameter_key : parameterMap.keySet()){
					// List and Map values are serialized to JSON text before binding, so nested
					// structures are sent as JSON strings; any other value must be a String.
					if(parameterMap.get(parameter_key) instanceof List){
						String value = MapUtil.list2JSON((List)parameterMap.get(parameter_key));
						value = ELUtil.bind(value,srcMap);
						parameterMap.put(parameter_key, value);
					}else if(parameterMap.get(parameter_key) instanceof Map){
						String value = MapUtil.map2JSON((Map)parameterMap.get(parameter_key));
						value = ELUtil.bind(value,srcMap);
						parameterMap.put(parameter_key, value);
					}else{
						String value = ELUtil.bind((String)parameterMap.get(parameter_key),srcMap);
						parameterMap.put(parameter_key, value);
					}
				}
		    }else{
		    	// With no message, the source data itself becomes the parameter set, and it may be
		    	// null.
		    	parameterMap = srcMap;
		    }
	
			strData = nt.urlToString("POST", new URL(url), headerMap, parameterMap, null);
			logger.info("============= Message Result ================");
			logger.info("[Call Result]="+strData);
			logger.info("============= Message Result ================");
		}catch(Exception e){
			logger.error(e.toString(),e);
		}
    	return strData;
	}
	
	
	/**
	 * Sample run: calls send with a bound URL and a source JSON built from the same parameter map,
	 * then merges the JSON result into that map, keyed on factor_name.
	 */
	public static void main(String[] args){
		try{
			String factor_name = "CUSTOMER_ID";
    		Map<String, Object> parameter = new HashMap();    		
			parameter.put("clientid", "asdfasdfasdfsfd");
			Map<String, Object> sub = new HashMap();
			sub.put("clientid", "asdfasdfasdfsfd");
			String rest = send(ELUtil.bind("http://dev.sample-host.example/Anaconda.do?CMD=CMD_SEQ_103473583241583969118191".replace("&quot;", "\""),parameter), "", "json", "", MapUtil.map2JSON(parameter));            			
			if(Utils.checkNull(rest)){
				Map<String, Object> resultMap =  MapUtil.json2Map(rest);
				// A String under factor_name is copied as it is, and a Map, or a one-element list
				// holding a Map, is merged in; without that key the whole result is merged.
				if(resultMap.get(factor_name) != null){
    				if(resultMap.get(factor_name) instanceof String){
    					parameter.put(factor_name, resultMap.get(factor_name));
    				}else if(resultMap.get(factor_name) instanceof List){
    					List list2  = (List)resultMap.get(factor_name);
    					if(list2.size()==1){
    						if(list2.get(0) instanceof Map){
    							Map<String, Object> m2 = (Map)list2.get(0);
    							parameter.putAll(m2);  						
    						}  						
    					}
    				}else if(resultMap.get(factor_name) instanceof Map){
    					Map fm = (Map)resultMap.get(factor_name);
    					parameter.putAll(fm);  		 				
    				}				
    			}else{
    				parameter.putAll(resultMap);   						
    			}  				
			}					
			System.out.println(parameter);
			System.out.println("OK");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
