/*
 * Resolves placeholder tags of the form {=path} in a string against a map, and expands function
 * tags {=@name(args)} into the current date or HTML button and input markup. bind takes the first
 * tag with getTagName and lets getDSLValue expand it if it starts with @. It then resolves the
 * same tag text through getMapValue, which walks dotted paths through nested maps and indexes into
 * lists with [n].
 */
package com.talreza.kronos.business.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ELUtil {
	final static Logger logger = LoggerFactory.getLogger(ELUtil.class);
		
	public static String FUNC_SIGN = "@"; 
	
	public static String DATE = "date";
	public static String SUBSTR = "substring";
	public static String LEFT = "left";
	public static String RIGHT = "right";
	public static String REPLACE = "replace";

	public static String BUTTON = "button";
	public static String INPUT = "input";
	
	/**
	 * With no tag, notRef true returns s unchanged and false returns map.get(s) cast to String,
	 * null when absent. Otherwise each pass takes the first tag; a function tag is expanded and
	 * the result re-bound with notRef true, so placeholders it produced get filled. A key stored
	 * with a null value becomes empty text, while an absent simple key becomes its own name, so
	 * {=X} turns into X.
	 */
	public static String bind(String s, Map<String, Object> map, boolean notRef) throws Exception{
		
		String v = s;
		
		if(map==null||map.size()==0) return v;
		
		int i = 0 ;
	
		if(v.indexOf("{=")==-1) {
			if(notRef)	return s;
			else		return (String)map.get(s);
		}				
		// At most three passes: in {=a}{=b}{=c}{=d} the last tag stays as written.
		while(v.indexOf("{=")!=-1&&v.indexOf("}")!=-1&&i<3){
			String f = getTagName(v, "{=", "}");
			if(f.startsWith(FUNC_SIGN)) {
				v = getDSLValue(v, f);
				if(v!=null){
					v = bind(v, map, true);
				}
			}
			if(map!=null){
				String data = getMapValue(f, map) ;
				if(data!=null){
					v = v.replace("{="+f+"}", data);
				}else{
					v = v.replace("{="+f+"}", "");
				}
			}
			i++;
		}		
		return v;
	}
	/**
	 * Like the three-argument form, except that untagged input returns the mapped value only when
	 * the key exists and s itself otherwise, and function output is not re-bound.
	 */
	public static String bind(String s, Map<String, Object> map) throws Exception{
		
		String v = s;
		
		if(map==null||map.size()==0) return v;
		
		int i = 0 ;
		
		if(v.indexOf("{=")==-1) {
			if(map.containsKey(s))
				return (String)map.get(s);
			else 
				return s;			
		}
				
		while(v.indexOf("{=")!=-1&&v.indexOf("}")!=-1&&i<3){
			String f = getTagName(v, "{=", "}");
			if(f.startsWith(FUNC_SIGN)) 	v = getDSLValue(v, f);			
			if(map!=null){
				String data = getMapValue(f, map) ;
				if(data!=null){
					v = v.replace("{="+f+"}", data);
				}else{
					v = v.replace("{="+f+"}", "");
				}
			}
			i++;
		}		
		return v;
	}
	/**
	 * Resolves only the first tag and returns its value alone, dropping the surrounding text.
	 */
	public static String getBindValue(String v, Map<String, Object> map){		
		if(v.indexOf("{=")!=-1&&v.indexOf("}")!=-1){
			String f = getTagName(v, "{=", "}");
			return getMapValue(f, map);
		}else{
			return getMapValue(v, map);
		}		
	}
	
	/**
	 * Walks a dotted path one segment at a time. For Map.SubMap.Addr the head Map holds a map, so
	 * SubMap.Addr recurses into it. For customers.member_id[0] the head holds a list, so member_id
	 * is read from element 0. An absent head returns the head name, and a head holding a plain
	 * value makes the whole dotted string one key.
	 */
	public static String getMapValue(String v, Map<String, Object> map){
		
		if(v.indexOf(".")==-1) return getTagValue(v, map);
		
		String f = getEndTagName(v, ".");
		
		Object object = map.get(f);
		
		if(object instanceof Map){			
			Map<String, Object> m = (Map<String, Object>)object;			
			String r = getStartTagName(v, ".");			
			return getMapValue(r, m);
			
		}else if(object instanceof List){
			
			List<HashMap<String, Object>> m = (List<HashMap<String, Object>>)object;			
			String r = getStartTagName(v, ".");			
			return getTagValue(r, (Object)m);
		}
		
		if(object == null) return getTagValue(f, object);
		return getTagValue(v, map);		
	}
	/**
	 * Text between the first start and the next end after it, so {=a}x gives a; if either marker
	 * is missing, the input comes back whole.
	 */
	public static String getTagName(String s, String start , String end ){
		if(s.indexOf(start)==-1||s.indexOf(end)==-1) return s;
		
		logger.debug("start : {} , end : {}", s.indexOf(start)+start.length(), s.indexOf(end, s.indexOf(start)+start.length()));
		return s.substring(s.indexOf(start)+start.length(), s.indexOf(end, s.indexOf(start)+start.length()));
	}
	
	/**
	 * Text before the first separator, the head of a dotted path.
	 */
	public static String getEndTagName(String s, String end ){		
		if(s.indexOf(end)==-1) return s;
		return s.substring(0, s.indexOf(end));
	}
	
	public static String getStartTagName(String s, String start ){		
		if(s.indexOf(start)==-1) return s;
		return s.substring(s.indexOf(start)+start.length());				
	}
	
	public static String getTagValue(String s, Object object){
		if(object instanceof List){
			return getTagValue(s, (List<Map<String, Object>>)object);
		}
		return getTagValue(s, (Map<String, Object>)object);
	}
	
	/**
	 * The field name is the text before [, and an index at or past the list size gives null.
	 */
	public static String getTagValue(String s, List<Map<String, Object>>list){
		int idx = getTagIndex(s);
		String f = getEndTagName(s, "[");
		if(idx >= list.size()) return null;
		return Objects.toString(list.get(idx).get(f), null);
	}
	
	/**
	 * A null or empty map returns the name itself and size() returns the entry count. Otherwise a
	 * present key gives its value's toString, or null for a null value. An absent key gives the
	 * name back.
	 */
	public static String getTagValue(String s, Map<String, Object> map){
		if(map==null||map.size()==0) return s;		
		if(s.indexOf("[")==-1||s.indexOf("]")==-1)
			if(s.trim().equals("size()"))	return ""+ map.size();
			else						return map.containsKey(s)?Objects.toString(map.get(s), null):s;		
		return map.containsKey(s)?Objects.toString(map.get(s), null):s;
	}
	
	/**
	 * a[2] gives 2, no brackets give 0 and a[] gives -1; non-numeric contents throw
	 * NumberFormatException.
	 */
	public static int getTagIndex(String s){
		if(s.indexOf("[")==-1||s.indexOf("]")==-1) return 0;		
		String i = s.substring(s.indexOf("[")+1, s.indexOf("]"));
		int idx = "".equals(i)?-1:Integer.parseInt(i);		
		return idx;
	}
	
	/**
	 * The name runs from after @ to the first (, and the body runs to the next ). date formats now
	 * with the pattern in the first quotes. button and input need exactly four comma-separated
	 * parts, each reduced to its quoted text. Any other name or part count leaves src unchanged.
	 */
	public static String getDSLValue(String src, String func){
		
		String result = src;
		
		logger.debug("source : {}", src);
		
		String funName = func.substring(1, func.indexOf("("));
				
		logger.debug("funName : {}", funName);
		
		String funBody = getTagName(func, "(", ")");
		
		logger.debug("funBody : {}", funBody);
		
		if(funName!=null&&funBody!=null){
			
			if(DATE.equals(funName)){				
				
				String funOpt = getTagName(funBody, "'", "'");
				
				result = result.replace("{="+func+"}", getCurrentTime(funOpt));				
			
			}else if(BUTTON.equals(funName)){				
				
				// message , button css , function name , function value
				String[] opts = funBody.split(",");
				
				// A comma inside a quoted argument adds a part, so the count check fails and the
				// tag stays.
				if(opts.length==4){
				
					String btnMessage = getTagName(opts[0], "'", "'");
					logger.debug("button message : {} ", btnMessage);
				
					String btnCss = getTagName(opts[1], "'", "'");
					logger.debug("button btnCss : {} ", btnCss);
				
					String btnFunc = getTagName(opts[2], "'", "'");
					logger.debug("button btnFunc : {} ", btnFunc);
				
					String btnValue = getTagName(opts[3], "'", "'");
					logger.debug("button btnValue : {} ", btnValue);
				
					String btn = "<button class='"+btnCss+"' onClick='javascript:"+btnFunc+"("+btnValue+")'>"+btnMessage+"</button>";					
					
					result = result.replace("{="+func+"}", btn);
				}			
			
			}else if(INPUT.equals(funName)){				
				// id , css , style , size
				String[] opts = funBody.split(",");
				
				if(opts.length==4){
				
					String id = getTagName(opts[0], "'", "'");
					logger.debug("input id: {} ", id);
					
					String css = getTagName(opts[1], "'", "'");
					logger.debug("input CSS : {} ", css);
					
					String style = getTagName(opts[2], "'", "'");
					logger.debug("input STYLE : {} ", style);
					
					String size = getTagName(opts[3], "'", "'");
					logger.debug("input size: {} ", size);
					
					String input = "<input class='"+css+"' style='"+style+"' id='"+id+"' name='"+id+"' size='"+size+"'>" ;										
					result = result.replace("{="+func+"}", input);
				}
			}
			
		}
		
		logger.debug("final result : {} ", result);
		
		return result;
	}
	
	public static String getCurrentTime(String s){
		SimpleDateFormat sdf = new SimpleDateFormat(s);		
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * Demonstration run that writes resolved values from a nested map and a one-element list to
	 * the debug log.
	 */
	public static void main(String[] args){
		Map<String, Object>param = new HashMap<String, Object>();
		param.put("Data", "234534534");
		param.put("Message", "234534534");
		param.put("Map", new HashMap<String, Object>());
		((HashMap<String, Object>)param.get("Map")).put("Name", "Sample Person");
		((HashMap<String, Object>)param.get("Map")).put("Age", "45");
		((HashMap<String, Object>)param.get("Map")).put("SubMap", new HashMap<String, Object>());
		((HashMap<String, Object>)((HashMap<String, Object>)param.get("Map")).get("SubMap")).put("Addr", "Sample City");
		
		List<Map<String,Object>> customer = new ArrayList<Map<String,Object>>();
		customer.add(new HashMap<String, Object>());
		customer.get(0).put("member_id", "sample_user");		
		param.put("customers", customer);
		
		logger.debug(""+ getBindValue("Data", param));
		logger.debug(""+ getBindValue("{=Data}", param));
		logger.debug(""+ getBindValue("{=Map.Name}", param));
		logger.debug(""+ getBindValue("{=Map.Age}", param));
		logger.debug(""+ getBindValue("{=Map.SubMap.Addr}", param));
		
		try{
			logger.debug(""+ bind("Data", param));
			logger.debug(""+ bind("{=Data}", param));
			logger.debug(""+ bind("{=Map.Name}", param));
			logger.debug(""+ bind("{=Map.Age}", param));
			logger.debug(""+ bind("{=Map.SubMap.Addr}", param));
			logger.debug("* "+ bind("{=customers.member_id[0]}", param));
			logger.debug("" + bind("오늘 날짜는 {=@date('yyyyMMdd')} 입니다.", param));
			logger.debug("" + bind("골라 주세요 \n{=@button('1번선택','btn btn-primary','duna.button','3')}\n 감사합니다.", param));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
