/*
 * Mostly static helpers for a chat-bot message pipeline: posting JSON over HTTP, filling text
 * templates from maps, building outgoing chat message maps and picking an account key from request
 * parameters. A request parameter map is the shared state: appendMessage and appendVideoMessage
 * build a message from its routing fields (bot_token, chat_Id/ChannelId, handler name) and add it
 * to the list under "contents_list", which getMessageFromContentsList later groups by message type
 * into one reply text. Template tokens such as "{=key}", "{=key[n]}", "[key]" and
 * "{=date(format,n)}" are resolved by replaceFormular, bind, getData and getMapValue; bind and
 * getData replace a date token before any other token. getAccountPattern and getDigitalFingerPrint
 * match key names without regard to case and may write the chosen value back into the parameter
 * map. Several helpers draw on Math.random, so keys, filler lines and "[]" indexes differ from
 * call to call.
 */
package com.talreza.sp.clark.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.IProcess;
import com.talreza.kronos.business.util.SEQUtil;
import com.talreza.kronos.common.ConstantContext;
import com.talreza.kronos.common.GlobalContext;
import com.talreza.sp.clark.IScriptEngineManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

	/**
	 * Shared by every static method here; debug output appears only when the SLF4J debug level is
	 * enabled for this class.
	 */
	static final Logger logger = LoggerFactory.getLogger( Utils.class );

	/**
	 * Logs only while ConstantContext.DEBUG is true, and then only at debug level, so both
	 * switches must be on to see the line.
	 */
	public static void debugNull(Object object, String name) {
		if ( ConstantContext.DEBUG ) {
			logger.debug( "[DEBUG-NULL]"+ ((object == null) ? name + " is NULL " : name + " is not NULL ")  );
		}
	}


	/**
	 * Reads the reader to its end in chunks of up to 1024 chars and returns everything as one
	 * String; the reader is left open, so the caller must close it, as send does.
	 */
	public static String getInputString(InputStreamReader is) throws Exception {
		
		char readBuf[] = new char[1024];  
        
		StringWriter os = new StringWriter();
		
		int intReadSize = 0;
		int totReadSize = 0;
		
	    // read returns -1 only at end of stream; a chunk can be shorter than the buffer, so only
	    // the first intReadSize chars are copied.
	    while( (intReadSize = is.read(readBuf)) != -1) {
	    	os.write(readBuf, 0, intReadSize);
	    	readBuf = new char[1024];              
	    	totReadSize += intReadSize;
	    }	
	    
	    return os.toString();
	}	
	
	
	/**
	 * Serializes parameter to JSON with Jackson, posts it through send and parses the reply into a
	 * map; send returns null on any failure, and that null is handed straight to readValue.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> sendJSON(String url, HashMap<String, Object> parameter ) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		String msg = mapper.writeValueAsString(parameter);
		String result = send( url, msg );
		TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {};			
		HashMap<String, Object> resultMap = mapper.readValue(result, typeRef);
		return resultMap;
	}


	/**
	 * POSTs message to strUrl and returns the response body as text, or null when any step throws,
	 * since the exception is only printed; every stream and the connection are closed in the
	 * finally block whichever way the try ends.
	 */
	public static String send(String strUrl, String message) {

		HttpURLConnection connection = null;
		OutputStream os = null;
		InputStream is = null;
		InputStreamReader isr = null;

		String result = null;
		try {
			URL url = new URL(strUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.connect();

			os = connection.getOutputStream();
			// getBytes uses the platform default charset, and the response reader below also
			// decodes with the default charset.
			os.write( message.getBytes() );
			os.flush();

			// The blank-line terminator goes out on the same stream before close, so it becomes
			// part of the request body after the message.
			os.write("\r\n\r\n".getBytes());
			os.flush();
			os.close();

			is = connection.getInputStream();
			isr = new InputStreamReader(is );

			result = getInputString(isr);

			isr.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {if ( is != null ) is.close(); } catch (Exception ignore) { ; }
			try {if ( os != null ) os.close(); } catch (Exception ignore) { ; }
			try {if ( isr != null ) isr.close(); } catch (Exception ignore) { ; }
			try {if ( connection != null  )connection.disconnect(); }catch (Exception ignore) { ; }
		}
		return result;
	}
	
	/** -1: Other, 0: Korean, 1: English*/
	public static int checkKor(String data) {
		
		// Counts non-whitespace chars of Character.getType 5 (OTHER_LETTER) against every other
		// char: 0 means only OTHER_LETTER, 1 only others, -1 mixed or nothing but whitespace.
		// Example: "123" gives Eng 3, Han 0, so 1; "안녕 hi" gives 2 and 2, so -1; "" gives -1.
		int HanResult = 0;
		int EngResult = 0;
		 
		for( int i=0; i<data.length(); i++){
		        	
		  if(Character.isWhitespace(data.charAt(i))){
		    ;
		  }else if(Character.getType(data.charAt(i)) == 5){//한글 유니크 코드는 5번 
		              
		    HanResult++;
		  }else{
		              
		    EngResult++;
		  }
		 
		}
		 
		if(HanResult > 0 && EngResult == 0) 
			return 0;
		else if(EngResult > 0 && HanResult == 0)
			return 1;
		else
			return -1;
	}
	
	/**
	 * Returns true at the first non-whitespace OTHER_LETTER char; empty or whitespace-only input
	 * gives false.
	 */
	public static boolean isKor(String data) {
		for( int i=0; i<data.length(); i++){
		        	 
		  if(Character.isWhitespace(data.charAt(i))){
		    ;
		  }else if(Character.getType(data.charAt(i)) == 5){//한글 유니크 코드는 5번 
		              
		     return true;
		  }else{   
		     ;
		  }
		}
		return false;
	}
	
	/** key generator */
	public static String getKey() {
		// The number part comes from Math.round over [0, 1000000), so it ranges from 0 to 1000000
		// inclusive and has no fixed width.
		return DateUtil.getDateTime() + "-" + (Math.round( Math.random() * 1000000 ));
	}
	
	/**
	 * Same shape with a prefix in front and a random part of 0 to 100000.
	 */
	public static String getKey(String prefix) {		
		return prefix + "-" + DateUtil.getDateTime() + "-" + ( Math.round( Math.random() * 100000 ));
	}

	
	/**
	 * Instance method; appends the age counter after the number, so ("A", 3) gives "A is 3세".
	 */
	public String getAge(String name, int age) {
		return name +" is " + age + "세";
	}
	
	
	/** text logic :  [AAA] --> value or {=AAA} --> value */
	public static String replaceFormular(Map<String, Object> entity, String tmpLogic  ) {

		// A null or empty entity returns the text unchanged. Otherwise each key is replaced in all
		// four placeholder forms, with null values written as "null" by String.valueOf; e.g. {a=5}
		// turns "[a]+{=a}" into "5+5". A value that itself contains a placeholder can be replaced
		// again by a key visited later.
		if ( entity == null || entity.size() <= 0 ) return tmpLogic;

		Set<String> set = entity.keySet();
		Iterator<String> it = set.iterator();

		while ( it.hasNext() ) {
			String key = it.next();
			tmpLogic = tmpLogic.replace("["+ key +"]", String.valueOf(entity.get(key)) );
			tmpLogic = tmpLogic.replace("${" + key +"}", String.valueOf(entity.get(key)) );
			tmpLogic = tmpLogic.replace("$["+ key +"]", String.valueOf(entity.get(key)) );
			tmpLogic = tmpLogic.replace("{=" + key +"}", String.valueOf(entity.get(key)) );
		}

		return tmpLogic;

	}
	
	/**
	 * Only "<" and ">" become numeric entities; "&" and quotes stay as they are, so "<b>" gives
	 * "&#60;b&#62;".
	 */
	public static String replaceHTML( String source ) {
		return source.replace("<", "&#60;").replace(">", "&#62;");
	}
	
	/**
	 * Runs the processes in list order, each on the same map instance, and keeps each non-null
	 * result under the process name; a later process with the same name overwrites an earlier one,
	 * and an exception stops the remaining processes.
	 */
	public static HashMap<String, Object> executeProcess( List<IProcess> processes, Map<String, Object> map) throws Exception {
		
		HashMap<String, Object> result = new HashMap<String, Object>();
		Iterator<IProcess> it = processes.iterator();
			
		while( it.hasNext() ) {
			IProcess process = it.next();
			List<Map<String, Object>> list = process.execute(map);
			if ( list != null ) {
				result.put( process.getName(), list );
			}
		}
		
		return result;
	}
	
	public static int getRandom( int size ) {
		// For a positive size the result lies in 0..size-1; e.g. size 3 and random 0.4567 gives
		// 456700 % 3 = 1. A size of 0 throws ArithmeticException from the modulo.
		int select = ((int) ( ( Math.random() * 1000000 )) % size );
		return select;
	}
	
	/** DB bind paramter */
	public PreparedStatement bind(PreparedStatement pstmt, List<String> parameter, Map<String, Object> map) throws Exception {		
		// Each entry has the form "name,type" and binds at JDBC position i+1; with a null or empty
		// list or map nothing is bound and the statement comes back unchanged.
		if ( parameter != null && parameter.size() > 0 && map != null && map.size() > 0 ) {
			for ( int i=0; i < parameter.size(); i++) {
				String param = parameter.get(i);
				// An entry without a comma has no params[1] and throws; "age, int" yields type "
				// int", which matches nothing and falls back to setString.
				String[] params = param.split(",");
				String name = params[0];
				String type = params[1];
				if( "string".equals(type.toLowerCase()) ) {
					pstmt.setString(i+1, getBindValue(name, map));
				} else if( "int".equals(type.toLowerCase()) ) {
					// getBindValue("{=age}") strips the wrapper and looks up "age"; a value that
					// is missing or not numeric makes parseInt throw.
					pstmt.setInt(i+1, Integer.parseInt(getBindValue(name, map)));
				} else if( "long".equals(type.toLowerCase()) ) {
					pstmt.setLong(i+1, Long.parseLong(getBindValue(name, map)));
				} else {
					pstmt.setString(i+1, getBindValue(name, map));
				}
			}
		}
		return pstmt;
	}

	/**
	 * Instance method; with a null map the text is returned as it is, date token included.
	 */
	public String bind( String s, Map<String, Object> map ) throws Exception {

		String v = s;

		if ( map == null )	return v;

		// 날짜 처리를 우선으로 한다
		v = replaceDate( v );

		// Runs until no "{=" or no "}" is left; a name missing from a non-empty map is replaced by
		// the name itself, because getTagValue returns its input, so {a=1} turns "{=b}" into "b".
		while( v.indexOf("{=") != -1 && v.indexOf("}") != -1 ) {
			String f = getTagName(v, "{=", "}" );
			if ( map != null ) {
				String data = getMapValue( f, map );
				if ( data != null ) {
					v = v.replace("{=" + f +"}", data );
				} else {
					// Only a null lookup, such as a list index past the end or a stored null
					// value, empties the token.
					v = v.replace("{=" + f +"}", "" );
				}
			}
		}

		return v;

	}

	/**
	 * Accepts either "{=path}" or a bare path and resolves it through getMapValue.
	 */
	public String getBindValue( String v, Map<String, Object> map ) {

		if( v.indexOf("{=") != -1 && v.indexOf("}") != -1 ) {
			String f = getTagName(v, "{=", "}" );
			return getMapValue( f, map );
		} else {
			return getMapValue( v, map );
		}

	}


	/**
	 * Builds the reply in a fixed order, rule, service, sticker, deep learning and just chat, with
	 * a random filler line after each group, even an empty one; p must hold a non-null
	 * "contents_list".
	 */
	public static String getMessageFromContentsList( Map<String, Object> p ) {

		StringBuilder sb = new StringBuilder();

		sb.append( getMessageFromContentsList( p, GlobalContext.SP_MSG_RULE ) );
		sb.append( getMumming() );
		sb.append( getMessageFromContentsList( p, GlobalContext.SP_MSG_SERVICE ) );
		sb.append( getMumming() );
		sb.append( getMessageFromContentsList( p, GlobalContext.SP_MSG_STICKER ) );
		sb.append( getMumming() );
		sb.append( getMessageFromContentsList( p, GlobalContext.SP_MSG_DEEP_LEARNING ) );
		sb.append( getMumming() );
		sb.append( getMessageFromContentsList( p, GlobalContext.SP_MSG_JUST_CHAT ) );
		sb.append( getMumming() );

		return sb.toString();
	}

	/**
	 * Rescans the whole contents_list on each call. An entry whose SP_MSG_TYPE matches none of the
	 * first four types, including a missing one, goes to the chat group; an unknown requested type
	 * returns null.
	 */
	public static String getMessageFromContentsList( Map<String, Object> p, String type ) {

		List<Map<String, Object>> listMap =(List<Map<String, Object>>) p.get("contents_list");

		List<Map<String, Object>> ruleMap = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> svcMap = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> stickerMap = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> dlMap = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> chatMap = new ArrayList<Map<String, Object>>();

		for ( Map<String, Object> map : listMap ) {
			Object msgType = map.get( GlobalContext.SP_MSG_TYPE );
			if ( GlobalContext.SP_MSG_RULE.equals(msgType) ) {
				ruleMap.add( map );
			} else if ( GlobalContext.SP_MSG_SERVICE.equals(msgType) ) {
				svcMap.add( map );
			} else if ( GlobalContext.SP_MSG_STICKER.equals(msgType) ) {
				stickerMap.add( map );
			} else if ( GlobalContext.SP_MSG_DEEP_LEARNING.equals(msgType) ) {
				dlMap.add( map );
			} else {
				chatMap.add( map );
			}
		}

		if ( GlobalContext.SP_MSG_RULE.equals(type) ) {
			return getOneMessageFromListMessage( ruleMap );
		} else if ( GlobalContext.SP_MSG_SERVICE.equals(type) ) {
			return getOneMessageFromListMessage( svcMap );
		} else if ( GlobalContext.SP_MSG_STICKER.equals(type) ) {
			return getOneMessageFromListMessage( stickerMap );
		} else if ( GlobalContext.SP_MSG_DEEP_LEARNING.equals(type) ) {
			return getOneMessageFromListMessage( dlMap );
		} else if ( GlobalContext.SP_MSG_JUST_CHAT.equals(type) ) {
			return getOneMessageFromListMessage( chatMap );
		} else {
			return null;
		}
	}

	//TODO: 다음 한개만 가져오기
	public static String getOneMessageFromListMessage( List<Map<String, Object>> mapList ) {
		// Joins each entry's "contents" with a filler line after each; an empty list gives "" and
		// a null contents value is written as "null".
		StringBuilder msg = new StringBuilder();
		mapList.forEach( m -> {
			msg.append( m.get("contents") );
			msg.append( getMumming() );
		});

		return msg.toString();
	}

	public static String getMumming() {
		
		String[] mum = new String[] {
				"음..", "글세..", "ㅠㅠ", "ㅎㅎ", "ㅋㅋ"
		};
		
		// Picks one of the five fillers at (int)(random*10000) % 5 and wraps it in newlines.
		return "\n" + mum[ ((int) (( Math.random() * 10000 )) % mum.length )] + "\n";
		
	}	
	
	/**
	 * Checks only that the keys exist, with exact case: bot_token, at least one of chat_Id and
	 * ChannelId, and the handler key; null values still pass.
	 */
	public static boolean checkChatMessage( Map<String, Object> parameter ) {
		
		if ( !parameter.containsKey("bot_token") ) {
			return false;
		}		
		
		if ( !parameter.containsKey("chat_Id") && !parameter.containsKey("ChannelId")  ) {
			return false;
		}				
		
		if ( !parameter.containsKey(GlobalContext.TargetHandlerName) ) {
			return false;
		}	
		
		return true;
	}

	public static String getDefaultChatId() {
		// Gives "T-" followed by 0 to 9999999.
		return "T-" + (int) ( Math.random() * 10000000 );
	}	
	
	/**
	 * Builds a just-chat parameter from configured bot token and handler name, then turns it into
	 * a message via getChatMap.
	 */
	public static Map<String, Object> getDefaultChatMap( String contents ) throws Exception {

		Map<String, Object> parameter = new HashMap<String, Object>();
		
		parameter.put("priority", "100");
		parameter.put("bot_token", SpringContainerHelper.getProperty( GlobalContext.DefaultBotToken ));		
		parameter.put(GlobalContext.SP_MSG_TYPE, GlobalContext.SP_MSG_JUST_CHAT);
		parameter.put("contents_type", "contents_text");	
		// chat_Id and ChannelId get two separate random ids, but getChatMap copies chat_Id into
		// both fields, so the ChannelId value here is never sent; the "100" priority is likewise
		// replaced by "10000".
		parameter.put("chat_Id", getDefaultChatId());
		parameter.put("ChannelId", getDefaultChatId());
		parameter.put("contents", contents);
		parameter.put(GlobalContext.TargetHandlerName, SpringContainerHelper.getProperty( GlobalContext.DefaultTargetHandlerName ) );	
		
		return getChatMap( parameter, contents );
	}
	
	/**
	 * Makes a new just-chat message map from parameter's routing fields and then copies
	 * attachment-style keys through getChatEtcMap; parameter is read but not changed.
	 */
	public static Map<String, Object> getChatMap( Map<String, Object> parameter, String contents) {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("clientId", parameter.get("clientId"));
		map.put("secretKey", parameter.get("secretKey"));
		map.put("priority", "10000");
		map.put("markdown", "false");
		map.put("html", "true");

		// "\r\n" is replaced first so that a Windows line break becomes one <BR> and not "\r<BR>".
		contents = contents.replace("\r\n", "<BR>").replace("\n", "<BR>");

		map.put("msgType", parameter.get("msgType"));
		map.put(GlobalContext.TargetBotName, parameter.get(GlobalContext.TargetBotName));
		map.put("bot_token", parameter.get("bot_token"));
		map.put(GlobalContext.SP_MSG_TYPE, GlobalContext.SP_MSG_JUST_CHAT);
		map.put("contents_type", "contents_text");
		
		//DEFENSIVE!!!
		map.put("chat_Id", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		// Both fields get the same id, chat_Id winning when set; e.g. {ChannelId="C1"} yields "C1"
		// in both.
		map.put("ChannelId", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, parameter.get(GlobalContext.TargetHandlerName));
		
		// ETC releated metadata (WITH_ or _FILE)
		map = getChatEtcMap( parameter, map );
		
		return map;
	}	
	
	/**
	 * Copies parameter entries whose key matches one of the listed prefixes or the "_FILE" suffix,
	 * case-sensitively, into map and returns that same map; "PHOTO_FILE" is copied, "photo_file"
	 * is not. None of the fixed message keys match these patterns, so they are not overwritten.
	 */
	public static Map<String, Object> getChatEtcMap( Map<String, Object> parameter, Map<String, Object> map ) {
		
		parameter.forEach( (k,v) -> {
			if ( k.startsWith( "WITH_" ) || 
				 k.endsWith( "_FILE" ) || 
				 k.startsWith( "GAME_" ) || 
				 k.startsWith( "callback." ) ||
				 k.startsWith( "sticker_" ) ||
				 k.startsWith( "animation_" ) ||
				 k.startsWith( "dice_" ) ||
				 k.startsWith( "game_" ) ||
				 k.startsWith( "invoice_" ) ||
				 k.startsWith( "file_" ) ||
				 k.startsWith( "POLL_" ) ||
				 k.startsWith( "document_" ) 
			) {
				map.put( k, v );
			}
		});		
		
		return map;
		
	}

	/**
	 * Copies scoring and sequence fields into target in place; absent keys become null entries,
	 * and "ANACONDA_DB_SEQ" is stored under the lower-case "anaconda_db_seq".
	 */
	public static Map<String, Object> getPlusChatMap( Map<String, Object> parameter, Map<String, Object> target ) {

		target.put("priority", parameter.get("priority") );
		target.put("score", parameter.get("score") );
		target.put("SEQ", parameter.get("SEQ") );
		target.put("childSeq", parameter.get("childSeq") );
		target.put("MSG", parameter.get("MSG") );
		target.put("anaconda_db_seq", parameter.get("ANACONDA_DB_SEQ") );

		return target;
	}
	
	/**
	 * Same as the two-argument getChatMap but with the caller's message type and without copying
	 * extra keys.
	 */
	public static Map<String, Object> getChatMap( Map<String, Object> parameter, String type, String contents) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("clientId", parameter.get("clientId"));
		map.put("secretKey", parameter.get("secretKey"));
		map.put("priority", "10000");
		map.put("markdown", "false");
		map.put("html", "true");

		contents = contents.replace("\r\n", "<BR>").replace("\n", "<BR>");

		map.put("msgType", parameter.get("msgType"));
		map.put(GlobalContext.TargetBotName, parameter.get(GlobalContext.TargetBotName));
		map.put("bot_token", parameter.get("bot_token"));
		map.put(GlobalContext.SP_MSG_TYPE, type );
		map.put("contents_type", "contents_text");
		
		//DEFENSIVE!!!
		map.put("chat_Id", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		map.put("ChannelId", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, parameter.get(GlobalContext.TargetHandlerName));

		return map;
	}

	/**
	 * Unlike the other parameter-based builders, contents keeps its line breaks and contents_type
	 * is the caller's.
	 */
	public static Map<String, Object> getChatMap( Map<String, Object> parameter, String type, String content_type, String contents) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("clientId", parameter.get("clientId"));
		map.put("secretKey", parameter.get("secretKey"));
		map.put("priority", "10000");
		map.put("markdown", "false");
		map.put("html", "true");

		map.put("msgType", parameter.get("msgType"));
		map.put(GlobalContext.TargetBotName, parameter.get(GlobalContext.TargetBotName));
		map.put("bot_token", parameter.get("bot_token"));
		map.put(GlobalContext.SP_MSG_TYPE, type );
		map.put("contents_type", content_type );
		
		//DEFENSIVE!!!
		map.put("chat_Id", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		map.put("ChannelId", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, parameter.get(GlobalContext.TargetHandlerName));

		return map;
	}

	/**
	 * Stamps routing fields onto each existing map in place and returns the same list; priority
	 * and contents of each entry are left as they are.
	 */
	public static List<Map<String, Object>> mergeChatMap( Map<String, Object> parameter, String type, String content_type, List<Map<String, Object>> resultList) {

		for ( Map<String, Object> map : resultList ) {

			map.put("clientId", parameter.get("clientId"));
			map.put("secretKey", parameter.get("secretKey"));
			map.put("markdown", "false");
			map.put("html", "true");

			map.put("msgType", parameter.get("msgType"));
			map.put(GlobalContext.TargetBotName, parameter.get(GlobalContext.TargetBotName));
			map.put("bot_token", parameter.get("bot_token"));
			map.put(GlobalContext.SP_MSG_TYPE, type );
			map.put("contents_type", content_type );
			
			//DEFENSIVE!!!
			map.put("chat_Id", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
			map.put("ChannelId", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
			
			map.put(GlobalContext.TargetHandlerName, parameter.get(GlobalContext.TargetHandlerName));
		}

		return resultList;
	}

	/**
	 * Marks the message with WITH_VIDEO "true"; contents keeps its line breaks.
	 */
	public static Map<String, Object> getVideoChatMap(Map<String, Object> parameter, String type, String content_type, String contents) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("clientId", parameter.get("clientId"));
		map.put("secretKey", parameter.get("secretKey"));
		map.put("priority", "10000");
		map.put("WITH_VIDEO", "true");
		map.put("markdown", "false");

		map.put("msgType", parameter.get("msgType"));
		map.put(GlobalContext.TargetBotName, parameter.get(GlobalContext.TargetBotName));
		map.put("bot_token", parameter.get("bot_token"));
		map.put("html", "true");
		map.put(GlobalContext.SP_MSG_TYPE, type );
		map.put("contents_type", content_type );
		
		//DEFENSIVE!!!
		map.put("chat_Id", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		map.put("ChannelId", parameter.get("chat_Id") == null ? parameter.get("ChannelId") : parameter.get("chat_Id"));
		
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, parameter.get(GlobalContext.TargetHandlerName));

		return map;
	}

	/**
	 * Builds a just-chat message from a bare chat id and handler; there is no bot_token, clientId
	 * or secretKey.
	 */
	public static Map<String, Object> getChatMap( String chat_id, String contents, String handler) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("priority", "10000");
		map.put("markdown", "false");
		map.put("html", "true");
		map.put(GlobalContext.SP_MSG_TYPE, GlobalContext.SP_MSG_JUST_CHAT);
		map.put("contents_type", "contents_text");
		map.put("chat_Id", chat_id);
		map.put("ChannelId", chat_id);
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, handler );

		return map;
	}

	/**
	 * Same as the three-argument version, but with the caller's message type.
	 */
	public static Map<String, Object> getChatMap( String type, String chat_id, String contents, String handler) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("markdown", "false");
		map.put("priority", "10000");
		map.put("html", "true");
		map.put(GlobalContext.SP_MSG_TYPE, type );
		map.put("contents_type", "contents_text");
		map.put("chat_Id", chat_id);
		map.put("ChannelId", chat_id);
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, handler );

		return map;
	}


	/**
	 * As the four-argument version, with the caller's content type as well.
	 */
	public static Map<String, Object> getChatMap( String type, String content_type, String chat_id, String contents, String handler) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("priority", "10000");
		map.put("markdown", "false");
		map.put("html", "true");
		map.put(GlobalContext.SP_MSG_TYPE, type );
		map.put("contents_type", content_type );
		map.put("chat_Id", chat_id);
		map.put("ChannelId", chat_id);
		map.put("contents", contents );
		map.put(GlobalContext.TargetHandlerName, handler );

		return map;
	}

	public static Map<String, Object> appendVideoMessage( Map<String, Object> parameter, String type, String content_type, String contents ) {

		// Creates "contents_list" as a new ArrayList on first use and appends to it afterwards, so
		// an existing value must be a mutable List; the message is built from parameter as it is
		// at call time.
		Object object = parameter.get( "contents_list" );
		if ( object != null ) {
			List<Map<String, Object>> parameterList = (List<Map<String, Object>>) object;
			parameterList.add( getVideoChatMap( parameter, type, content_type, contents ) );
		} else {
			parameter.put( "contents_list", new ArrayList<Map<String, Object>>() );
			( (List<Map<String, Object>>) parameter.get( "contents_list" ) ).add( getVideoChatMap(parameter, type, content_type, contents ) );
		}

		return parameter;

	}


	/**
	 * Same list handling as appendVideoMessage, with the message built by the four-argument
	 * getChatMap.
	 */
	public static Map<String, Object> appendMessage( Map<String, Object> parameter, String type, String content_type, String contents ) {

		Object object = parameter.get( "contents_list" );
		if ( object != null ) {
			List<Map<String, Object>> parameterList = (List<Map<String, Object>>) object;
			parameterList.add( getChatMap( parameter, type, content_type, contents ) );
		} else {
			parameter.put( "contents_list", new ArrayList<Map<String, Object>>() );
			( (List<Map<String, Object>>) parameter.get( "contents_list" ) ).add( getChatMap(parameter, type, content_type, contents ) );
		}

		return parameter;

	}

	/**
	 * Appends a ready-made message map without copying it, so later changes to msgMap show up in
	 * the list.
	 */
	public static Map<String, Object> appendMessage( Map<String, Object> parameter, Map<String, Object> msgMap ) {

		Object object = parameter.get( "contents_list" );
		if ( object != null ) {
			List<Map<String, Object>> parameterList = (List<Map<String, Object>>) object;
			parameterList.add( msgMap );
		} else {
			parameter.put( "contents_list", new ArrayList<Map<String, Object>>() );
			( (List<Map<String, Object>>) parameter.get( "contents_list" ) ).add( msgMap );
		}

		return parameter;

	}

	
	/**
	 * Appends a just-chat message with empty contents but with parameter's routing and attachment
	 * keys.
	 */
	public static Map<String, Object> appendMessage( Map<String, Object> parameter ) {

		String msg = ""; //TODO: msg from parameter should be removed! meaning < appendMessage >
		Map<String, Object> map = getChatMap( parameter, msg );

		return appendMessage( parameter, map );

	}

	/**
	 * Appends msg as a just-chat message, line breaks turned into <BR>.
	 */
	public static Map<String, Object> appendMessage( Map<String, Object> parameter, String msg ) {

		Map<String, Object> map = getChatMap( parameter, msg );

		return appendMessage( parameter, map );

	}

	/**
	 * Resolves a dotted path one segment at a time. {user={name="K"}} with "user.name" recurses
	 * into the inner map and gives "K"; {items=[{t="a"},{t="b"}]} with "items.t[1]" reads row 1
	 * key "t" and gives "b". After a list, the rest is one key, so "items.x.y" looks up "x.y".
	 */
	public String getMapValue( String v, Map<String, Object> map ) {

		if ( v.indexOf(".") == -1 ) {
			return getTagValue( v, map );
		} else {
			String f = getEndTagName( v, "." );

			Object object = map.get( f );

			if ( object instanceof HashMap || object instanceof Map ){
				Map<String, Object> m = (Map<String, Object>) object;
				String r = getStartTagName( v, "." );
				return getMapValue( r , m );
			} else if ( object instanceof List ) {
				List<HashMap<String, Object>> m = (List<HashMap<String, Object>>) object;
				String r = getStartTagName( v, "." );
				return getTagValue( r, (Object) m );
			} else {
				// When the first segment holds nothing, that segment is returned; a plain value
				// is looked up as the whole path, which gives the path text back.
				return object == null ? getTagValue( f, object ) : getTagValue( v, map );
			}
		}
	}


	/**
	 * Returns the text between the first start and the first end, e.g. "Hi {=name}!" gives "name";
	 * without either marker the input is returned unchanged.
	 */
	public static String getTagName( String s, String start, String end ) {
		if ( s.indexOf(start) != -1 && s.indexOf(end) != -1 ) {
			return s.substring( s.indexOf(start) + start.length(), s.indexOf(end) );
		} else {
			return s;
		}
	}

	/**
	 * Part before the first end marker: "a.b.c" with "." gives "a".
	 */
	public static String getEndTagName(String s, String end  ) {
		if ( s.indexOf(end) == -1 ) {
			return s;
		} else {
			return s.substring( 0, s.indexOf(end) );
		}
	}

	/**
	 * Part after the first start marker: "a.b.c" with "." gives "b.c".
	 */
	public static String getStartTagName(String s, String start  ) {
		if ( s.indexOf(start) == -1 ) {
			return s;
		} else {
			return s.substring( s.indexOf(start) + start.length()  );
		}
	}

	/**
	 * A List goes to the list overload; anything else, null included, is cast to HashMap, and null
	 * then makes the map overload return s.
	 */
	public static String getTagValue(String s, Object object ) {

		if ( object instanceof List ) {
			return getTagValue(s, (List<Map<String, Object>>) object );
		} else {
			return getTagValue( s, (HashMap<String, Object>) object );
		}

	}


	/**
	 * The index comes from the brackets and the key from the part before "["; an index at or past
	 * the end gives null, and on an empty list "[]" reaches getRandom(0), which throws. Values
	 * must be Strings because of the cast.
	 */
	public static String getTagValue( String s, List<Map<String, Object>> list ) {

		int idx = getTagIndex( s, list.size() );
		String f = getEndTagName( s, "[" );

		if ( idx >= list.size() ) {
			return null;
		}

		return (String) list.get(idx).get( f );
	}


	/**
	 * A null or empty map gives s back. Bracketed names are looked up literally, "size()" gives
	 * the entry count, e.g. "1" for a one-entry map, and any other missing name is returned as it
	 * is.
	 */
	public static String getTagValue(String s, Map<String, Object> map ) {

		if ( map == null || map.size() == 0 ) { return s; } else
			if ( s.indexOf("[") != -1 || s.indexOf("]") != -1 ) {
				return map.containsKey(s) ? (String) map.get(s) : s;
			} else {
				if ( s.trim().equals("size()") ) {
					return "" + map.size();
				} else {
					return map.containsKey(s) ? (String) map.get(s) : s;
				}
			}
	}

	/**
	 * "[2]" gives 2, "[]" a random row below size, and no brackets row 0; non-numeric text throws
	 * NumberFormatException.
	 */
	public static int getTagIndex( String s, int size ) {
		if ( s.indexOf("[") != -1 && s.indexOf("]") != -1 ) {
			String i = s.substring( s.indexOf("[") + 1, s.indexOf("]") );
			int idx = "".equals(i) ? getRandom( size ) : Integer.parseInt(i);
			return idx;
		} else {
			return 0;
		}
	}


	public static String getData( String v, List<Map<String, Object>> data ) {

		String tmp = v;
		// 날짜 먼저 replace 한다

		tmp = replaceDate( v );

		if ( data == null || data.size() <= 0 ) {
			return tmp;
		}

		// Tokens look like "{=key[n]}", "{=key[]}" or "{=key}"; a token without "[" reads row 0.
		while ( tmp.indexOf("{=") != -1 && tmp.indexOf("}") != -1 ) {

			//TODO: select를 추출 한다.
			String f = tmp.substring( tmp.indexOf("{=") + "{=".length(), tmp.indexOf("}") );

			if ( f.indexOf("(") != -1 || f.indexOf(")") != -1 ) {
				return tmp;
			} else {

				// Without brackets row "0" is used; "[]" leaves an empty string, which picks a
				// random row next.
				String i = f.indexOf("[") != -1 ? f.substring( f.indexOf("[") + 1, f.indexOf("]") ) : "0";
				int idx = "".equals(i) ? getRandom( data.size() ) : Integer.parseInt(i);

				f = f.indexOf("[") != -1 ? f.substring( 0, f.indexOf("[") ) : f;

				// Any token whose row or key is missing ends the loop and returns the text with
				// that token and all later ones still in place.
				if ( idx < data.size() && data.get(idx).containsKey(f) ) {
					String d = (String) data.get(idx).get(f);
					// Values must be Strings; HTML line tags are turned into plain text before
					// insertion.
					d = d.replace("<br>", "\n").replace("<p>","").replace("</p>", "");
					// The token text is taken from the first "{=" to the first "}", and replace
					// swaps every occurrence of it at once, so repeated tokens cost one pass.
					String repString = tmp.substring(tmp.indexOf("{="), tmp.indexOf("}") + 1 );
					tmp = tmp.replace( repString, d );
				} else {
					return tmp;
				}
			}

		}

		return tmp;
	}

	public static String getData( String v,  Map<String, Object> data ) {

		String tmp = v;
		// 날짜 먼저 replace 한다
		tmp = replaceDate( v );

		if ( data == null || data.size() <= 0 ) {
			return tmp;
		}

		while ( tmp.indexOf("{=") != -1 && tmp.indexOf("}") != -1 ) {

			//TODO: select를 추출 한다.
			String f = tmp.substring( tmp.indexOf("{=") + "{=".length(), tmp.indexOf("}") );

			// A token with parentheses, such as a second date token left by replaceDate, stops the
			// loop and returns the text as it stands.
			if ( f.indexOf("(") != -1 || f.indexOf(")") != -1 ) {
				return tmp;
			} else {

				// Only the part before "[" is used as the key ("{=key}" uses it whole); any index
				// inside the brackets is ignored for a single map.
				f = f.indexOf("[") != -1 ? f.substring( 0, f.indexOf("[") ) : f;

				// A missing key ends the loop with that token unreplaced; values must be Strings.
				if ( data.containsKey(f) ) {
					String d = (String) data.get(f);
					d = d.replace("<br>", "\n").replace("<p>","").replace("</p>", "");
					String repString = tmp.substring(tmp.indexOf("{="), tmp.indexOf("}") + 1 );
					tmp = tmp.replace( repString, d );
				} else {
					return tmp;
				}
			}

		}

		return tmp;
	}

	public static String replaceDate( String v ) {

		// Only the first date token is handled per call.
		if ( v.indexOf("{=date(") == -1  ) {
			return v;
		}

		String tmp = v;
		// Format is read up to the first comma and the offset up to the first ")", so the format
		// may contain neither; "{=date(yyyyMMdd,0)}" gives format "yyyyMMdd" and offset 0.
		String format = tmp.substring( v.indexOf("{=date(") + "{=date(".length(), v.indexOf(",") );
		String before = tmp.substring( v.indexOf(",") + 1, v.indexOf(")") );

		// A non-integer offset makes parseInt throw.
		String d = DateUtil.getDateFormat( format, Integer.parseInt(before));
		// The replaced span is the date token, wherever it stands.
		String repString = tmp.substring(tmp.indexOf("{=date("), tmp.indexOf("}", tmp.indexOf("{=date(")) + 1 );
		tmp = tmp.replace( repString, d );

		return tmp;
	}



	/**
	 * Parses a JSON object into a string map; any parse failure is printed and yields null instead
	 * of an exception.
	 */
	public static Map<String, String> toMap(String json) throws Exception {

		Map<String, String> result = null;

		try {

			ObjectMapper mapper = new ObjectMapper();
			result = mapper.readValue(json, new TypeReference<HashMap<String, String>>(){});

		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Serializes and logs the JSON at debug level; on failure null is returned after printing the
	 * stack trace.
	 */
	public static String toJSON(Map<String, Object> p) throws Exception {

		String msg = null;

		try {

			ObjectMapper mapper = new ObjectMapper();			

			msg = mapper.writeValueAsString( p );

			logger.debug( "" + msg );

		} catch ( Exception e ) {
			e.printStackTrace();
		}

		return msg;

	}

	/**
	 * Only the keys of resultName are used; each one is looked up in the script engine manager and
	 * stored under the same key.
	 */
	public static Map<String, Object> putFormular( Map<String, String> resultName, IScriptEngineManager manager ) {

		HashMap<String, Object> result = new HashMap<String, Object>();

		/** result data를 hashmap에 담는다.*/
		Set<String> set = resultName.keySet();
		Iterator<String> it = set.iterator();

		while( it.hasNext() ) {
			String key = it.next();
			result.put( key, manager.get(key) );
		}

		return result;

	}

	/**
	 * Returns the full stack trace, causes included, as a String.
	 */
	public static String exceptionToString( Exception e ) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter( sw );
		e.printStackTrace( pw );
		return sw.toString();
	}
	
	/**
	 * Tries Account, Id, Email, UserId, Username and Phone in that order, matching key names
	 * without regard to case, and takes the first non-null value, also storing it under the
	 * canonical name; e.g. {"email"="x"} yields "x" and adds "Email"="x".
	 */
	public static String getAccountPattern( Map<String, Object> parameter ) {
		
		String id = null;
		
		if ( id == null ) {
			id = getPatternValue( "Account", parameter, true );
		}
		
		if ( id == null ) {
			id = getPatternValue( "Id", parameter, true );
		}

		if ( id == null ) {
			id = getPatternValue( "Email", parameter, true );
		}

		if ( id == null ) {
			id = getPatternValue( "UserId", parameter, true );
		}

		if ( id == null ) {
			id = getPatternValue( "Username", parameter, true );
		}

		if ( id == null ) {
			id = getPatternValue( "Phone", parameter, true );
		}

		// With no id found, a new SEQUtil key with prefix "AC" is stored under "Account" and read
		// back.
		if ( id == null ) {

			// 새 키를 생성해서 Account에 넣는다
			parameter.put( "Account", SEQUtil.key( "AC" ));
			id = getPatternValue( "Account", parameter, false );
		}
			
		return id;
		
	}
	
	/**
	 * Returns the Account value when one exists under any case; otherwise it hashes the channel,
	 * message type, handler and identity values into "AC_" plus List.hashCode, which can be
	 * negative, and stores the result so a later call returns it at once.
	 */
	public static String getDigitalFingerPrint( Map<String, Object> parameter ) {
		// Account 가 있으면 그대로 쓰고, 없으면 채널/식별 값들의 hashcode 로 만든다
		
		List<String> list = new ArrayList<String>();
		
		String Account = getPatternValue( "Account", parameter, false );
		
		if ( Account != null ) {
			return Account;
		}
		
		// These three keys are read with exact case, unlike the identity keys below.
		list.add( (String) parameter.get( "channelId" ) );
		list.add( (String) parameter.get( "msgType" ) );
		list.add( (String) parameter.get( GlobalContext.TargetHandlerName ) );
		
		// Account is always null at this point, so it adds a fixed null element to the hash.
		list.add( Account );
		list.add( getPatternValue( "Id", parameter, false ) );
		list.add( getPatternValue( "Email", parameter, false ) );
		list.add( getPatternValue( "UserId", parameter, false ) );
		list.add( getPatternValue( "Username", parameter, false ) );
		list.add( getPatternValue( "Phone", parameter, false ) );
		
		// String and List hash codes are defined by the Java platform, so identical inputs give
		// the same fingerprint on every run.
		String result = "AC_" + list.hashCode();
		parameter.put( "Account", result );
		
		return result;
	}
	
	/**
	 * Finds p under any case and returns its value, which must be a String; with forcePut the
	 * value is also stored under p when that exact key is absent, never overwriting an existing
	 * entry.
	 */
	public static String getPatternValue( String p, Map<String, Object> parameter, boolean forcePut ) {
		String value = null;
		CompareKey ck = compareMapKey( p, parameter.keySet() );
		if ( ck.isFind() ) {
			value = (String) parameter.get( ck.getKey() );
			if ( forcePut ) {
				if ( !(parameter.containsKey(p)) ) {
					parameter.put(p, value);
				}
			}
		}
		
		return value;
	}
	
	public static CompareKey compareMapKey( String k, Set<String> keys ) {

		// 대소문자 구분 없이 같은 키를 찾는다
		CompareKey ck = new CompareKey();
		keys.forEach( s -> {
			// Every key is checked, so when several keys differ only by case, the last one visited
			// in set order is the one returned.
			if ( s.toLowerCase().equals( k.toLowerCase() ) ) {
				ck.setFind(true);
				ck.setKey(s);
			}
		});

		return ck;

	}

	/**
	 * Manual entry point that prints the first date-token replacement through the debug logger.
	 */
	public static void main(String[] args) {

		try { 
			logger.debug("" + replaceDate( "{=date(yyyy년 MM월 dd일 : HH시mm분ss초,0)} 현재 날씨 정보 입니다"));

		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

}
