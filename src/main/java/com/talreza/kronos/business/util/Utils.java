/*
 * String and map helpers for a templating and SQL layer: they fill "{=name}"-style tags from maps
 * or lists of maps, turn tagged SQL into "?" statements, and also cover HTTP POST, letter-class
 * checks and random keys. Dotted paths go through getMapValue, which splits at the first dot and
 * recurses until one of the getTagValue overloads reads the value. The list overload asks
 * getTagIndex which row to use. getData runs replaceDate first and then fills tags left to right.
 * Both bind overloads resolve names through getBindValue and getMapValue.
 */
package com.talreza.kronos.business.util;

import com.talreza.kronos.IScriptEngineManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
	 * Only main logs through this logger; replaceDate logs through LoggerUtil instead.
	 */
	static final Logger logger = LoggerFactory.getLogger(Utils.class);

	/**
	 * Returns true only for a real value: null, the text "null", "", "none", "NONE" and "N" all
	 * give false. The comparison is case-sensitive, so "None" gives true.
	 */
	public static boolean checkNull(String strData)
	{
	    boolean result = false;

	    if(strData != null && !strData.equals("null") && !strData.equals("") && !strData.equals("none") && !strData.equals("NONE") && !strData.equals("N"))
	        result = true;
	    
	    return result;
	}

	public static String getInputString(InputStreamReader is) throws Exception
	{
	    char[] readBuf = new char[1024];
	    StringWriter os = new StringWriter();
	    int intReadSize;
	    int totReadSize = 0;

	   
		// Reads 1024-char chunks until read returns -1 and writes only the intReadSize chars
		// actually filled, so a short last chunk adds nothing stale. The reader is not closed
		// here; the caller owns it.
		while((intReadSize = is.read(readBuf)) != -1){
		    os.write(readBuf, 0, intReadSize);

		    readBuf = new char[1024];

		    totReadSize += intReadSize;
		}
	    
	    return os.toString();
	}

	/**
	 * Posts message as the body followed by "\r\n\r\n" and returns the whole response body. Any
	 * exception prints a stack trace and leaves the result null. Bytes and chars use the platform
	 * default charset.
	 */
	public static String send(String strUrl, String message){
		HttpURLConnection connection = null;
	    URL url;
	    OutputStream os = null;
	    InputStream is =null;
	    InputStreamReader isr = null;
	    String result = null;
		try
		{
		    url = new URL(strUrl);
		    connection = (HttpURLConnection) url.openConnection();
		    connection.setRequestMethod("POST");
		    connection.setDoOutput(true);
		    connection.setDoInput(true);

		    connection.connect();

		    os = connection.getOutputStream();
		    os.write(message.getBytes());

		    os.flush();

		    os.write(("\r\n\r\n").getBytes());

		    os.flush();

		    os.close();

		    is = connection.getInputStream();
		    isr = new InputStreamReader(is);

		    result = getInputString(isr);
		    
		    isr.close();
		    is.close();
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		finally
		{

			// Each close has its own try so one failure does not skip the others. This block also
			// covers the path where an exception jumped past the closes in the try block.
			try {
				if(is != null) {
					is.close();
				}
			} catch(Exception e) {
				
			}
			try {
				if(os != null) {
					os.close();
				}
			} catch(Exception e) {
				
			}
			try {
				if(isr != null) {
					isr.close();
				}
			} catch(Exception e) {
				
			}
			try {
				if(connection != null) {
					connection.disconnect();
				}
			} catch(Exception e) {
				
			}
		}
		
		return result;
	}

	/**
	 * Skips whitespace and counts OTHER_LETTER chars, such as Hangul, apart from every other char,
	 * digits and punctuation included. It returns 0 when only OTHER_LETTER chars are present and 1
	 * when only others are. Mixed text gives -1, and so does a string with nothing but whitespace.
	 * Example: "안녕 hi" counts 2 and 2, so it gives -1.
	 */
	public static int checkKor(String data) {
		int HanResult = 0;
		int EngResult = 0;
		
		for(int i=0;i<data.length();i++)
		{
			if(Character.isWhitespace(data.charAt(i)))
			{
				
			}
			else
			{
				if(Character.getType(data.charAt(i)) == Character.OTHER_LETTER) 
				{
					
					HanResult ++; 
				}
				else
				{
				
					EngResult ++; 
				}
			}
		}
		if(HanResult>0 && EngResult ==0)
		{
			
			return 0;
		}
		else if(EngResult >0 && HanResult ==0)
		{
			
			return 1;
		}
		else
		{
		
			return -1;
		}
	}
	
	/**
	 * Returns true at the first OTHER_LETTER char; an empty string gives false.
	 */
	public static boolean isKor(String data) {
	
		for(int i=0;i<data.length();i++)
		{
			if(Character.getType(data.charAt(i)) == Character.OTHER_LETTER) 
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Date-time text, a dash, and a random number from 0 to 1000000. The prefixed overload uses 0
	 * to 100000.
	 */
	public static String getKey() {
		return DateUtil.getDateTime() + "-" + Math.round(Math.random() * 1000000);
	}

	public static String getKey(String prefix) {
		return prefix + "-" + DateUtil.getDateTime() + "-" + Math.round(Math.random() * 100000);
	}

	public String getAge(String name, int age) {
		
		return name + " is " + age +"살";
	}

	/**
	 * For each entry, the four tag styles "[key]", "${key}", "$[key]" and "{=key}" are replaced by
	 * String.valueOf(value), so a null value becomes "null". Keys follow HashMap iteration order.
	 * Example: {a=5} with "[a]+{=a}" gives "5+5".
	 */
	public static String replaceFormular(HashMap<String, Object> entity, String tmpLogic) {
		if(entity != null && entity.size() > 0) {
			Set<String> set = entity.keySet();
			Iterator<String> it = set.iterator();
			while(it.hasNext()) {
				String key = it.next();
				tmpLogic = tmpLogic.replace("["+key+"]", String.valueOf(entity.get(key)));
				tmpLogic = tmpLogic.replace("${"+key+"}", String.valueOf(entity.get(key)));
				tmpLogic = tmpLogic.replace("$["+key+"]", String.valueOf(entity.get(key)));
				tmpLogic = tmpLogic.replace("{="+key+"}", String.valueOf(entity.get(key)));
			}
		}

		return tmpLogic;
	}

	/**
	 * Only angle brackets become numeric character references; ampersands and quotes are left as
	 * they are.
	 */
	public static String replaceHTML(String source) {
		return  source.replace("<", "&#60;").replace(">", "&#62;");
	}
	
	/**
	 * For a positive size the result is in 0..size-1; size 0 throws ArithmeticException from the
	 * modulo.
	 */
	public static int getRandom(int size) {
		int select = (int) (Math.random() * 1000000) % size;
		return select;
	}
		

		
	/**
	 * Each entry is "name,type", the same form as the tag bodies getSQLMap records, and entry i
	 * binds to JDBC index i+1. The type is matched case-insensitively: string, int or long, with
	 * any other type bound as a string. An entry without a comma throws. Example: "{=age},int"
	 * with age="30" calls setInt(1, 30).
	 */
	public PreparedStatement bind(PreparedStatement pstmt, List<String> parameter, Map<String, Object> map) throws Exception  {

		if(parameter != null && parameter.size() > 0 && map != null && map.size() > 0) {
			for(int i = 0 ; i < parameter.size(); i ++) {
				String param = parameter.get(i);
				String[] params = param.split(","); 
				String name = params[0];
				String type = params[1];
				if("string".equals(type.toLowerCase()))
					pstmt.setString(i+1, getBindValue(name, map));
				else if("int".equals(type.toLowerCase()))
					pstmt.setInt(i+1, Integer.parseInt(getBindValue(name, map)));
				else if("long".equals(type.toLowerCase()))
					pstmt.setLong(i+1, Long.parseLong(getBindValue(name, map)));
				else
					pstmt.setString(i+1, getBindValue(name, map));
			}
		}
		
		
		return pstmt;
	}

	public String bind(String s, Map<String, Object> map) throws Exception {

		String v = s;
		if(map == null) {
			return v;
		}
		
		// Fills at most three tags, the first tag on each pass, and a missing value becomes "".
		// Example: "{=a}-{=b}" with a="1" gives "1-{=b}" and then "1-".
		for(int i = 0; v.indexOf("{=") != -1 && v.indexOf("}") != -1 && i < 3; i ++) {
			String f = getTagName(v, "{=", "}");
			if(map != null) {
				String data = getMapValue(f, map);
				if(data != null) {
					v = v.replace("{=" + f + "}", data);
				} else {
					v = v.replace("{=" + f + "}","");
				}
			}
		}


		return v;
	}

	
	/**
	 * Accepts either a wrapped "{=name}" or a bare name.
	 */
	public String getBindValue(String v, Map<String, Object> map) {
		String f;
		if(v.indexOf("{=") != -1 && v.indexOf("}") != -1) {
			f = getTagName(v, "{=", "}");
			return getMapValue(f, map);
		} else {
			return getMapValue(v, map);
		}
		
		
	}

	/**
	 * 
	 * map안에 중첩된 map을 검색할 수 있게 . 과 [] 를 이용하여 검색
	 * 
	 * 이때 이름에  . 과 [은 이름에 넣을 수 없음
	 * key . 예제 ::  
	 * aaabbb.ccc
	 * aaabbb.ccc[3]
	 * aaabbb.ccc[]	 ==>random
	 */
	public String getMapValue(String v, Map<String, Object> map) {
		// A Map under the head recurses with the rest of the path. A List reads the rest as
		// "col[n]" from a row. A null head returns the head name itself through the Map overload,
		// and any other value looks up the whole path literally. Example from main: "aaa.bbb"
		// reaches sub, then "bbb".
		if(v.indexOf(".") == -1) {
			return getTagValue(v, map);  
		} else {
			String f = Utils.getEndTagName(v, ".");
			Object object = map.get(f);
		
			if(object instanceof Map) {
				Map<String, Object> m = (Map<String, Object>)object;
				String r = Utils.getStartTagName(v, ".");
				return getMapValue(r, m); 
			} else if(object instanceof List) {
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> m = (List<HashMap<String, Object>>)object;
				String r = Utils.getStartTagName(v, ".");
				return getTagValue(r,m); 
			}
			
			else if(object == null) {
				return  getTagValue(f,object);
			} else {
				return  getTagValue(v,map);
			}
		}

	}



	/**
	 * Uses the first occurrence of each marker. Example: ("x{=a}", "{=", "}") gives "a".
	 */
	public static String getTagName(String s, String start, String end) {
		if(s.indexOf(start) == -1 || s.indexOf(end) == -1)
			return s;
		return s.substring(s.indexOf(start) + start.length(),  s.indexOf(end));
	}
	
	/**
	 * Text before the first end marker; "aaa.bbb.ccc" gives "aaa", so each dot costs one recursion
	 * level.
	 */
	public static String getEndTagName(String s, String end) {
		if(s.indexOf(end) == -1)
			return s;
		return s.substring(0,  s.indexOf(end));
	}
	
	/**
	 * Text after the first start marker; "aaa.bbb.ccc" gives "bbb.ccc".
	 */
	public static String getStartTagName(String s, String start) {
		if(s.indexOf(start) == -1)
			return s;
		return s.substring(s.indexOf(start) + start.length());
	}
	

	
	public static String getTagValue(String s, Object object) {
		// Anything that is not a List, null included, goes to the Map overload.
		if(object instanceof List) {
			return getTagValue(s, (List<HashMap<String, Object>>)object);
		} else {
			return getTagValue(s, (Map<String, Object>)object);
		}
	}
	
	/**
	 * 
	 * key [] 이 없으면 0, key[] 이면 random, key[4]
	 */
	public static String getTagValue(String s, List<HashMap<String, Object>> list) {
		// "name[1]" gives row 1 and column "name"; a row index at or past the list size gives
		// null.
		int idx = getTagIndex(s, list.size());
		String f = getEndTagName(s, "[");
	
		if(idx >= list.size()) {
			//방어코드
			return null;
		} else {
			return (String)list.get(idx).get(f);
		}
	}
	
	public static String getTagValue(String s, Map<String, Object> map) {
		// With an empty or null map the name itself comes back, so unresolved names pass through
		// unchanged.
		if(map == null || map.size() == 0) {
			return s;
		}
	
		
		if (s.indexOf("[")== -1 && s.indexOf("]")== -1) {
			// "size()" gives the entry count, but only for names without brackets; names with
			// brackets are looked up literally.
			if(s.trim().equals("size()")) {
				return ""+ map.size();
			} else {
				return map.containsKey(s) ? (String)map.get(s) : s;
			}
		} else {
			return map.containsKey(s) ? (String)map.get(s) : s;
		}
	}

	/**
	 * 
	 * list에서 사용할 index를 결정
	 * 
	 * 
	 * 없으면 0
	 * [] random
	 * [3] 3
	 */
	public static int getTagIndex(String s, int size) {
		int idx;

			// "[]" picks a random row through getRandom, "[3]" parses to 3, and a name without
			// brackets gets 0.
			if (s.indexOf("[") != -1 && s.indexOf("]") != -1) {
				String i = s.substring(s.indexOf("[") + 1, s.indexOf("]"));
				idx = "".equals(i) ?  getRandom(size) : Integer.parseInt(i);
				return idx;
			} else {
				return 0;
			}
	}

	
	/**
	 * Each tag must carry a bracket index, as in "{=col[0]}". A tag holding parentheses stops
	 * processing, as does a missing row or column, and later tags then stay unfilled. In values,
	 * "<br>" becomes a newline and "<p>" and "</p>" are dropped. Example: rows [{t="a<br>b"}] with
	 * "x{=t[0]}" give "xa\nb".
	 */
	public static String getData(String v, List<HashMap<String, Object>> data) {
		String tmp = v;
		tmp = replaceDate(v);
		if(data != null && data.size() > 0) {
			while(tmp.indexOf("{=") != -1 && tmp.indexOf("}") != -1) {
				String f = tmp.substring(tmp.indexOf("{=") + "{=".length(),  tmp.indexOf("}"));
				if(f.indexOf("(") != -1 || f.indexOf(")") != -1) {
					// function tags are left as they are
					return tmp;
				}
				String i = f.substring(f.indexOf("[") + 1, f.indexOf("]"));
				int idx = "".equals(i) ? getRandom(data.size()) : Integer.parseInt(i);
				f = f.substring(0,  f.indexOf("["));
				if(idx < data.size() && data.get(idx).containsKey(f)) {
					String d = (String)data.get(idx).get(f);
					d = d.replace("<br>", "\n").replace("<p>", "").replace("</p>", "");
					// repString spans the same first tag that f came from; replace swaps every
					// identical copy at once.
					String repString = tmp.substring(tmp.indexOf("{="),  tmp.indexOf("}") + 1);
					tmp = tmp.replace(repString, d);
				} else {
					return tmp;
				}
			}
		}
		return tmp;
	}
	
	public static SQLMap getSQLMap(String statement, Map<String, Object> data) throws Exception {
		SQLMap map = new SQLMap();
		map.setMap(new ArrayList<String>());
		String tmp = statement;
		// Tags become "?" left to right. The full body goes into the long map and the part before
		// the comma into the map, so position k matches JDBC index k+1. Example: "a={=a,int} and
		// b={=b}" gives "a=? and b=?", names [a, b] and long entries ["a,int", "b"].
		while(tmp.indexOf("{=") != -1 && tmp.indexOf("}") != -1) {
			String f = tmp.substring(tmp.indexOf("{=") + "{=".length(),  tmp.indexOf("}"));
			map.getLongMap().add(f);
			String name = null;
			if(f.indexOf(",") > 0) {
				name = f.split("[,]")[0];
			}  else {
				name = f;
			}
			tmp = tmp.substring(0, tmp.indexOf("{=")) + "?" + tmp.substring(tmp.indexOf("}") + "}".length());
			map.getMap().add(name);
		}
		map.setStatement(tmp);
		

		return map;
	}
	
	public static String getData(String v, Map<String, Object> data) {
		String tmp = v;
		tmp = replaceDate(v);
		if(data != null && data.size() > 0) {
			while(tmp.indexOf("{=") != -1 && tmp.indexOf("}") != -1) {
				String f = tmp.substring(tmp.indexOf("{=") + "{=".length(),  tmp.indexOf("}"));
				if(f.indexOf("(") != -1 || f.indexOf(")") != -1) {
					// function tags are left as they are
					return tmp;
				}
				// The bracket part is dropped, so "{=name[]}" looks up "name"; a tag without "["
				// makes substring throw.
				f = f.substring(0,  f.indexOf("["));
				if(data.containsKey(f)) {
					String d = (String)data.get(f);
					d = d.replace("<br>", "\n").replace("<p>", "").replace("</p>", "");
					String repString = tmp.substring(tmp.indexOf("{="),  tmp.indexOf("}") + 1);
					tmp = tmp.replace(repString, d);
				} else {
					return tmp;
				}
			}
		}
		return tmp;
	}
	
	/**
	 * Only the first "{=date(format,n)}" tag is filled. The format runs to the string's first
	 * comma and n runs from there to the first ")", so those must belong to the tag. Both go to
	 * DateUtil.getDateFormat.
	 */
	public static String replaceDate(String v) {
		if(v.indexOf("{=date(") == -1) {
			return v;
		}
		String tmp = v;
		LoggerUtil.log("Utils", "replaceDate", v);
		String format = tmp.substring(v.indexOf("{=date(") + "{=date(".length(), v.indexOf(","));
		String before = tmp.substring(v.indexOf(",") + 1, v.indexOf(")"));
		String d = DateUtil.getDateFormat(format, Integer.parseInt(before));
		// The closing "}" is searched from the tag start, so braces earlier in the string do not
		// matter.
		String repString = tmp.substring(tmp.indexOf("{=date("),  tmp.indexOf("}", tmp.indexOf("{=date(")) + 1);
		tmp = tmp.replace(repString, d);
		return tmp;
	}
	
	
	

	/**
	 * Only the keys of resultName are used; each key's value is read from manager.
	 */
	public static HashMap<String, Object> putFormular(HashMap<String, String> resultName, IScriptEngineManager manager) {

		HashMap<String, Object> result = new HashMap<String, Object>();
		Set<String> set = resultName.keySet();
		Iterator<String> it = set.iterator();
		while(it.hasNext()) {
			String key = it.next();
			
			result.put(key, manager.get(key));
		}
		
		
	
		return result;
	}
	
	/**
	 * Demo: resolves the nested path "aaa.bbb" and the plain key "ccc", then logs both at debug
	 * level.
	 */
	public static void main(String[] args) {
		String data = "aaa.bbb";
		String data2 = "ccc";
		Map<String,Object> map = new HashMap<String, Object>();
		Map<String,Object> sub = new HashMap<String, Object>();
		map.put("ccc", "gjskjlfalksdf");
		map.put("aaa", sub);
		sub.put("bbb", "asdfasdfsadfsad");
		
		
		
	
		Utils u = new Utils();
		try {
			logger.debug("" + u.getMapValue(data, map));
			logger.debug("" + u.getMapValue(data2, map));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

}
